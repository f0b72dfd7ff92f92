/*
 * Spring component that hands this class and the resource name jsonObject.json to JsonValidator
 * when it is built.
 */
package com.drarenor.cross.domain.service.validator;

import org.springframework.stereotype.Component;

@Component
public class InvokeResponseBodyJsonValidator extends JsonValidator {

	public InvokeResponseBodyJsonValidator() throws Exception {
		super(InvokeResponseBodyJsonValidator.class, "jsonObject.json");
	}
}
