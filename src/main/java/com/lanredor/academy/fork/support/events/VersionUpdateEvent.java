/*
 * Carries one ErrorBean, set once by the constructor and returned unchanged by its only getter.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.bean.error.ErrorBean;

public class VersionUpdateEvent {

    private ErrorBean errorBean;

    public VersionUpdateEvent(ErrorBean errorBean) {
        this.errorBean = errorBean;
    }

    public ErrorBean getErrorBean() {
        return errorBean;
    }
}
