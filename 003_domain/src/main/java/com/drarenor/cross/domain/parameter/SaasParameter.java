package com.drarenor.cross.domain.parameter;

/**
 * Settings of the queue client (SaasClient) that carries calls to the EAIs, filled by load() from
 * the service's settings file.
 */
@PropertiesFile("application.properties")
public class SaasParameter {

	/**
	 * Base address of the EAI queue; the client posts to it + "/eai/{longConnId}/{gatewayId}".
	 */
	@PropertiesKey("esp.saas.url")
	public static String SAAS_URL;

	/**
	 * Reads the same file as ApplicationSystemParameter. SAAS_URL stays null until this runs.
	 */
	public static void load() {
		ParameterLoader.load(SaasParameter.class);
	}
}
