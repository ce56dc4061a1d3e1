/*
 * Read-only description of one settings row, used by ActionRowView: label, detail text, image
 * resource, click listener, and flags for showing or replacing parts. The shorter constructors
 * fill defaults and forward to one of two full constructors. The seven-argument one leaves the
 * label-color fields at false and 0, while the nine-argument one sets them. There are no setters,
 * so a row's look changes only by building a new descriptor and rebuilding.
 */
package com.lanredor.academy.fork.widgets.settings;

import com.lanredor.academy.fork.R;

public class RowViewDescriptor {
    private String label;
    private String detailLabel;
    /**
     * Drawable resource id; icon_20_next in every constructor that takes no image argument.
     */
    private int image;
    private android.view.View.OnClickListener listener;

    /**
     * These initial values are overwritten by both full constructors, which every constructor
     * reaches.
     */
    private boolean isShowDetailLabel = false;
    private boolean isShowImage = true;
    private boolean isChangeImage = false;
    private boolean isChangeLabelColor = false;

    /**
     * Color handed to setTextColor, used only when isChangeLabelColor is true; it stays 0 through
     * the seven-argument constructor.
     */
    private int labelColor;

    /**
     * Plain row: label and listener, default image shown, no detail label.
     */
    public RowViewDescriptor(String label, android.view.View.OnClickListener listener) {
        this(label, null, R.drawable.icon_20_next, listener, false, true, false);
    }

    public RowViewDescriptor(String label, android.view.View.OnClickListener listener, boolean isChangeLabelColor, int labelColor) {
        this(label, null, R.drawable.icon_20_next, listener, false, true, false,isChangeLabelColor,labelColor);
    }

    /**
     * The detail label appears only if isShowDetailLabel is true and the text passes
     * TextUtil.isValidate in ActionRowView.
     */
    public RowViewDescriptor(String label, String detailLabel, android.view.View.OnClickListener listener, boolean isShowDetailLabel) {
        this(label, detailLabel, R.drawable.icon_20_next, listener, isShowDetailLabel, true, false);
    }

    /**
     * Shows or hides the default image; no detail label.
     */
    public RowViewDescriptor(String label, android.view.View.OnClickListener listener, boolean isShowImage) {
        this(label, null, R.drawable.icon_20_next, listener, false, isShowImage, false);
    }

    public RowViewDescriptor(String label, android.view.View.OnClickListener listener, boolean isShowImage, boolean isChangeLabelColor, int labelColor) {
        this(label, null, R.drawable.icon_20_next, listener, false, isShowImage, false, isChangeLabelColor, labelColor);
    }

    /**
     * ActionRowView applies this image only when isChangeImage is true; otherwise the layout's own
     * image stays.
     */
    public RowViewDescriptor(String label, int image, android.view.View.OnClickListener listener, boolean isChangeImage) {
        this(label, null, image, listener, false, true, isChangeImage);
    }

    /**
     * The image is stored but isChangeImage is passed as false, so ActionRowView keeps the
     * layout's image.
     */
    public RowViewDescriptor(String label, String detailLabel, int image, android.view.View.OnClickListener listener, boolean isShowDetailLabel) {
        this(label, detailLabel, image, listener, isShowDetailLabel, true, false);
    }

    public RowViewDescriptor(String label, String detailLabel, int image, android.view.View.OnClickListener listener, boolean isShowDetailLabel, boolean isShowImage) {
        this(label, detailLabel, image, listener, isShowDetailLabel, isShowImage, false);
    }

    /**
     * Full form without label color: isChangeLabelColor stays false and labelColor stays 0.
     */
    public RowViewDescriptor(String label, String detailLabel, int image, android.view.View.OnClickListener listener, boolean isShowDetailLabel, boolean isShowImage, boolean isChangeImage) {
        this.label = label;
        this.detailLabel = detailLabel;
        this.image = image;
        this.listener = listener;
        this.isShowDetailLabel = isShowDetailLabel;
        this.isShowImage = isShowImage;
        this.isChangeImage = isChangeImage;
    }


    public RowViewDescriptor(String label, String detailLabel, int image, android.view.View.OnClickListener listener, boolean isShowDetailLabel, boolean isShowImage, boolean isChangeImage, boolean isChangeLabelColor, int labelColor) {
        this.label = label;
        this.detailLabel = detailLabel;
        this.image = image;
        this.listener = listener;
        this.isShowDetailLabel = isShowDetailLabel;
        this.isShowImage = isShowImage;
        this.isChangeImage = isChangeImage;
        this.isChangeLabelColor = isChangeLabelColor;
        this.labelColor = labelColor;
    }

    public String getLabel() {
        return label;
    }

    public String getDetailLabel() {
        return detailLabel;
    }

    public int getImage() {
        return image;
    }

    public android.view.View.OnClickListener getListener() {
        return listener;
    }

    public boolean isShowDetailLabel() {
        return isShowDetailLabel;
    }

    public boolean isShowImage() {
        return isShowImage;
    }

    public boolean isChangeImage() {
        return isChangeImage;
    }

    public boolean isChangeLabelColor() {
        return isChangeLabelColor;
    }

    public int getLabelColor() {
        return labelColor;
    }
}
