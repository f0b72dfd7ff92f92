/*
 * Checks that InvokeResponseValidator accepts a JSON object body and refuses anything else with
 * ServiceResponseRestFormatException.
 */
package com.drarenor.cross.domain.service.validator;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.drarenor.cross.domain.exception.ServiceResponseRestFormatException;
import com.drarenor.cross.domain.state.StateEnum;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class InvokeResponseValidatorTest {

	@Test
	void acceptsAJsonObjectAndRefusesOtherBodies() throws Exception {
		InvokeResponseValidator tValidator = new InvokeResponseValidator(new InvokeResponseBodyJsonValidator());
		assertDoesNotThrow(() -> tValidator.validator(Collections.emptyMap(), "{\"ok\":true}"));
		// An array, text that is not JSON and a null body are each refused with state
		// VAL_MSG_RETURN_SRV, and the exception keeps the body as given, null included.
		for (String tBody : new String[] {"[1,2]", "not json", null}) {
			ServiceResponseRestFormatException e = assertThrows(ServiceResponseRestFormatException.class,
					() -> tValidator.validator(Collections.singletonMap("digi-srvcode", "000"), tBody));
			assertEquals(StateEnum.VAL_MSG_RETURN_SRV, e.getStateEnum());
			assertEquals(tBody, e.getBody());
		}
	}
}
