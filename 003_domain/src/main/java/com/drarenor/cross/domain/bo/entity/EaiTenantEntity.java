/*
 * Lombok generates the accessors plus a no-argument constructor and one taking tenantId, id and
 * eaiUid in field order.
 */
package com.drarenor.cross.domain.bo.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * EAI tenant Entity
 *
 */
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class EaiTenantEntity {
    private String tenantId;
    private Long id;
    private String eaiUid;

    /**
     * Sets only tenantId; id and eaiUid stay null.
     */
    public EaiTenantEntity(String tenantId) {
        super();
        this.tenantId = tenantId;
    }
}
