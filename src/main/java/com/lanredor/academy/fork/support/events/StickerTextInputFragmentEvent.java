package com.lanredor.academy.fork.support.events;

/**
 * Carries the text typed for a text sticker back to the editor.
 */
public class StickerTextInputFragmentEvent {
    private String textContent;

    /**
     * Stored as given, with no trimming, length limit or null check.
     */
    public StickerTextInputFragmentEvent(String textContent) {
        this.textContent = textContent;
    }

    public String getTextContent() {
        return textContent;
    }
}
