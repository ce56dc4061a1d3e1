/*
 * Declares the callbacks for a sticker and add-on picker. Tab switches and the store or manager
 * buttons pass the clicked view, while item picks pass the chosen LocalBean; bubble picks also
 * pass a ForkFile and a position.
 */
package com.lanredor.academy.fork.widgets.newEdit;

import android.view.View;

import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.model.ForkFile;

public interface OnStickerTabClickListener {
    void onForkStoreClick(View v);

    void onStickerManagerClick(View v);

    void onStickerTabClick(View v);

    void onBubbleTabClick(View v);

    void onFrameTabClick(View v);

    void onSloganTabClick(View v);

    void onFilterTabClick(View v,int selectedPosition);

    void onSingleStickerPackageClick(LocalBean localBean);

    void onSingleBubbleClick(LocalBean localBean, ForkFile tmpForkFile,int position);

    void onSingleFrameClick(LocalBean localBean);
}
