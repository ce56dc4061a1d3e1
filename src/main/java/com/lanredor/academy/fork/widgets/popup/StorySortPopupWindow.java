/*
 * Shows a drop-down panel with a horizontal strip of story previews that can be dragged to
 * reorder, together with add, delete and close controls, and reports each user action to an
 * IStorySortListener. The constructor inflates and binds the layout, builds a StoryPreSortAdapter
 * over the window's own StoryDataProvider, and attaches an ItemTouchHelper for drag reordering.
 * Callers fill the strip with setStoryDataProvider and run DownAnimation to slide the panel in.
 * Deleting, selecting and reloading each end in notifyDataSetChanged, which recenters the strip
 * and updates the button states. Every close control here runs UpAnimation, which dismisses the
 * window only when its animation ends.
 */
package com.lanredor.academy.fork.widgets.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.almeros.android.multitouch.MoveGestureDetector;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.custom.ARegularTextView;
import com.lanredor.academy.fork.support.helper.drag.OnStartDragListener;
import com.lanredor.academy.fork.support.helper.drag.SimpleItemTouchHelperCallback;
import com.lanredor.academy.fork.support.provider.Story.StoryData;
import com.lanredor.academy.fork.support.provider.Story.StoryDataProvider;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.TintColorUtil;
import com.lanredor.academy.fork.ui.adapter.StoryPreSortAdapter;
import com.lanredor.academy.fork.ui.adapter.base.BaseCardRecyclerAdapter;
import com.lanredor.academy.fork.widgets.IOSDialog.IOSAlertDialog;
import com.lanredor.academy.fork.widgets.IOSDialog.StoryAddPhotoDialog;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class StorySortPopupWindow extends PopupWindow
        implements OnStartDragListener, BaseCardRecyclerAdapter.OnItemClickListener, StoryPreSortAdapter.OnItemMoveListener {

    static final String TAG = StorySortPopupWindow.class.getSimpleName();
    /**
     * Type codes passed to onStoryAddListener: 1 comes from the cartoon option of the add dialog,
     * 2 from its copy option.
     */
    public final static int AddCartoonPhotoType = 1;
    public final static int AddCopyCurrentPhotoType = 2;
    /**
     * Panel height in pixels, used as the slide distance. DownAnimation starts the panel this far
     * above its resting place, and UpAnimation moves it back there.
     */
    int LayoutHeight = DensityUtil.dip2px(181);
    /**
     * Starting width of the header and footer spacers. notifyDataSetChanged also falls back to it
     * when its centering padding comes out negative.
     */
    int HPadding = DensityUtil.dip2px(15);
    @InjectView(R.id.back_view)
    View back_view;
    @InjectView(R.id.story_sort_layout_rl)
    View story_sort_layout_rl;
    @InjectView(R.id.story_sort_status_artv)
    ARegularTextView story_sort_status_artv;
    @InjectView(R.id.story_sort_list_rv)
    RecyclerView story_sort_list_rv;
    @InjectView(R.id.remove_story_button_layout_rl)
    View remove_story_button_layout_rl;
    @InjectView(R.id.icon_remove_story_iv)
    ImageView icon_remove_story_iv;
    @InjectView(R.id.add_story_button_layout_rl)
    View add_story_button_layout_rl;
    @InjectView(R.id.icon_add_story_iv)
    ImageView icon_add_story_iv;
    @InjectView(R.id.close_iv)
    ImageView close_iv;
    StoryPreSortAdapter mStoryPreSortAdapter;
    StoryDataProvider mStoryDataProvider;
    Activity mActivity;
    IStorySortListener mIStorySortListener;
    ItemTouchHelper mItemTouchHelper;
    /**
     * Blank spacer views given to the adapter as header and footer. notifyDataSetChanged resizes
     * their widths to center the strip.
     */
    View header_empty_view;
    View footer_empty_view;
    GestureDetectorCompat mGestureDetectorCompat;
    MoveGestureDetector mMoveGestureDetector;
    /**
     * Running totals for a single move gesture, reset in MoveListener.onMoveBegin. isMove ensures
     * one gesture triggers at most one UpAnimation.
     */
    private float moveDistanceDeltaX = 0;
    private float moveDistanceDeltaY = 0;
    private float moveTimeDelta = 0;
    private boolean isMove = false;
    static final int AnimationDuration = 200;

    @SuppressLint("InflateParams")
    public StorySortPopupWindow(Activity activity, IStorySortListener storySortListener) {
        mActivity = activity;
        mIStorySortListener = storySortListener;
        // The layout is inflated without a parent because the PopupWindow holds it as its content
        // view. ButterKnife binds the fields before any of them is used below.
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_story_sort, null);
        ButterKnife.inject(this, mView);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Making the popup focusable lets it receive key events, so the content view's key
        // listener below sees the Back key. Touches outside the window are not delivered as
        // outside touches.
        setFocusable(true);
        setOutsideTouchable(false);
        mView.setFocusable(true);
        mView.setFocusableInTouchMode(true);

        mView.setOnKeyListener((v, keyCode, event) -> {
            // Back starts the closing animation only on ACTION_DOWN, so the matching ACTION_UP
            // does not start it a second time. Returning false leaves the event unconsumed.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    UpAnimation();
                }
            }
            return false;
        });

        // Each spacer starts at HPadding wide and full height. It has to exist before the adapter
        // receives it as header or footer.
        header_empty_view = new View(getActivity());
        header_empty_view.setLayoutParams(new RecyclerView.LayoutParams(HPadding, ViewGroup.LayoutParams.MATCH_PARENT));

        footer_empty_view = new View(getActivity());
        footer_empty_view.setLayoutParams(new RecyclerView.LayoutParams(HPadding, ViewGroup.LayoutParams.MATCH_PARENT));

        FontsUtil.applyARegularFont(getActivity(), story_sort_status_artv);
        FontsUtil.applyAMediumFont(getActivity(), remove_story_button_layout_rl);
        FontsUtil.applyAMediumFont(getActivity(), add_story_button_layout_rl);

        TintColorUtil.tintDrawable(getActivity(), icon_remove_story_iv, R.color.colorWhite);
        TintColorUtil.tintDrawable(getActivity(), icon_add_story_iv, R.color.colorWhite);

        mStoryDataProvider = new StoryDataProvider();
        mStoryPreSortAdapter = new StoryPreSortAdapter(getActivity(), mStoryDataProvider);
        mStoryPreSortAdapter.setOnItemClickListener(this);
        mStoryPreSortAdapter.setOnItemMoveListener(this);
        mStoryPreSortAdapter.setHeaderView(header_empty_view);
        mStoryPreSortAdapter.setFooterView(footer_empty_view);

        story_sort_list_rv.setHasFixedSize(true);
        story_sort_list_rv.setAdapter(mStoryPreSortAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        story_sort_list_rv.setLayoutManager(linearLayoutManager);

        // The callback drives drag reordering on the adapter, which reports moves to onItemMove on
        // this window. onStartDrag below hands a holder to this helper to begin a drag.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mStoryPreSortAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(story_sort_list_rv);

        close_iv.setOnClickListener(view -> UpAnimation());

        // Deleting asks for confirmation first: only the confirm button reaches
        // deleteStoryContent, and cancel does nothing further.
        remove_story_button_layout_rl.setOnClickListener(view -> {
            new IOSAlertDialog(getActivity()).builder().
                    setMsg(String.format("%1$s?", App.getResource().getString(R.string.DELETE))).
                    setPositiveButton(App.getResource().getString(R.string.ALERT_BUTTON_CONFIRM),
                            v -> deleteStoryContent()).
                    setNegativeButton(App.getResource().getString(R.string.ALERT_BUTTON_CANCEL), null)
                    .setCancelable(false).show();
        });

        add_story_button_layout_rl.setOnClickListener(view -> {
            int[] location = new int[2];
            // The dialog is placed from the button's on-screen location and measured width. The
            // count passed in is how many more previews fit under the limit of six; for example, 4
            // previews allow 2 more.
            view.getLocationOnScreen(location);
            new StoryAddPhotoDialog(getActivity()).builder().
                    setLayout(location, view.getMeasuredWidth(), DensityUtil.dip2px(38), true).
                    setCanAddStoryCount(6 - mStoryDataProvider.getStoryPreviewCount()).
                    setCaptureListener(v -> IntentUtil.toCaptureActivity(getActivity(), new Bundle(), "from_picture_edit", null)).
                    setAlbumListener(v -> IntentUtil.toDragCropImageActivity(getActivity(), new Bundle(), "from_picture_edit", "picture_edit_activity", null)).
                    setCartoonListener(v -> addCartoonPhoto()).
                    setCopyListener(v -> addCopyCurrentPhoto())
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false).show();
        });

        mGestureDetectorCompat = new GestureDetectorCompat(getActivity(), new GestureListener());
        mMoveGestureDetector = new MoveGestureDetector(getActivity(), new MoveListener());
        // Both handlers return true to consume every event, ACTION_DOWN included, which keeps the
        // rest of each gesture coming to the detectors. The panel feeds move detection, and the
        // dimmed backdrop feeds tap detection.
        story_sort_layout_rl.setOnTouchListener((view, event) -> {
            mMoveGestureDetector.onTouchEvent(event);
            return true;
        });
        back_view.setOnTouchListener((view, event) -> {
            mGestureDetectorCompat.onTouchEvent(event);
            return true;
        });
    }

    /**
     * While the strip is disabled, onItemClick ignores taps on previews.
     */
    public void setEnabled(boolean bool) {
        if (null != story_sort_list_rv) {
            story_sort_list_rv.setEnabled(bool);
        }
    }

    private void addCartoonPhoto() {
        // Adding a cartoon or copied photo is left to the listener, which tells the two cases
        // apart by the type code.
        mIStorySortListener.onStoryAddListener(StorySortPopupWindow.AddCartoonPhotoType);
    }

    private void addCopyCurrentPhoto() {
        mIStorySortListener.onStoryAddListener(StorySortPopupWindow.AddCopyCurrentPhotoType);
    }

    public void deleteStoryContent() {
        // The pinned index is read before removal, so the listener learns which position was
        // removed. For example, with previews A, B, C and B pinned, position 1 is removed and
        // reported.
        int position = mStoryDataProvider.getPinnedItemIndex();
        mStoryDataProvider.removeItem(position);
        notifyDataSetChanged();
        mIStorySortListener.onStoryDeleteListener(position);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping the preview that is already pinned does nothing. Otherwise the tapped item
        // becomes pinned, the strip refreshes, and the listener receives the new position with its
        // StoryData.
        if (story_sort_list_rv.isEnabled()) {
            int preposition = mStoryDataProvider.getPinnedItemIndex();
            if (position != preposition) {
                mStoryDataProvider.modifyItemPinned(position);
                notifyDataSetChanged();
                mIStorySortListener.onStoryClickListener(position, mStoryDataProvider.getItem(position));
            }
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Forwards each move's positions to the listener without changing anything here.
        mIStorySortListener.onStoryMoveListener(fromPosition, toPosition);
    }

    public void setStoryDataProvider(StoryDataProvider provider) {
        // Copies the given provider's items into this window's own provider instead of keeping the
        // passed object. The adapter built in the constructor therefore stays bound to the
        // provider it reads.
        mStoryDataProvider.clear();
        mStoryDataProvider.addAllItem(provider.getStoryDataList());
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        int ccount = mStoryDataProvider.getStoryPreviewCount();
        // Counts each preview as 70dp and splits the remaining screen width evenly between header
        // and footer. For example, on a 1080px-wide screen at density 3 with 3 previews: (1080 −
        // 210 × 3) / 2 = 225px on each side. When the previews are wider than the screen, the
        // result is negative and HPadding is used instead.
        int padding = (DensityUtil.getMetricsWidth(getActivity()) - DensityUtil.dip2px(70) * ccount) / 2;
        if (padding < 0) {
            padding = HPadding;
        }
        // The layout params are changed in place. The new widths take effect on the next layout,
        // which the adapter refresh below requests.
        header_empty_view.getLayoutParams().width = padding;
        footer_empty_view.getLayoutParams().width = padding;

        mStoryPreSortAdapter.notifyDataSetChanged();
        // Scrolls the refreshed strip so the pinned preview is in view.
        story_sort_list_rv.scrollToPosition(mStoryDataProvider.getPinnedItemIndex());

        // Button states follow the count. At 1, delete is disabled and dimmed to 0.3 alpha; at 6,
        // add is. Any other count, including 0, enables both.
        if (ccount == 1) {
            remove_story_button_layout_rl.setEnabled(false);
            remove_story_button_layout_rl.setAlpha(0.3f);
            add_story_button_layout_rl.setEnabled(true);
            add_story_button_layout_rl.setAlpha(1.0f);
        } else if (ccount == 6) {
            remove_story_button_layout_rl.setEnabled(true);
            remove_story_button_layout_rl.setAlpha(1.0f);
            add_story_button_layout_rl.setEnabled(false);
            add_story_button_layout_rl.setAlpha(0.3f);
        } else {
            remove_story_button_layout_rl.setEnabled(true);
            remove_story_button_layout_rl.setAlpha(1.0f);
            add_story_button_layout_rl.setEnabled(true);
            add_story_button_layout_rl.setAlpha(1.0f);
        }
    }

    /**
     * Slides the panel down from LayoutHeight above its place while fading it in, and dims the
     * backdrop to 0.7 alpha, all over 200 ms. Both views are made visible when the animation
     * starts, undoing the GONE state that UpAnimation leaves behind.
     */
    public void DownAnimation() {
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(story_sort_layout_rl, "translationY", -LayoutHeight, 0);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(story_sort_layout_rl, "alpha", 0.0f, 1.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(back_view, "alpha", 0.0f, 0.7f);
        animatorSet1.playTogether(animator1, animator2, animator3);
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                story_sort_layout_rl.setVisibility(View.VISIBLE);
                back_view.setVisibility(View.VISIBLE);
            }
        });
        animatorSet1.setDuration(200).start();
    }

    /**
     * Runs the reverse of DownAnimation. The window is dismissed only in onAnimationEnd, after
     * both views are set GONE, so the panel is seen sliding out before the popup goes away.
     */
    public void UpAnimation() {
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(story_sort_layout_rl, "translationY", 0, -LayoutHeight);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(story_sort_layout_rl, "alpha", 1.0f, 0.0f);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(back_view, "alpha", 0.7f, 0.0f);
        animatorSet1.playTogether(animator1, animator2, animator3);
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                story_sort_layout_rl.setVisibility(View.GONE);
                back_view.setVisibility(View.GONE);
                dismiss();
            }
        });
        animatorSet1.setDuration(200).start();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Receives every action taken in the popup: add with a type code, selection of a preview,
     * deletion of the pinned preview, and drag moves.
     */
    public interface IStorySortListener {
        void onStoryAddListener(int type);

        void onStoryClickListener(int position, StoryData storyData);

        void onStoryDeleteListener(int position);

        void onStoryMoveListener(int fromPosition, int toPosition);
    }

    // gesture listener
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A confirmed single tap or a double tap on the backdrop closes the panel. Both are
         * handled because a double tap does not also report a confirmed single tap.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            UpAnimation();
            return super.onDoubleTap(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            UpAnimation();
            return super.onSingleTapConfirmed(event);
        }
    }

    // moved listener
    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMoveBegin(MoveGestureDetector detector) {
            // Clears the totals left by the previous gesture so each gesture is judged on its own.
            moveDistanceDeltaX = 0;
            moveDistanceDeltaY = 0;
            moveTimeDelta = 0;
            isMove = false;
            return super.onMoveBegin(detector);
        }

        @Override
        public boolean onMove(MoveGestureDetector detector) {
            PointF d = detector.getFocusDelta();
            moveDistanceDeltaX = moveDistanceDeltaX + d.x;
            moveDistanceDeltaY = moveDistanceDeltaY + d.y;
            // The time total grows while a step moves upward (negative y) and shrinks on every
            // other step.
            if (d.y < 0) {
                moveTimeDelta = moveTimeDelta + detector.getTimeDelta();
            } else {
                moveTimeDelta = moveTimeDelta - detector.getTimeDelta();
            }
            if (!isMove) {
                // The product of the time total and the y total falls below -25000 when the two
                // have opposite signs and are large enough. For example, steady upward steps
                // totalling -300px over 100 time units give 100 × -300 = -30000 and close the
                // panel. Steady downward steps giving totals of -100 and +300 do the same.
                if (moveTimeDelta * moveDistanceDeltaY < -25000) {
                    isMove = true;
                    UpAnimation();
                }
            }
            return true;
        }
    }
}
