/*
 * Pairs a structure bean with an optional theme bean, a bitmap and a pin flag for one slogan
 * style. It can make a copy whose beans are cloned separately, so edits to the copy's beans leave
 * the source beans untouched.
 */
package com.lanredor.academy.fork.ui.adapter.entities;

import android.graphics.Bitmap;

import com.lanredor.academy.fork.bean.styleText.StructureBean;
import com.lanredor.academy.fork.bean.styleText.ThemeBean;

public class SloganStyleEntity implements Cloneable {

    private StructureBean structureBean;

    private ThemeBean themeBean;

    private Bitmap bitmap;

    private boolean isPin;

    public SloganStyleEntity(StructureBean structureBean) {
        this.structureBean = structureBean;
    }

    public SloganStyleEntity(StructureBean structureBean, ThemeBean themeBean) {
        this.structureBean = structureBean;
        this.themeBean = themeBean;
    }

    public void setStructureBean(StructureBean structureBean) {
        this.structureBean = structureBean;
    }

    public StructureBean getStructureBean() {
        return structureBean;
    }

    public ThemeBean getThemeBean() {
        return themeBean;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setThemeBean(ThemeBean themeBean) {
        this.themeBean = themeBean;
    }

    public boolean isPin() {
        return isPin;
    }

    public void setPin(boolean pin) {
        isPin = pin;
    }

    /**
     * super.clone copies every field, including the bitmap reference and the pin flag, so both
     * objects share one Bitmap. Only the non-null structure and theme beans are replaced by their
     * own clones. If a nested clone throws CloneNotSupportedException, the method returns null
     * instead of passing the exception on, so callers must check the result.
     */
    @Override
    public Object clone() {
        SloganStyleEntity sloganStyleEntity = null;
        try {
            sloganStyleEntity = (SloganStyleEntity) super.clone();
            if (this.structureBean != null) {
                sloganStyleEntity.structureBean = (StructureBean) this.structureBean.clone();
            }
            if (this.themeBean != null) {
                sloganStyleEntity.themeBean = (ThemeBean) this.themeBean.clone();
            }
        } catch (CloneNotSupportedException e) {
            sloganStyleEntity = null;
        }
        return sloganStyleEntity;
    }
}
