/*
 * Holds preference key names and in-memory values for one sticker promotion record: an id that
 * starts at -1 and an open flag that starts false.
 */
package com.lanredor.academy.fork.support.preference;

public class UserStickerPromotionData {
    public static final String UserStickerPromotionDataIdKey = "user_sticker_promotion_data_id_key";
    public static final String UserStickerPromotionDataIsOpen = "user_sticker_promotion_data_is_open";
    public int id = -1;
    public boolean isOpen = false;
}
