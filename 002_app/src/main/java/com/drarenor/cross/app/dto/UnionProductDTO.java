package com.drarenor.cross.app.dto;

import lombok.Getter;
import lombok.Setter;

/**
 * Like ProductDTO, but id is the product's own id and apId its apid.
 */
public class UnionProductDTO {

    /**
     * A Long, so an unset id serializes as null rather than zero.
     */
    @Getter @Setter
    private Long id;

    @Getter @Setter
    private String apId;

    @Getter @Setter
    private String name;

    @Getter @Setter
    private String ver;

    @Getter @Setter
    private String ip;

    @Getter @Setter
    private String uid;

    @Getter @Setter
    private String resturl;
}
