/*
 * Draws a selection frame and up to four corner buttons around the current StickerElement, and
 * turns touches on them into OnSelectionViewClickListener callbacks. setUp inflates the layout,
 * binds the child views and wires a touch listener to each button. drawSelectionWithFrame reads
 * the element's frame rect and clamps both the rect and the buttons into a square whose side is
 * the screen width. It then picks which buttons show from the element type and lock status, and
 * writes the results into layout margins. The bottom-right button reports each finger step
 * together with a scale and a rotation about the frame center; getScale and
 * getRotationDegreesDelta compute these from the shared finger fields, so changeTarget must have
 * set an element before that button is touched.
 */
package com.lanredor.academy.fork.widgets.YellowFrame;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.LocaleUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

public class SelectionView extends RelativeLayout implements FrameView.OnDoubleTouchListener {

    /**
     * Element type codes compared in drawSelectionWithFrame's switch; a type outside 0 to 4 leaves
     * button visibility as it was.
     */
    public static final int NormalType = 0;
    public static final int BubbleType = 1;
    public static final int TagType = 2;
    public static final int DraggableBubbleType = 3;
    public static final int StyleTextType = 4;
    private static final String TAG = SelectionView.class.getSimpleName();

    @InjectView(R.id.frame_view)
    FrameView frame_view;
    @InjectView(R.id.editor_top_left_iv)
    ImageView editor_top_left_iv;
    @InjectView(R.id.editor_top_right_iv)
    ImageView editor_top_right_iv;
    @InjectView(R.id.editor_bottom_left_iv)
    ImageView editor_bottom_left_iv;
    @InjectView(R.id.editor_bottom_right_iv)
    ImageView editor_bottom_right_iv;
    @InjectView(R.id.draggable_point_layout_rl)
    View draggable_point_layout_rl;

    /**
     * Finger positions in raw screen pixels with Y reduced by NavHeight. Curr and Pre are the
     * latest and previous MOVE points, and getScale and getRotationDegreesDelta read both pairs.
     */
    protected double mCurrFingerDiffX;
    protected double mCurrFingerDiffY;
    protected double mPreFingerDiffX;
    protected double mPreFingerDiffY;
    protected double mDownFingerDiffX;
    protected double mDownFingerDiffY;

    /**
     * Both are set to the screen width in setUp, so all clamping treats the editing area as a
     * square of that side.
     */
    private int width;
    private int height;
    /**
     * Side of each corner button in pixels. Half of it, by integer division, turns a corner point
     * into a button's top-left margin.
     */
    private int buttonWidth = DensityUtil.dip2px(44);

    private StickerElement mCurrentStickerElement;

    private OnSelectionViewClickListener onSelectionViewClickListener;

    /**
     * 44 dp scaled by DensityUtil.getLayoutScale, subtracted from every raw touch Y before it is
     * stored or reported.
     */
    private int NavHeight;


    public SelectionView(Context context) {
        this(context, null);
    }

    public SelectionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setUp();
    }

    private void setUp() {
        // Attaches to this view before binding, because the injector searches rootView for each
        // child id and fails when one is missing.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.component_selection_view, this, true);
        // find view
        ButterKnife.inject(this, rootView);

        width = height = DensityUtil.getMetricsWidth(getContext());

        // Picks the top-left button image by locale: one drawable when LocaleUtil.isChineseCode is
        // true, the other otherwise.
        if (LocaleUtil.isChineseCode()) {
            editor_top_left_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_30_editor_text_zh));
        } else {
            editor_top_left_iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_30_editor_text_en));
        }

        double LayoutScale =DensityUtil.getLayoutScale();
        NavHeight = DensityUtil.dip2px((float) (44 * LayoutScale));

        // These callbacks fire from onDown, so they run as soon as the finger touches, not when it
        // lifts.
        editor_top_left_iv.setOnTouchListener(getTouchListener(new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (null != onSelectionViewClickListener) {
                    onSelectionViewClickListener.onEditorTextClick();
                }
                return super.onDown(e);
            }
        })));

        editor_top_right_iv.setOnTouchListener(getTouchListener(new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (null != onSelectionViewClickListener) {
                    onSelectionViewClickListener.onEditorDeleteClick();
                }
                return super.onDown(e);
            }
        })));

        editor_bottom_left_iv.setOnTouchListener(getTouchListener(new GestureDetectorCompat(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (null != onSelectionViewClickListener) {
                    onSelectionViewClickListener.onEditorMoreClick();
                }
                return super.onDown(e);
            }
        })));
        // The draggable point and the bottom-right button use raw touch listeners rather than
        // gesture detectors, because they must react to every MOVE event.
        draggable_point_layout_rl.setOnTouchListener(editorDraggblePointMoveTouchListener);
            frame_view.setOnDoubleTouchListener(this);

        editor_bottom_right_iv.setOnTouchListener(editorMoveTouchListener);

    }




    @Override
    public boolean onDoubleTouch(View v, MotionEvent event, int tapCount) {
        if (null != onSelectionViewClickListener) {
            onSelectionViewClickListener.onEditorTextDoubleClick();
        }
        return false;
    }

    /**
     * Feeds every event to the detector and returns true. Returning true on ACTION_DOWN is what
     * keeps the rest of the gesture arriving at the button.
     */
    private View.OnTouchListener getTouchListener(final GestureDetectorCompat gestureDetectorCompat) {
        return (v, event) -> {
            gestureDetectorCompat.onTouchEvent(event);
            //消耗掉事件
            return true;
        };
    }

    /**
     * Bottom-right button: each MOVE reports the finger's step since the previous event, plus that
     * step's scale and rotation about the frame center.
     */
    View.OnTouchListener editorMoveTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://01. 首先得到手指点击的坐标
                // Seeds the previous point with the down position, so the first MOVE is measured
                // from where the finger landed.
                mDownFingerDiffX = mPreFingerDiffX = event.getRawX();
                mDownFingerDiffY = mPreFingerDiffY = event.getRawY() - NavHeight;

                if (onSelectionViewClickListener != null) {
                    onSelectionViewClickListener.onEditorMoveStartClick();
                }

                break;

            case MotionEvent.ACTION_MOVE://02.手指移动后的坐标
                // The current point must be stored before getRotationDegreesDelta and getScale
                // run, and the previous point updated only after, because both methods read these
                // fields.
                mCurrFingerDiffX = event.getRawX();
                mCurrFingerDiffY = event.getRawY() - NavHeight;

                if (onSelectionViewClickListener != null) {

                    double andleDiff = getRotationDegreesDelta();
                    double actualScale = getScale();

                    // Example: with the frame center at (500,500), a step from (600,500) to
                    // (500,600) reports dx -100, dy 100, scale 1.0 (both points are 100 away) and
                    // angle -90.
                    onSelectionViewClickListener
                            .onEditorMoveClick(
                                    mCurrFingerDiffX - mPreFingerDiffX,
                                    mCurrFingerDiffY - mPreFingerDiffY,
                                    actualScale,
                                    andleDiff
                            );
                }

                // 03. 记录本次坐标，作为下次移动的起点
                mPreFingerDiffX = mCurrFingerDiffX;
                mPreFingerDiffY = mCurrFingerDiffY;
                break;

            // UP and CANCEL both end the gesture through onEditorActionUp.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onSelectionViewClickListener != null) {
                    onSelectionViewClickListener.onEditorActionUp();
                }
                break;
            }

            return true;
        }
    };


    /**
     * Moves the draggable point while keeping the offset at which it was grabbed, so the point's
     * center does not jump to the finger.
     */
    OnTouchListener editorDraggblePointMoveTouchListener = new OnTouchListener() {

        // State kept across the events of one gesture: the point's on-screen center at ACTION_DOWN
        // and the finger's offset from that center.
        private float firstLocationX = 0;
        private float firstLocationY = 0;

        private float distanceX = 0;
        private float distanceY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (onSelectionViewClickListener != null) {
                    onSelectionViewClickListener.onEditorMoveStartClick();
                }

                int[] location = new int[2];
                draggable_point_layout_rl.getLocationOnScreen(location);
                // Adds half a button side to the view's top-left screen position, treating the
                // view as buttonWidth wide and tall, to get its center.
                firstLocationX = location[0] + buttonWidth / 2;
                firstLocationY = location[1] + buttonWidth / 2;
                distanceX = event.getRawX() - firstLocationX;
                distanceY = event.getRawY() - firstLocationY;

                break;

            case MotionEvent.ACTION_MOVE:

                if (onSelectionViewClickListener != null) {
                    // Example: with the center at (400,600) and touch-down at (410,590), the
                    // offset is (10,-10); a MOVE to (500,700) then reports x 490 and y 710 minus
                    // NavHeight.
                    float x = event.getRawX() - distanceX;
                    float y = event.getRawY()- distanceY - NavHeight;
                    onSelectionViewClickListener.onEditorDraggblePointMoveClick(x, y);
                }
                break;
            // Only ACTION_UP sends onEditorActionUp here; ACTION_CANCEL matches no case and sends
            // nothing.
            case MotionEvent.ACTION_UP:
                if (onSelectionViewClickListener != null) {
                    onSelectionViewClickListener.onEditorActionUp();
                }
                break;
            }

            return true;
        }
    };

    public void setOnSelectionViewClickListener(OnSelectionViewClickListener onSelectionViewClickListener) {
        this.onSelectionViewClickListener = onSelectionViewClickListener;
    }

    /**
     * Shows the point when TextUtil.isValidate accepts the array and lockStatus is not 2 (fully
     * locked), and hides it otherwise. drawSelectionWithFrame also sets this view's visibility by
     * element type, so a later call to it overrides this result.
     */
    public void setCurrentDraggblePoint(double[] draggblePoint, int lockStatus) {
        if (TextUtil.isValidate(draggblePoint) && lockStatus != 2) {
            draggable_point_layout_rl.setVisibility(View.VISIBLE);
            setDraggblePointLocation(draggblePoint);
        } else {
            draggable_point_layout_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Reads only indices 0 and 1, truncated to int.
     */
    private void setDraggblePointLocation(double[] draggblePoint) {

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) draggable_point_layout_rl.getLayoutParams();

        int x = (int) draggblePoint[0];
        int y = (int) draggblePoint[1];

        // Centers the button-sized square on (x,y) inside the width-by-height area. Example with
        // buttonWidth 132 and width and height 1080: point (300,400) gives left, top, right and
        // bottom margins of 234, 334, 714 and 614.
        layoutParams.setMargins(x - buttonWidth / 2, y - buttonWidth / 2, width - x - buttonWidth / 2, height - y - buttonWidth / 2);

    }

    public void changeTarget(StickerElement stickerElement) {
        // Compares references, so passing the current element again does nothing. A different
        // element is redrawn from its own frame, type and lock status.
        if ( mCurrentStickerElement != stickerElement) {
            mCurrentStickerElement = stickerElement;
            setCurrentFrame(mCurrentStickerElement.getFrameRect(),mCurrentStickerElement.getElementType(),mCurrentStickerElement.getLockStatus());
        }
    }

    /**
     * Needs a current element, whose fields it overwrites. setFrameRect copies rect's values into
     * the element's existing Rect.
     */
    public void setCurrentFrame(Rect rect, int elementType, int lockStatus ) {
        mCurrentStickerElement.setFrameRect(rect);
        mCurrentStickerElement.setElementType(elementType);
        mCurrentStickerElement.setLockStatus(lockStatus);
        drawSelectionWithFrame();
    }

    /**
     * 选择控件需要的frame矩阵
     */
    public void drawSelectionWithFrame() {
        // Does nothing until an element has been set through changeTarget.
        if (mCurrentStickerElement != null) {
            float screen_scale = 1;//屏幕分辨率,安卓这里因为是dip2px ,正常是1
            Rect currentFrame = mCurrentStickerElement.getFrameRect();
            float bound_centere_x;
            float bound_centere_y;
            float bound_left_x;
            float bound_right_x;
            float bound_top_y;
            float bound_bottom_y;
            // With screen_scale at 1, the bounds equal the frame rect; the center is derived
            // first, and the edges are rebuilt from it.
            float bound_width = currentFrame.width() * screen_scale;
            float bound_height = currentFrame.height() * screen_scale;
            float center_x = currentFrame.left + bound_width / 2;
            float center_y = currentFrame.top + bound_height / 2;
            bound_left_x = center_x - bound_width / 2;
            bound_right_x = center_x + bound_width / 2;
            bound_top_y = center_y - bound_height / 2;
            bound_bottom_y = center_y + bound_height / 2;
            //限制画框必须在屏幕内
            if (bound_left_x < 0) {
                bound_left_x = 0;
            }
            if (bound_right_x > width) {
                bound_right_x = width;
            }
            if (bound_top_y < 0) {
                bound_top_y = 0;
            }
            if (bound_bottom_y > height) {
                bound_bottom_y = height;
            }
            // Each button's top-left is its corner minus half a side, which centers the button on
            // that corner.
            float button_left_x = bound_left_x - buttonWidth / 2;
            float button_right_x = bound_right_x - buttonWidth / 2;
            float button_top_y = bound_top_y - buttonWidth / 2;
            float button_bottom_y = bound_bottom_y - buttonWidth / 2;
            bound_centere_x = center_x;
            bound_centere_y = center_y;
            // 画框太小时，确保按钮离中心有一定距离
            if (bound_width <= buttonWidth * 2) {
                button_left_x = bound_centere_x - buttonWidth - buttonWidth / 2;
                button_right_x = bound_centere_x + buttonWidth - buttonWidth / 2;
            }
            if (bound_height <= buttonWidth * 2) {
                button_top_y = bound_centere_y - buttonWidth - buttonWidth / 2;
                button_bottom_y = bound_centere_y + buttonWidth - buttonWidth / 2;
            }
            // Keeps left and top in [0, side - 2×buttonWidth] and right and bottom in
            // [buttonWidth, side - buttonWidth], so every button lies fully inside the area.
            if (button_left_x < 0) {
                button_left_x = 0;
            }
            if (button_left_x > width - buttonWidth * 2) {
                button_left_x = width - buttonWidth * 2;
            }
            if (button_right_x < buttonWidth) {
                button_right_x = buttonWidth;
            }
            if (button_right_x > width - buttonWidth) {
                button_right_x = width - buttonWidth;
            }
            if (button_top_y < 0) {
                button_top_y = 0;
            }
            if (button_top_y > height - buttonWidth * 2) {
                button_top_y = height - buttonWidth * 2;
            }
            if (button_bottom_y < buttonWidth) {
                button_bottom_y = buttonWidth;
            }
            if (button_bottom_y > height - buttonWidth) {
                button_bottom_y = height - buttonWidth;
            }
            //不同样式，控制按钮的显示不一样
            switch (mCurrentStickerElement.getElementType()) {
            case NormalType://普通样式，不显示左上角的编辑按钮
                editor_top_left_iv.setVisibility(View.GONE);
                editor_top_right_iv.setVisibility(View.VISIBLE);
                editor_bottom_left_iv.setVisibility(View.VISIBLE);
                editor_bottom_right_iv.setVisibility(View.VISIBLE);
                draggable_point_layout_rl.setVisibility(View.GONE);
                break;
            case BubbleType://文字，四周都有，但是左上角这个点是编辑按钮
                editor_top_left_iv.setVisibility(View.VISIBLE);
                editor_top_right_iv.setVisibility(View.VISIBLE);

                editor_bottom_left_iv.setVisibility(View.VISIBLE);
                editor_bottom_right_iv.setVisibility(View.VISIBLE);
                draggable_point_layout_rl.setVisibility(View.GONE);
                break;
            case TagType:
                //标签样式，不显示右下角的移动按钮
                editor_top_left_iv.setVisibility(View.VISIBLE);
                editor_top_right_iv.setVisibility(View.VISIBLE);
                editor_bottom_left_iv.setVisibility(View.VISIBLE);
                editor_bottom_right_iv.setVisibility(View.GONE);
                draggable_point_layout_rl.setVisibility(View.GONE);
                break;
            case DraggableBubbleType:
                editor_top_left_iv.setVisibility(View.VISIBLE);
                editor_top_right_iv.setVisibility(View.VISIBLE);
                editor_bottom_left_iv.setVisibility(View.VISIBLE);
                editor_bottom_right_iv.setVisibility(View.VISIBLE);
                draggable_point_layout_rl.setVisibility(View.VISIBLE);
                break;
            case StyleTextType://样式字体，四个按钮都有
                editor_top_left_iv.setVisibility(View.VISIBLE);
                editor_top_right_iv.setVisibility(View.VISIBLE);
                editor_bottom_left_iv.setVisibility(View.VISIBLE);
                editor_bottom_right_iv.setVisibility(View.VISIBLE);
                draggable_point_layout_rl.setVisibility(View.GONE);
                break;
            }

            // Only left and top of these Rects are read later, by setLeftTopMargin.
            Rect topLeftButtonFrame = new Rect((int) button_left_x, (int) button_top_y, buttonWidth, buttonWidth);
            Rect topRightButtonFrame = new Rect((int) button_right_x, (int) button_top_y, buttonWidth, buttonWidth);
            Rect bottomLeftButtonFrame = new Rect((int) button_left_x, (int) button_bottom_y, buttonWidth, buttonWidth);
            Rect bottomRightButtonFrame = new Rect((int) button_right_x, (int) button_bottom_y, buttonWidth, buttonWidth);
            // Grows the frame outward by the stroke width on each side.
            RectF frameViewFrame = new RectF(bound_left_x - frame_view.LINE_STROKE_WIDTH, bound_top_y - frame_view.LINE_STROKE_WIDTH,
                    bound_right_x + frame_view.LINE_STROKE_WIDTH, bound_bottom_y + frame_view.LINE_STROKE_WIDTH);
            //frame 设置画幅，获得画幅的同时我们设置画幅
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) frame_view.getLayoutParams();
            // Falls back to twice the stroke when the clamped bounds are inverted. For example, a
            // frame from x -300 to -100 has its left clamped to 0, which leaves a width of -100
            // plus twice the stroke.
            layoutParams.width = (int) (frameViewFrame.width() > 0 ? frameViewFrame.width() : frame_view.LINE_STROKE_WIDTH * 2);
            layoutParams.height = (int) (frameViewFrame.height() > 0 ? frameViewFrame.height() : frame_view.LINE_STROKE_WIDTH * 2);
            // Caps the left and top margins at frame_view.maxX and maxY, each minus the stroke
            // width.
            layoutParams.leftMargin = (int) (frameViewFrame.left > frame_view.maxX - frame_view.LINE_STROKE_WIDTH ? frame_view.maxX - frame_view.LINE_STROKE_WIDTH : frameViewFrame.left);
            layoutParams.topMargin = (int) (frameViewFrame.top > frame_view.maxY - frame_view.LINE_STROKE_WIDTH ? frame_view.maxY - frame_view.LINE_STROKE_WIDTH : frameViewFrame.top);

            frame_view.setLayoutParams(layoutParams);
            // Any non-zero lock status is passed as true.
            frame_view.setFrame(frameViewFrame, mCurrentStickerElement.getLockStatus() != 0);

            // Status 2 hides every button and the draggable point, and skips repositioning the
            // buttons.
            if (mCurrentStickerElement.getLockStatus() == 2) {//全部锁定，不显示控制按钮，不显示拖动按钮
                editor_top_left_iv.setVisibility(View.GONE);
                editor_top_right_iv.setVisibility(View.GONE);
                editor_bottom_left_iv.setVisibility(View.GONE);
                editor_bottom_right_iv.setVisibility(View.GONE);
                draggable_point_layout_rl.setVisibility(View.GONE);
            } else {//设置控制按钮的位置
                setLeftTopMargin(editor_top_left_iv, topLeftButtonFrame);
                setLeftTopMargin(editor_top_right_iv, topRightButtonFrame);
                setLeftTopMargin(editor_bottom_left_iv, bottomLeftButtonFrame);
                setLeftTopMargin(editor_bottom_right_iv, bottomRightButtonFrame);
            }
        }
    }


    /**
     * Ratio of the current finger distance to the previous one, both measured from the frame
     * center. Example: center (500,500), previous (600,500), current (650,500) gives 150/100 =
     * 1.5.
     */
    public double getScale() {

        // The center uses integer division of the width and height.
        int centerX = mCurrentStickerElement.getFrameRect().left + mCurrentStickerElement.getFrameRect().width() / 2;
        int centerY = mCurrentStickerElement.getFrameRect().top + mCurrentStickerElement.getFrameRect().height() / 2;

        double currFingerDiff = Math.sqrt(Math.pow((mCurrFingerDiffX - centerX), 2) + Math.pow((mCurrFingerDiffY - centerY), 2));
        double preFingerDiff = Math.sqrt(Math.pow((mPreFingerDiffX - centerX), 2) + Math.pow((mPreFingerDiffY - centerY), 2));


        return currFingerDiff / preFingerDiff;
    }

    /**
     * Previous angle minus current angle about the frame center, in degrees, cast through float.
     * The result is not wrapped: a step from 179° to -179° returns 358.
     */
    public double getRotationDegreesDelta() {
        double diffRadians = Math.atan2(mPreFingerDiffY - mCurrentStickerElement.getFrameRect().centerY(), mPreFingerDiffX - mCurrentStickerElement.getFrameRect().centerX())
                - Math.atan2(mCurrFingerDiffY - mCurrentStickerElement.getFrameRect().centerY(), mCurrFingerDiffX - mCurrentStickerElement.getFrameRect().centerX());

        return (float) (diffRadians * 180 / Math.PI);
    }


    /**
     * Writes only the left and top margins, then reapplies the params so the change takes effect
     * in layout.
     */
    public void setLeftTopMargin(ImageView imageView, Rect frame) {
        RelativeLayout.LayoutParams originLayoutParams = (LayoutParams) imageView.getLayoutParams();
        originLayoutParams.leftMargin = frame.left;
        originLayoutParams.topMargin = frame.top;
        imageView.setLayoutParams(originLayoutParams);
    }

}
