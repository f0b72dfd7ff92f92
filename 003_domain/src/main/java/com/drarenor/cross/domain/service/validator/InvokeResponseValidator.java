package com.drarenor.cross.domain.service.validator;

import com.drarenor.cross.domain.exception.BaseException;
import com.drarenor.cross.domain.exception.JsonValidatorException;
import com.drarenor.cross.domain.exception.ServiceResponseRestFormatException;

import java.util.Map;

import org.springframework.stereotype.Component;

/**
 * Checks a provider's response: its body must be a JSON object.
 */
@Component
public class InvokeResponseValidator {

	private final InvokeResponseBodyJsonValidator bodyValidator;

	public InvokeResponseValidator(InvokeResponseBodyJsonValidator bodyValidator) {
		this.bodyValidator = bodyValidator;
	}

	/**
	 * @throws ServiceResponseRestFormatException the body breaks the schema; header and body are
	 *         kept on it
	 */
	public void validator(Map<String, String> headers, String body) throws BaseException {
		try {
			bodyValidator.validate(body);
		} catch (JsonValidatorException e) {
			// The schema text becomes the message. Headers and body ride on the exception so the
			// provider's raw reply can be logged.
			throw new ServiceResponseRestFormatException(e.getMessage(), headers, body);
		}
	}
}
