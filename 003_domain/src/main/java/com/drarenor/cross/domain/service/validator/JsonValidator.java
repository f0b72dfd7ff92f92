package com.drarenor.cross.domain.service.validator;

import com.drarenor.cross.domain.exception.JsonValidatorException;
import com.fasterxml.jackson.databind.JsonNode;
import com.github.fge.jackson.JsonLoader;
import com.github.fge.jsonschema.core.report.ProcessingReport;
import com.github.fge.jsonschema.main.JsonSchema;
import com.github.fge.jsonschema.main.JsonSchemaFactory;

/**
 * Checks JSON text against a JSON schema, loaded from a resource named relative to a class.
 */
public abstract class JsonValidator {

	private final JsonSchema schema;

	protected JsonValidator(Class<?> resourceClass, String schemaName) throws Exception {
		// A name without a leading "/" is looked up in the package of resourceClass.
		JsonNode tSchemaNode = JsonLoader.fromURL(resourceClass.getResource(schemaName));
		this.schema = JsonSchemaFactory.byDefault().getJsonSchema(tSchemaNode);
	}

	/**
	 * @throws JsonValidatorException the text is not JSON, or breaks the schema
	 */
	public void validate(String json) throws JsonValidatorException {
		JsonNode tNode;
		try {
			// Null is read as empty text, so a missing body is refused like any other body that is
			// not JSON.
			tNode = JsonLoader.fromString(json == null ? "" : json);
		} catch (Exception e) {
			throw new JsonValidatorException("not JSON: " + e.getMessage());
		}
		ProcessingReport tReport;
		try {
			tReport = schema.validate(tNode);
		} catch (Exception e) {
			// Errors raised by the schema library while checking are reported like a failed check.
			throw new JsonValidatorException(e.getMessage());
		}
		if (!tReport.isSuccess()) {
			throw new JsonValidatorException(tReport.toString());
		}
	}
}
