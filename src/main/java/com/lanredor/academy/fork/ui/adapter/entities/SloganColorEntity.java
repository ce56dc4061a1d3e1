package com.lanredor.academy.fork.ui.adapter.entities;

import com.lanredor.academy.fork.bean.styleText.ThemeBean;

/**
 * One colour theme of a slogan, with whether it is the pinned (selected) one.
 */
public class SloganColorEntity {

    private ThemeBean themeBean;

    private boolean isPin;

    public SloganColorEntity(ThemeBean themeBean, boolean isPin) {
        this.themeBean = themeBean;
        this.isPin = isPin;
    }

    public ThemeBean getThemeBean() {
        return themeBean;
    }

    public boolean isPin() {
        return isPin;
    }

    /**
     * Mutable so the pin can move. Keeping exactly one theme pinned is up to the caller.
     */
    public void setPin(boolean pin) {
        isPin = pin;
    }
}
