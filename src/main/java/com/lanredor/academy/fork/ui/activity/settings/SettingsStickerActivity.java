/*
 * Lists the installed sticker add-ons as cards that the user can reorder by dragging. The screen
 * reads which entry point opened it, goes fullscreen when opened from the edit path, and picks the
 * matching back animation. initializeData splits the add-ons of type stickers into cards and one
 * bubble entry, both handed to the adapter, and initializeViews wires the drag-sort controller and
 * the drop listener that reorders the adapter.
 */
package com.lanredor.academy.fork.ui.activity.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.addons.LocalBean;
import com.lanredor.academy.fork.core.manager.AddonManager;
import com.lanredor.academy.fork.custom.AMediumTextView;
import com.lanredor.academy.fork.support.utils.AddonLanguageUtil;
import com.lanredor.academy.fork.support.utils.ColorFilterUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.StickerSortCardAdapter;
import com.lanredor.academy.fork.ui.adapter.entities.StickerEntity;
import com.lanredor.academy.fork.ui.base.AbstractAppCompatActivity;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

// setting -> sticker 设置
public class SettingsStickerActivity extends AbstractAppCompatActivity {

    @InjectView(R.id.fragment_title_amtv)               AMediumTextView fragment_title_amtv;
    @InjectView(android.R.id.list)                      DragSortListView sticker_list_sort_dslistview;

    /**
     * The values expected in the activity_from extra, compared against ActivityFrom.
     */
    public static  final String FromMenuPath= "from_menu_path";
    public static  final String FromEditPath= "from_edit_path";

    private String ActivityFrom;

    private StickerSortCardAdapter mStickerShowAdapter;
    private List<StickerEntity> mStickerDisplayCards;
    private LocalBean mBubbleLocalBean;

    @Override
    protected void getIntentData() {
        Intent intent=getIntent();
        // Callers must supply activity_from: setContentView calls equals on ActivityFrom and
        // onBackPressed switches on it, and both throw NullPointerException when it is null.
        if(TextUtil.isValidate(intent)){
            ActivityFrom=intent.getStringExtra("activity_from");
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_settings_sticker);

        ButterKnife.inject(this);
        FontsUtil.applyAMediumFont(this, fragment_title_amtv);

        // Fullscreen only when opened from the edit path; the menu path keeps the status bar.
        if(ActivityFrom.equals(FromEditPath)){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void initializeData() {
        if (mStickerDisplayCards == null) {
            mStickerDisplayCards = new ArrayList<>();
        }

        // Entries with default_bubble 0 become cards and an entry with 1 becomes the bubble bean
        // (a later one replaces an earlier one); entries with other values are skipped.
        List<LocalBean> stickerLocalBeanList = AddonManager.descriptionsWithAddonType("stickers");
        if (TextUtil.isValidate(stickerLocalBeanList)) {
            for (LocalBean localBean : stickerLocalBeanList) {
                if (localBean.default_bubble == 0) {
                    mStickerDisplayCards.add(new StickerEntity(AddonLanguageUtil.getName(localBean), AddonLanguageUtil.getShort(localBean),localBean));
                }else if (localBean.default_bubble == 1){
                    mBubbleLocalBean = localBean;
                }


            }
        }

        // Created once, with the bubble bean chosen above, so the loop must finish first.
        if (mStickerShowAdapter == null) {
            mStickerShowAdapter = new StickerSortCardAdapter(getActivity(), mStickerDisplayCards, mBubbleLocalBean);
        }
    }

    @Override
    protected void initializeViews() {
        fragment_title_amtv.setText(getString(R.string.TAB_STICKERS));
        ButterKnife.findById(getActivity(), R.id.back_iv).setOnTouchListener(ColorFilterUtil.TouchFocusChange());

        sticker_list_sort_dslistview.setAdapter(mStickerShowAdapter);

        // One controller acts as both the float-view manager and the touch listener, and a drag
        // starts only from the view with id drag_handle in each row.
        DragSortController sController = new DragSortController(sticker_list_sort_dslistview);
        sController.setDragHandleId(R.id.drag_handle);
        sController.setSortEnabled(true);
        sController.setDragInitMode(2);
        sticker_list_sort_dslistview.setFloatViewManager(sController);
        sticker_list_sort_dslistview.setOnTouchListener(sController);

        sticker_list_sort_dslistview.setDragEnabled(true);
        sticker_list_sort_dslistview.setLongClickable(true);
        sticker_list_sort_dslistview.setDropListener(onDrop);
    }

    /**
     * Moves the dropped card by removing it and inserting it at the target position: dragging from
     * 0 to 2 on A, B, C removes A to give B, C, then inserts at 2 for B, C, A. change is then
     * called on the adapter with the sort_operate and sticker_sort strings.
     */
    private DragSortListView.DropListener onDrop =new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            StickerEntity item = mStickerShowAdapter.getItem(from);
            mStickerShowAdapter.notifyDataSetChanged();
            mStickerShowAdapter.remove(item);
            mStickerShowAdapter.insert(item, to);
            mStickerShowAdapter.change("sort_operate", "sticker_sort");
        }
    };


    // back_iv_click 事件
    @OnClick(R.id.back_iv)
    void back_iv_click(View view){
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SettingsStickerActivity.class.getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SettingsStickerActivity.class.getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any value other than the two known paths falls back to the same animation as the menu
        // path.
        switch (ActivityFrom){
            case FromMenuPath:
                IntentUtil.PushAwayFromLeftInRightOutBack(this);
                break;
            case FromEditPath:
                overridePendingTransition(R.anim.activity_alpha_zoom_in, R.anim.activity_down_out);
                break;
            default:
                IntentUtil.PushAwayFromLeftInRightOutBack(this);
                break;
        }
    }

    /**
     * Gives the drop listener and helpers the activity itself, since this inside an anonymous
     * class means that class.
     */
    public Activity getActivity() {
        return SettingsStickerActivity.this;
    }
}
