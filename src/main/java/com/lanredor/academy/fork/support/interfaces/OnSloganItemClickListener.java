package com.lanredor.academy.fork.support.interfaces;

import com.lanredor.academy.fork.bean.styleText.StructureBean;
import com.lanredor.academy.fork.bean.styleText.ThemeBean;

public interface OnSloganItemClickListener {
    /**
     * Both calls pass the clicked position, the list size and the selected theme and structure.
     */
    void onStyleItemClick(int position, int size, ThemeBean bean, StructureBean structureBean);

    void onColorItemClick(int position, int size, ThemeBean bean, StructureBean structureBean);

}
