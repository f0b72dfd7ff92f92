package com.drarenor.cross.infrastructure.convertor;

import com.drarenor.cross.domain.bo.StateCodeBO;
import com.drarenor.cross.infrastructure.database.entity.StateCodePO;

/**
 * <pre>
 * 狀態代碼-訊息對照表 Convertor
 * </pre>
 * <p>
 */
public class StateCodeConvertor {

    /**
     * 轉換為 StateCodeBO
     *
     * @param stateCodePO 狀態代碼 PO
     * @return StateCodeBO, stateCodePO 為 null 時回傳 null
     */
    public static StateCodeBO convertToStateCodeBO(StateCodePO stateCodePO) {

        // A missing row maps to null, so callers must check for it before use.
        if (null == stateCodePO) {
            return null;
        }
        StateCodeBO tStateCodeBO = new StateCodeBO();
        // Copies the code and its three localized messages one to one.
        tStateCodeBO.setCode(stateCodePO.getCode());
        tStateCodeBO.setCht(stateCodePO.getCht());
        tStateCodeBO.setChs(stateCodePO.getChs());
        tStateCodeBO.setEng(stateCodePO.getEng());

        return tStateCodeBO;
    }
}
