/*
 * Product identity and address fields with Lombok accessors. Unlike EaiProdDTO, it carries a
 * resturl string instead of a service list.
 */
package com.drarenor.cross.app.dto;

import lombok.Getter;
import lombok.Setter;

public class ProductDTO {


    @Getter @Setter
    private String name;

    @Getter @Setter
    private String ver;

    @Getter @Setter
    private String ip;

    @Getter @Setter
    private String id;

    @Getter @Setter
    private String uid;

    @Getter @Setter
    private String resturl;



}
