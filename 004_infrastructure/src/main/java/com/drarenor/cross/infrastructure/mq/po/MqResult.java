/*
 * Aggregates an overall result, a timeout flag and a list of per-item EaiResult entries.
 */
package com.drarenor.cross.infrastructure.mq.po;

import java.util.List;

public class MqResult {

    private Boolean result;

    /**
     * timeout is a primitive and defaults to false, while result is a boxed Boolean and stays null
     * until it is set.
     */
    private boolean timeout;

    private List<EaiResult> detail;

    public Boolean getResult() {
        return result;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public List<EaiResult> getDetail() {
        return detail;
    }

    public void setResult(final Boolean result) {
        this.result = result;
    }

    public void setTimeout(final boolean timeout) {
        this.timeout = timeout;
    }

    public void setDetail(final List<EaiResult> detail) {
        this.detail = detail;
    }
}
