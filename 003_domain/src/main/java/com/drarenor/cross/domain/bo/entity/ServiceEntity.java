package com.drarenor.cross.domain.bo.entity;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A service of a product, with its current version.
 */
@NoArgsConstructor
@Getter
@Setter
public class ServiceEntity {

    private Long id;

    private Long productId;

    private String serviceName;

    private String serviceDescription;

    /**
     * Null when the registered name gave no version, e.g. "srv.c" or "srv.b;;desc".
     */
    private ServiceVersionEntity version;
}
