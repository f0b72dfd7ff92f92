package com.drarenor.cross.app.dto.request;

import com.drarenor.cross.app.dto.EaiDTO;
import com.drarenor.cross.app.dto.EaiProdDTO;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * EAI 注册/注销: the EAI, the tenants it serves and its products with their services.
 */
public class EaiRegisterRequest {

    @Getter
    @Setter
    private EaiDTO eai;

    /**
     * An absent tenant list stays null after binding, not empty.
     */
    @Getter
    @Setter
    private List<String> tenant;

    @Getter
    @Setter
    private List<EaiProdDTO> prod;
}
