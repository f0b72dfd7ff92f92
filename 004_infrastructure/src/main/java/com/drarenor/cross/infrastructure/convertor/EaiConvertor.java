package com.drarenor.cross.infrastructure.convertor;

import com.drarenor.cross.domain.bo.entity.EaiEntity;
import com.drarenor.cross.infrastructure.database.entity.UnionEAIPO;

/**
 * <pre>
 * EAI Convertor
 * </pre>
 */
public class EaiConvertor {

    /**
     * 轉換為 EaiEntity
     *
     * @param po 联盟EAI PO
     * @return EaiEntity, po 為 null 時回傳 null
     */
    public static EaiEntity convertToBO(UnionEAIPO po) {
        if (null == po) {
            return null;
        }
        // Only the seven shared fields are copied. Build/update times, result and isvalid stay in
        // the PO.
        EaiEntity tEai = new EaiEntity();
        tEai.setId(po.getId());
        tEai.setUid(po.getUid());
        tEai.setIpAddress(po.getIpAddress());
        tEai.setGatewayId(po.getGatewayId());
        tEai.setGatewayName(po.getGatewayName());
        tEai.setRemark(po.getRemark());
        tEai.setLongConnId(po.getLongConnId());
        return tEai;
    }

    /**
     * 轉換為 UnionEAIPO; build/update times, result and isvalid are left for the caller to set.
     *
     * @param eai EAI entity
     * @return UnionEAIPO, eai 為 null 時回傳 null
     */
    public static UnionEAIPO convertToPO(EaiEntity eai) {
        if (null == eai) {
            return null;
        }
        UnionEAIPO tPO = new UnionEAIPO();
        // These are the same seven fields as convertToBO, so a round trip keeps them unchanged.
        tPO.setId(eai.getId());
        tPO.setUid(eai.getUid());
        tPO.setIpAddress(eai.getIpAddress());
        tPO.setGatewayId(eai.getGatewayId());
        tPO.setGatewayName(eai.getGatewayName());
        tPO.setRemark(eai.getRemark());
        tPO.setLongConnId(eai.getLongConnId());
        return tPO;
    }
}
