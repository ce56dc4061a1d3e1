/*
 * Shows one settings row inflated from layout_row_view: a label, a detail label and an action
 * image, plus a click handler, all driven by a RowViewDescriptor. initializeData stores the
 * descriptor and notifyDataChanged applies it to the inflated child views. The stored descriptor
 * is read again on every click.
 */
package com.lanredor.academy.fork.widgets.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class ActionRowView extends RelativeLayout {

    private TextView mActionRowLabel;
    private TextView mActionRowDetailLabel;
    private ImageView mActionRowActionImg;

    private RowViewDescriptor mRowViewDescriptor;

    /**
     * The shorter constructors chain into the three-argument one, so the layout is inflated once
     * per instance.
     */
    public ActionRowView(final Context context) {
        this(context, null);
    }

    public ActionRowView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ActionRowView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    private void initializeView(final Context context) {
        // Inflating with this view as root attaches the layout's views as children, which is why
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_row_view, this);

        mActionRowLabel = (TextView) findViewById(R.id.mActionRowLabel);
        mActionRowDetailLabel = (TextView) findViewById(R.id.mActionRowDetailLabel);
        mActionRowActionImg = (ImageView) findViewById(R.id.mActionRowImg);

    }

    public void initializeData(RowViewDescriptor descriptor) {
        mRowViewDescriptor = descriptor;
    }

    /**
     * Hides the row and returns false for a null descriptor. Otherwise each child view keeps its
     * layout default unless the descriptor asks for a change. The detail text needs both its flag
     * and a value TextUtil.isValidate accepts. The image is replaced only when isChangeImage is
     * set. The label color changes only when a label was also set.
     */
    public boolean notifyDataChanged() {
        boolean result = true;
        if (mRowViewDescriptor == null) {
            this.setVisibility(GONE);
            result = false;
        } else {
            if (mRowViewDescriptor.isShowDetailLabel() && TextUtil.isValidate(mRowViewDescriptor.getDetailLabel())) {
                mActionRowDetailLabel.setText(mRowViewDescriptor.getDetailLabel());
            }

            if (mRowViewDescriptor.isChangeImage() && TextUtil.isValidate(mRowViewDescriptor.getImage())) {
                mActionRowActionImg.setImageResource(mRowViewDescriptor.getImage());
            }

            // Hiding the image is checked apart from isChangeImage, so a replaced image can still
            // end up hidden.
            if (!mRowViewDescriptor.isShowImage()) {
                mActionRowActionImg.setVisibility(View.GONE);
            }

            if (TextUtil.isValidate(mRowViewDescriptor.getLabel())) {
                mActionRowLabel.setText(mRowViewDescriptor.getLabel());
                if (mRowViewDescriptor.isChangeLabelColor()) {
                    mActionRowLabel.setTextColor(mRowViewDescriptor.getLabelColor());
                }
            }

            // The listener is fetched from the stored descriptor when the row is clicked, and the
            // clicked view is passed on to it.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View view) {
                    mRowViewDescriptor.getListener().onClick(view);
                }
            });
        }
        return result;
    }
}
