/*
 * Event carrying either an AddonsBean or a type string. The two public constants are the known
 * type values.
 */
package com.lanredor.academy.fork.support.events;

import com.lanredor.academy.fork.bean.addons.AddonsBean;

public class DownloadStickerAddonMessageEvent {

    public static final String BigPageType = "big_page_type";
    public static final String DownloadType = "download_type";
    /**
     * The AddonsBean constructor leaves type at DownloadType. The String constructor leaves
     * addonsBean null.
     */
    private String type = DownloadType;

    private AddonsBean addonsBean;

    public DownloadStickerAddonMessageEvent(AddonsBean addonsBean) {
        this.addonsBean = addonsBean;
    }

    public DownloadStickerAddonMessageEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public AddonsBean getAddonsBean() {
        return addonsBean;
    }
}
