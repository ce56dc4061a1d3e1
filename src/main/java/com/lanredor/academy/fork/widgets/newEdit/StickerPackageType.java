/*
 * Kinds of sticker package, used to pick each tile's icon and label.
 */
package com.lanredor.academy.fork.widgets.newEdit;

public enum StickerPackageType {
    Store,
    Trends,
    Custom
}
