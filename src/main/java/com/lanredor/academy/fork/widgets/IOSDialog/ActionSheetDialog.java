package com.lanredor.academy.fork.widgets.IOSDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanredor.academy.fork.R;

import java.util.ArrayList;
import java.util.List;

/**
 * iOS-style action sheet at the bottom of the screen, in IOSAlertDialog's builder style: call
 * builder() first, then the setters and addSheetItem, then show(). Items are numbered from 1 in
 * the order they were added (hidden ones keep their number); a tap dismisses the sheet and then
 * calls the item's listener.
 */
public class ActionSheetDialog {
    private Context mContext;
    private Dialog dialog;
    private LinearLayout itemLayout;
    private List<SheetItem> sheetItemList = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /**
     * Creates the Dialog and its views; each call replaces them.
     */
    public ActionSheetDialog builder() {
        float density = mContext.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        // 8 dp surrounds the sheet and also separates the item block from Cancel.
        int margin = (int) (8 * density);
        root.setPadding(margin, margin, margin, margin);
        itemLayout = new LinearLayout(mContext);
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        itemLayout.setBackgroundColor(Color.WHITE);
        root.addView(itemLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = makeItemView(mContext.getString(R.string.BUTTON_CANCEL), Color.BLACK);
        // Cancel only dismisses; no item listener is called.
        cancel.setOnClickListener(v -> dialog.dismiss());
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.topMargin = margin;
        root.addView(cancel, cancelParams);

        // Items added before this call are dropped, so builder() must come before addSheetItem.
        sheetItemList.clear();
        // setCancelable and setCanceledOnTouchOutside act on this dialog, so they work only after
        // builder().
        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom-left gravity with zero offsets and full width pins the sheet to the bottom
            // edge across the whole screen.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        return addSheetItem(strItem, color, listener, true);
    }

    /**
     * The item is shown only when visible is true.
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener, boolean visible) {
        // A null colour falls back to Blue.
        sheetItemList.add(new SheetItem(strItem, color == null ? SheetItemColor.Blue : color, listener, visible));
        return this;
    }

    private TextView makeItemView(String text, int color) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundColor(Color.WHITE);
        int padding = (int) (14 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void setSheetItems() {
        itemLayout.removeAllViews();
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Numbers count from 1 and include hidden items. Hiding the second of three items
            // still gives the third item number 3.
            final int index = i + 1;
            final SheetItem sheetItem = sheetItemList.get(i);
            if (!sheetItem.visible) {
                continue;
            }
            // A 1 px divider goes only between visible items, never before the first.
            if (itemLayout.getChildCount() > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.rgb(221, 221, 221));
                itemLayout.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            TextView textView = makeItemView(sheetItem.name, sheetItem.color.getColor());
            textView.setOnClickListener(v -> {
                // The sheet is dismissed before the listener runs; with a null listener a tap only
                // dismisses.
                dialog.dismiss();
                if (sheetItem.itemClickListener != null) {
                    sheetItem.itemClickListener.onClick(index);
                }
            });
            itemLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void show() {
        // Item views are built here, so items added after builder() appear. Each show rebuilds
        // them from the list.
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        /**
         * which is the item's 1-based number in the order of adding.
         */
        void onClick(int which);
    }

    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;
        final boolean visible;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener, boolean visible) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
            this.visible = visible;
        }
    }

    public enum SheetItemColor {
        Blue(Color.rgb(3, 123, 255)), Red(Color.rgb(253, 74, 46));

        private final int color;

        SheetItemColor(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }
}
