package com.drarenor.cross.app.dto.response;

import com.drarenor.cross.app.dto.EaiMappingDTO;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * One page of the EAI list, with the total count over all pages.
 */
public class QueryEaiListResponse {

    @Getter
    @Setter
    private Integer code;

    @Getter
    @Setter
    private String message;

    /**
     * eaiDTOs holds at most one page, so its size can be below total.
     */
    @Getter
    @Setter
    private Long total;

    @Getter
    @Setter
    private List<EaiMappingDTO> eaiDTOs;
}
