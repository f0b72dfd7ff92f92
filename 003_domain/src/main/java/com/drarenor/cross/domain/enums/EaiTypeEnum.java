package com.drarenor.cross.domain.enums;

/**
 * <p>
 *
 *  EAI 種類: type is the prefix of the EAI's remark that marks the kind, code is the value the EAI
 *  list reports for it
 * </p>
 */
public enum EaiTypeEnum {
    /**
     * 數環通
     */
    EAI_TYPE_SHUHUANTONG("shuhuantong", "1"),
    /**
     * 覓聯
     */
    EAI_TYPE_MILIAN("milian", "2"),
    /**
     * 預整合平台的 EAI; also every remark that has neither prefix above
     */
    EAI_TYPE_CROSS("cross", "3");

    /**
     * Codes are strings fixed per constant, not ordinals, so reordering the constants does not
     * change what the EAI list reports.
     */
    private final String type;

    private final String code;

    EaiTypeEnum(String type, String code) {
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }
}
