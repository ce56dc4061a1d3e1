package com.lanredor.academy.fork.support.utils;

/**
 * Removes emoji (supplementary-plane characters, symbol blocks, variation selectors, joiners).
 */
public class EmojiUtil {

    public static String removeEmojis(String text) {
        if (text == null) return null;
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // The loop steps by code point, so an emoji stored as a surrogate pair is removed
            // whole, never half.
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (isEmoji(cp)) continue;
            sb.appendCodePoint(cp);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int cp) {
        // Everything from U+1F000 upward is removed, non-emoji supplementary characters included.
        // 0x200D is the zero-width joiner and 0x20E3 the combining keycap.
        return cp >= 0x1F000
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D || cp == 0x20E3;
    }
}
