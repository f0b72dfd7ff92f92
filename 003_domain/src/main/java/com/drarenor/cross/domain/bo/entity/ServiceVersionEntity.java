/*
 * Holds a version string with its own id and a srvId, with Lombok-generated accessors and
 * constructors.
 */
package com.drarenor.cross.domain.bo.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class ServiceVersionEntity {

    private Long id;
    private Long srvId;
    private String version;

    /**
     * Sets only version; id and srvId stay null.
     */
    public ServiceVersionEntity(String version) {
        super();
        this.version = version;
    }

}
