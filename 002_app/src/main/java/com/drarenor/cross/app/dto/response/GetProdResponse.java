/*
 * Product query answer; ProductInfo adds call settings to the ProductDTO fields.
 */
package com.drarenor.cross.app.dto.response;

import com.drarenor.cross.app.dto.ProductDTO;

import lombok.Getter;
import lombok.Setter;

/**
 * 查询产品回应.
 */
public class GetProdResponse {

    /**
     * A product with its call settings.
     */
    public static class ProductInfo extends ProductDTO {

        /**
         * These three are Long here, while the registration request sends them as text.
         */
        @Getter @Setter
        private Long concurrence;

        @Getter @Setter
        private Long retryinterval;

        @Getter @Setter
        private Long retrytimes;

        @Getter @Setter
        private String timezone;
    }
}
