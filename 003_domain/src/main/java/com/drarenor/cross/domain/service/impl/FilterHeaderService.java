package com.drarenor.cross.domain.service.impl;

import com.drarenor.cross.domain.common.HeaderNamesConstant;
import com.drarenor.cross.domain.parameter.ApplicationSystemParameter;
import com.drarenor.cross.domain.service.IFilterHeaderService;
import com.drarenor.cross.domain.utils.FilterHeaderUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

/**
 * Header lists read from the settings (esp.header.*, comma-separated) on every call, so they follow
 * the loaded settings; a missing setting gives the default list, an empty one gives no names.
 */
@Service
public class FilterHeaderService implements IFilterHeaderService {

	/**
	 * Headers of a service request that go on to the provider.
	 */
	private static final List<String> DEFAULT_SERVICE_HEADERS = Collections.unmodifiableList(Arrays.asList(
			HeaderNamesConstant.DIGI_REQID, HeaderNamesConstant.DIGI_DATA_KEY, HeaderNamesConstant.DIGI_ACTION,
			HeaderNamesConstant.DIGI_TYPE, HeaderNamesConstant.DIGI_KEY, HeaderNamesConstant.DIGI_HOST,
			HeaderNamesConstant.DIGI_SERVICE, HeaderNamesConstant.DISPATCHID, HeaderNamesConstant.APP_AUTH,
			HeaderNamesConstant.AUTH_USER, HeaderNamesConstant.DIGI_SRVVER, HeaderNamesConstant.DIGI_OMMAP,
			HeaderNamesConstant.TOKEN, HeaderNamesConstant.ROUTERKEY));

	/**
	 * Headers that travel on the callback leg: the callback address and token, and the digi headers
	 * of an answer.
	 */
	private static final List<String> DEFAULT_CALLBACK_HEADERS = Collections.unmodifiableList(Arrays.asList(
			HeaderNamesConstant.CALLBACK_URL, HeaderNamesConstant.DIGI_CALLBACK_TOKEN, HeaderNamesConstant.DIGI_REQID,
			HeaderNamesConstant.DIGI_DATA_KEY, HeaderNamesConstant.DIGI_CODE, HeaderNamesConstant.DIGI_MESSAGE,
			HeaderNamesConstant.DIGI_SRVCODE, HeaderNamesConstant.DIGI_SRVVER));

	@PostConstruct
	public void init() {
		// FilterHeaderUtil reaches the lists through this static hook. The instance initialised
		// last wins; outside Spring, init must be called by hand.
		FilterHeaderUtil.setFilterHeaderService(this);
	}

	@Override
	public List<String> getServiceHeaderList() {
		return toList(ApplicationSystemParameter.HEADER_SERVICE, DEFAULT_SERVICE_HEADERS);
	}

	@Override
	public List<String> getCallbackHeaderList() {
		return toList(ApplicationSystemParameter.HEADER_CALLBACK, DEFAULT_CALLBACK_HEADERS);
	}

	/**
	 * Blocks nothing unless the setting names headers.
	 */
	@Override
	public List<String> getBlockAgileHeader() {
		return toList(ApplicationSystemParameter.HEADER_BLOCK_AGILE, Collections.emptyList());
	}

	@Override
	public List<String> getBlockStandardHeader() {
		return toList(ApplicationSystemParameter.HEADER_BLOCK_STANDARD, Collections.emptyList());
	}

	/**
	 * A null setting gives the defaults, and "" gives an empty list. For example, " a , ,b" gives
	 * [a, b]. The list is rebuilt on every call, so it follows a later load().
	 */
	private static List<String> toList(String setting, List<String> defaults) {
		if (null == setting) {
			return defaults;
		}
		return Arrays.stream(setting.split(","))
				.map(String::trim)
				.filter(StringUtils::isNotEmpty)
				.collect(Collectors.toList());
	}
}
