/*
 * Result holder for configuration sync. It records whether the entry exists (false by default) and
 * holds the tenant, the token, the eocmap text and a BaseException slot.
 */
package com.drarenor.cross.app.dto;

import com.drarenor.cross.domain.exception.BaseException;

import lombok.Getter;
import lombok.Setter;

/**
 * @summary 配置同步
 */
public class Eocmap {

    @Getter
    @Setter
    private boolean exist=false;

    @Getter
    @Setter
    private String tenantId;

    @Getter
    @Setter
    private String token;

    @Getter
    @Setter
    private String eocmap;

    @Getter
    @Setter
    private BaseException exception;
}
