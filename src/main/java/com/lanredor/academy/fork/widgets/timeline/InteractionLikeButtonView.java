/*
 * Draws only the like button, in its liked or unliked icon, and reports taps on it, as a companion
 * to InteractionButtonView. onDraw repeats that view's gap arithmetic, including the comment and
 * fork-or-repost label widths, so the like slot lands where the sibling leaves blank space. The
 * two line up when stacked at equal width with equal fork flag. A single entity holds the slot's
 * bounds for onTouchEvent to hit-test.
 */
package com.lanredor.academy.fork.widgets.timeline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.R;

public class InteractionLikeButtonView extends View {

	private float mTextSize;
	private TextPaint mTextPaint;
	private float mTextPaintTop;

	private String likeContent;
	private String commentContent;
	private String forkContent;
	private String repostContent;

	/**
	 * Holds the like slot's hit rect, replaced on each onDraw, and the listener from
	 * setLikeListener.
	 */
	private InteractionEntity mInteractionLikeEntity;

	/**
	 * These match InteractionButtonView's constants; the like slot only lines up with the gap that
	 * view leaves while they agree.
	 */
	private static final int TOP_MARGIN = dip2px(10);
	private static final int HEIGHT = dip2px(40);
	private static final int IMAGE_WDITH = dip2px(20);
	private static final int IMAGE_PADDING = dip2px(8);
	private static final int PADDING = dip2px(30);

	private boolean isLike;
	private boolean isFork;

	public InteractionLikeButtonView(Context context) {
		this(context, null);
	}

	public InteractionLikeButtonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InteractionLikeButtonView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTextSize = sp2px(15);

		setUp(attrs, defStyleAttr);
	}

	private void setUp(AttributeSet attrs, int defStyleAttr) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.InteractionButtonView, defStyleAttr, 0);

		int indexCount = ta.getIndexCount();
		int attr;

		for (int i = 0; i < indexCount; i++) {
			attr = ta.getIndex(i);

			switch (attr) {
			// index of the text size attribute
			case 0:
				mTextSize = ta.getDimension(attr, mTextSize);
				break;

			default:
				break;
			}
		}

		ta.recycle();

		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(getContext().getResources().getColor(
				R.color.colorBlack));
		mTextPaint.setFlags(mTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		// The label widths, and through them the gap below, are measured with this typeface.
		mTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/AvenirNextCondensed-Medium.ttf"));

		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		mTextPaintTop = Math.abs(fontMetrics.top);

		likeContent = getContext().getString(R.string.BUTTON_LIKE);
		commentContent = getContext().getString(R.string.BUTTON_COMMENT);
		forkContent = getContext().getString(R.string.BUTTON_REPOST_FORK);
		repostContent = getContext().getString(R.string.BUTTON_REPOST);

		mInteractionLikeEntity = new InteractionEntity();
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long startTime = System.currentTimeMillis();
		
		Bitmap newBitmap = null;
		
		int width = getWidth();
		int height = HEIGHT;
		
		Rect textRect = new Rect();
		
		mTextPaint.getTextBounds(likeContent, 0, likeContent.length(), textRect);
		int likeTextWidth = textRect.width();
		
		// The comment and fork label widths are measured only to reproduce the sibling's gap;
		// neither label is drawn here.
		mTextPaint.getTextBounds(commentContent, 0, commentContent.length(), textRect);
		int commentTextWidth = textRect.width();
		
		String forkStr = null;
		if(isFork){
			forkStr = forkContent;
		} else {
			forkStr = repostContent;
		}
		
		mTextPaint.getTextBounds(forkStr, 0, forkStr.length(), textRect);
		int forkTextWidth = textRect.width();
		
		// Integer division, as in InteractionButtonView: at density 2, width 1080 and label widths
		// 60, 100, 80 this gives 184.
		float button_empty_width = (width - PADDING * 2 - IMAGE_WDITH * 3  - IMAGE_PADDING * 3 - likeTextWidth - commentTextWidth - forkTextWidth) / 3;
		
		// Takes effect at the next draw; setIsLike does not redraw the view.
		if(isLike){
			newBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.icon_20_like_activated);
		} else {
			newBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.icon_20_like);
		}
		// Example: icon at 60 + 92 = 152, label at 152 + 56 = 208.
		float currentLeftLocation = PADDING + button_empty_width / 2;
		float currentTopLocation = (height - IMAGE_WDITH) / 2.0F + TOP_MARGIN;
		
		canvas.drawBitmap(newBitmap, currentLeftLocation, currentTopLocation, null);
		
		currentLeftLocation += IMAGE_WDITH + IMAGE_PADDING;
		canvas.drawText(likeContent, currentLeftLocation, mTextPaintTop + currentTopLocation, mTextPaint);
		
		currentLeftLocation += likeTextWidth + button_empty_width / 2;
		// Starts at PADDING, so the left half gap is included, and ends at 208 + 60 + 92 = 360 in
		// the example, where InteractionButtonView's comment slot begins; it spans the full view
		// height.
		mInteractionLikeEntity.setRect(new Rect(PADDING, 0, (int) currentLeftLocation, getHeight()));
		
		newBitmap.recycle();
		
		long endTime = System.currentTimeMillis();
		
		Log.d("inter", "time:"+(endTime - startTime));
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Fires the like listener on ACTION_UP strictly inside the rect from the last draw; returning
	 * true keeps the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float y = event.getY();
			
			InteractionEntity entity = mInteractionLikeEntity;
			Rect rect = entity.getRect();
			
			if (rect.left < x && x < rect.right) {
				if (rect.top < y && y < rect.bottom) {
					if (entity.getListener() != null) {
						entity.getListener().onClick(this);
					}
				}
			}
			
			break;
		}

		return true;
	}

	public void setLikeListener(OnClickListener listener) {
		this.mInteractionLikeEntity.setListener(listener);
	}


	public void setIsFork(boolean isFork) {
		this.isFork = isFork;
	}
	
	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	/**
	 * Same rounding as InteractionButtonView.dip2px: at density 2.625, 8 dp gives 21 + 0.5,
	 * truncated to 21.
	 */
	public static int dip2px(float dpValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 15 sp at scaledDensity 3 gives (15 - 0.5) * 3 = 43.5, truncated to 43.
	 */
	public static int sp2px(int spValue) {
		final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
		return (int) ((spValue - 0.5f) * fontScale);
	}
	
	/**
	 * Uniform scale by srcLength over the width; only the width is guaranteed to equal srcLength.
	 */
	public static Bitmap squareScaleBitmap(Bitmap bitmap, float srcLength) {  
        Matrix matrix = new Matrix();  
        float sx = srcLength / bitmap.getWidth();  
        matrix.postScale(sx, sx);  
        return  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
    }
}
