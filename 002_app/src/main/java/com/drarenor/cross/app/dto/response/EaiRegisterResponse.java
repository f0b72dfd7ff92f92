package com.drarenor.cross.app.dto.response;

import com.drarenor.cross.app.dto.ProductDTO;

import lombok.Getter;
import lombok.Setter;

/**
 * EAI 注册回应.
 */
public class EaiRegisterResponse {

    /**
     * A product of the platform, as reported to an EAI, with whether it is the default one.
     */
    public static class EspProduct extends ProductDTO {

        /**
         * A primitive boolean, so an unset flag reads as false.
         */
        @Getter @Setter
        private boolean isdefault;
    }
}
