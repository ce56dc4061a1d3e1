/*
 * Pairs a progress bean with an addon bean, so receivers get both together in one object. Both are
 * set once by the constructor and have no setters.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.UpdateProgressBean;

public class UpdateDownloadProgressMessageEvent {

    private UpdateProgressBean updateProgressBean;

    private AddonsBean addonsBean;

    public UpdateDownloadProgressMessageEvent(UpdateProgressBean updateProgressBean, AddonsBean addonsBean) {
        this.updateProgressBean = updateProgressBean;
        this.addonsBean=addonsBean;
    }

    public UpdateProgressBean getUpdateProgressBean() {
        return updateProgressBean;
    }

    public AddonsBean getAddonsBean() {
        return addonsBean;
    }
}
