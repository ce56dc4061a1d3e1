/*
 * Builds and shows a modal alert with an optional title, an optional message and one or two
 * buttons, all in one inflated layout. Callers must run the constructor, then builder(), then any
 * setters, then show(). builder() creates the dialog and looks up every view the setters write to,
 * so a setter called earlier hits null fields. Setters only record text, listeners and flags.
 * setLayout(), run from show(), turns those flags into visibility and button backgrounds.
 */
package com.lanredor.academy.fork.widgets.IOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.custom.ARegularButton;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class IOSAlertDialog {
    private Context mContext;
    private Dialog dialog;
    private ARegularTextView txt_title_ltv;
    private AMediumTextView txt_msg_amtv;
    private ARegularButton btn_neg_lbtn;
    private ARegularButton btn_pos_lbtn;
    /**
     * Divider between the two buttons; setLayout() makes it visible only when both a positive and
     * a negative button were set.
     */
    private ImageView img_line;
    private Display display;
    /**
     * These flags are raised by the setters and read only by setLayout(); nothing sets them back
     * to false.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public IOSAlertDialog(Context context) {
        mContext = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public IOSAlertDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.dialog_view_alertdialog, null);

        // 获取自定义Dialog布局中的控件
        LinearLayout alertdialog_layout_ll = (LinearLayout) view
                .findViewById(R.id.alertdialog_layout_ll);
        txt_title_ltv = (ARegularTextView) view.findViewById(R.id.txt_title_ltv);
        // Every optional part starts hidden, because setLayout() only ever switches views on.
        txt_title_ltv.setVisibility(View.GONE);
        txt_msg_amtv = (AMediumTextView) view.findViewById(R.id.txt_msg_amtv);
        txt_msg_amtv.setVisibility(View.GONE);
        btn_neg_lbtn = (ARegularButton) view.findViewById(R.id.btn_neg_lbtn);
        btn_neg_lbtn.setVisibility(View.GONE);
        btn_pos_lbtn = (ARegularButton) view.findViewById(R.id.btn_pos_lbtn);
        btn_pos_lbtn.setVisibility(View.GONE);
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        // 定义Dialog布局和参数
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        // The view is attached first; its root layout then gets FrameLayout params sized to 85
        // percent of the display width, truncated to whole pixels (1080 px gives 918), with the
        // height wrapping the content.
        dialog.setContentView(view);

        // 调整dialog背景大小
        alertdialog_layout_ll.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));
        FontsUtil.applyARegularFont(getContext(), alertdialog_layout_ll);
        // This runs after the layout-wide font call, so the bold regular typeface is the last one
        // set on the negative button.
        btn_neg_lbtn.setTypeface(FontsUtil.setARegularTypeFace(), Typeface.BOLD);
        return this;
    }

    public IOSAlertDialog setTitle(String title) {
        showTitle = true;
        // Only the exact empty string is swapped for the fixed default title; null goes to setText
        // unchanged.
        if ("".equals(title)) {
            txt_title_ltv.setText("标题");
        } else {
            txt_title_ltv.setText(title);
        }
        return this;
    }

    public IOSAlertDialog setMsg(String msg) {
        return setMsg(msg, true);
    }

    public IOSAlertDialog setMsg(String msg, boolean isTextCenter) {
        showMsg = true;
        // Centering is applied only when requested and never undone, so passing false keeps the
        // gravity the view already has.
        if (isTextCenter) {
            txt_msg_amtv.setGravity(Gravity.CENTER);
        }
        // Text rejected by TextUtil.isValidate is ignored, but the message view is still shown
        // with whatever text it already held.
        if (TextUtil.isValidate(msg)) {
            txt_msg_amtv.setText(msg);
        }
        return this;
    }

    public IOSAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public IOSAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Empty text, or text rejected by TextUtil.isValidate, falls back to the default label. The
     * dialog is always dismissed, before the listener runs.
     */
    public IOSAlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        if (TextUtil.isValidate(text) && !"".equals(text)) {
            btn_pos_lbtn.setText(text);
        } else {
            btn_pos_lbtn.setText("确定");
        }
        // A null listener is allowed; the click then only closes the dialog.
        btn_pos_lbtn.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public IOSAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        if (TextUtil.isValidate(text) && !"".equals(text)) {
            btn_neg_lbtn.setText(text);
        } else {
            btn_neg_lbtn.setText("取消");
        }
        // Unlike the positive button, the listener runs first and the dialog is dismissed after it
        // returns; a null listener only dismisses.
        btn_neg_lbtn.setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick(view);
            }
            dialog.dismiss();
        });
        return this;
    }

    private void setLayout() {
        // With neither a title nor a message set, the title row still appears with a fixed
        // fallback label, so the card is never blank.
        if (!showTitle && !showMsg) {
            txt_title_ltv.setText("提示");
            txt_title_ltv.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title_ltv.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg_amtv.setVisibility(View.VISIBLE);
        }

        // With no button set, a lone positive button is shown with the default label, the
        // single-button background and a listener that only dismisses.
        if (!showPosBtn && !showNegBtn) {
            btn_pos_lbtn.setText("确定");
            btn_pos_lbtn.setVisibility(View.VISIBLE);
            btn_pos_lbtn.setBackgroundResource(R.drawable.alertdialog_single_bottom_selector);
            btn_pos_lbtn.setOnClickListener(v -> dialog.dismiss());
        }

        // Both buttons are set: the positive one takes the right-corner background, the negative
        // one the left, and the divider between them is shown.
        if (showPosBtn && showNegBtn) {
            btn_pos_lbtn.setVisibility(View.VISIBLE);
            btn_pos_lbtn.setBackgroundResource(R.drawable.alertdialog_right_bottom_selector);
            btn_neg_lbtn.setVisibility(View.VISIBLE);
            btn_neg_lbtn.setBackgroundResource(R.drawable.alertdialog_left_bottom_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        // Exactly one button is set, so it gets the same single-button background as the no-button
        // case.
        if (showPosBtn && !showNegBtn) {
            btn_pos_lbtn.setVisibility(View.VISIBLE);
            btn_pos_lbtn.setBackgroundResource(R.drawable.alertdialog_single_bottom_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg_lbtn.setVisibility(View.VISIBLE);
            btn_neg_lbtn.setBackgroundResource(R.drawable.alertdialog_single_bottom_selector);
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void show() {
        // Layout is resolved here, right before display, because setters called after builder()
        // only record flags.
        setLayout();
        dialog.show();
    }
}
