/*
 * Callback that receives the group index of a tapped sticker tab.
 */
package com.lanredor.academy.fork.widgets.edit;

public interface OnStickerGroupChangedListener {
    void onGroupChanged(int groupIndex);
}
