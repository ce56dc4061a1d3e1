/*
 * Paints the comment and fork-or-repost buttons of a timeline item and turns taps on them into
 * click callbacks. Each onDraw measures the three labels and splits the leftover width into three
 * equal gaps. It then skips the first (like) slot, draws icon and label for the other two, and
 * stores each slot's bounds in an entity. onTouchEvent hit-tests those stored bounds, so taps only
 * work after a draw. InteractionLikeButtonView runs the same arithmetic for the like slot, so the
 * two line up at equal width and fork flag.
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
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.support.utils.FontsUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InteractionButtonView extends View {

	private float mTextSize;
	private TextPaint mTextPaint;
	private float mTextPaintTop;

	private String likeContent;
	private String commentContent;
	private String forkContent;
	private String repostContent;

	/**
	 * Holds two entities, created in setUp and addressed by CommentIndex and ForkIndex; each pairs
	 * a hit rect with a listener.
	 */
	private List<InteractionEntity> mInteractionEntityList;

	/**
	 * Pixel sizes computed once at class load from the system display metrics, not from this
	 * view's context.
	 */
	private static final int TOP_MARGIN = dip2px(10);
	private static final int HEIGHT = dip2px(40);
	private static final int IMAGE_WDITH = dip2px(20);
	private static final int IMAGE_PADDING = dip2px(8);
	private static final int PADDING = dip2px(30);

	private static final int CommentIndex = 0;
	private static final int ForkIndex = 1;

	private float button_empty_width;

	private boolean isFork;

	public InteractionButtonView(Context context) {
		this(context, null);
	}

	public InteractionButtonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InteractionButtonView(Context context, AttributeSet attrs,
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

		// The TypedArray is recycled once read. mTextSize keeps the sp2px(15) default when the
		// attribute is absent.
		ta.recycle();

		mTextPaint = new TextPaint();
		mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		mTextPaint.setTextSize(mTextSize);
		mTextPaint.setColor(getContext().getResources().getColor(
				R.color.colorBlack));
		mTextPaint.setFlags(mTextPaint.getFlags() | Paint.SUBPIXEL_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTypeface(FontsUtil.setAMediumTypeFace());

		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		// Distance from the baseline up to the font's top; adding it to the icon's top puts the
		// text's top level with the icon.
		mTextPaintTop = Math.abs(fontMetrics.top);

		likeContent = getContext().getString(R.string.BUTTON_LIKE);
		commentContent = getContext().getString(R.string.BUTTON_COMMENT);
		forkContent = getContext().getString(R.string.BUTTON_REPOST_FORK);
		repostContent = getContext().getString(R.string.BUTTON_REPOST);

		mInteractionEntityList = new ArrayList<InteractionEntity>();
		mInteractionEntityList.add(new InteractionEntity());
		mInteractionEntityList.add(new InteractionEntity());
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
		
		// All operands are ints, so the division truncates before the float assignment. Example at
		// density 2, width 1080, label widths 60, 100 and 80: (1080 - 120 - 120 - 48 - 240) / 3 =
		// 184. A narrow view or long labels make it negative.
		button_empty_width = (width - PADDING * 2 - IMAGE_WDITH * 3  - IMAGE_PADDING * 3 - likeTextWidth - commentTextWidth - forkTextWidth) / 3;
		
		float currentLeftLocation = PADDING + button_empty_width / 2;
		// At density 2: (80 - 40) / 2 + 20 = 40 pixels from the top.
		float currentTopLocation = (height - IMAGE_WDITH) / 2.0F + TOP_MARGIN;
		
		// skip the like slot, which is drawn by InteractionLikeButtonView
		currentLeftLocation += IMAGE_WDITH + IMAGE_PADDING + likeTextWidth + button_empty_width / 2;
		newBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.icon_20_comment);
		// In the example the like slot ends at 152 + 208 = 360, and this extra half gap puts the
		// comment icon at 452.
		currentLeftLocation += button_empty_width / 2;
		
		canvas.drawBitmap(newBitmap, currentLeftLocation, currentTopLocation, null);

		currentLeftLocation += IMAGE_WDITH + IMAGE_PADDING;
		canvas.drawText(commentContent, currentLeftLocation, mTextPaintTop + currentTopLocation, mTextPaint);

		currentLeftLocation += commentTextWidth + button_empty_width / 2;
		// The rect spans the whole slot including both half gaps and the full view height: 700 -
		// 184 - 40 - 16 - 100 = 360 to 700 in the example.
		mInteractionEntityList.get(CommentIndex).setRect(new Rect((int) (currentLeftLocation - button_empty_width - IMAGE_WDITH - IMAGE_PADDING - commentTextWidth), 0, (int) currentLeftLocation, getHeight()));
		
		if(isFork){
			newBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.icon_20_fork);
		} else {
			newBitmap = BitmapFactory.decodeResource(getResources() , R.drawable.icon_20_repost);
		}
		currentLeftLocation += button_empty_width / 2;
		canvas.drawBitmap(newBitmap, currentLeftLocation, currentTopLocation, null);

		currentLeftLocation += IMAGE_WDITH + IMAGE_PADDING;
		canvas.drawText(forkStr, currentLeftLocation, mTextPaintTop + currentTopLocation, mTextPaint);

		currentLeftLocation += forkTextWidth + button_empty_width / 2;
		// In the example the fork slot covers 700 to 1020, ending at width minus PADDING.
		mInteractionEntityList.get(ForkIndex).setRect(new Rect((int) (currentLeftLocation - forkTextWidth - IMAGE_WDITH - IMAGE_PADDING - button_empty_width), 0, (int) currentLeftLocation, getHeight()));
	
		newBitmap.recycle();
		
		long endTime = System.currentTimeMillis();
		
		Log.d("inter", "time:"+(endTime - startTime));
	}

	/**
	 * Acts only on ACTION_UP. Returning true for every event keeps the gesture coming to this view
	 * through to ACTION_UP. Bounds are strict, so a tap exactly on an edge hits nothing, and the
	 * first matching slot ends the search even without a listener.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float y = event.getY();
			
			for (InteractionEntity entity : mInteractionEntityList) {
				Rect rect = entity.getRect();
				
				if(!TextUtil.isValidate(rect)){
					continue;
				}
				
				if (rect.left < x && x < rect.right) {
					if (rect.top < y && y < rect.bottom) {
						if (entity.getListener() != null) {
							entity.getListener().onClick(this);
						}
						
						break;
					}
				}
			}
			
			break;
		}

		return true;
	}

	public void setCommentListener(OnClickListener listener) {
		this.mInteractionEntityList.get(CommentIndex).setListener(listener);
	}

	public void setForkListener(OnClickListener listener) {
		this.mInteractionEntityList.get(ForkIndex).setListener(listener);
	}

	/**
	 * Chooses fork versus repost label and icon at the next onDraw; it does not redraw the view
	 * itself.
	 */
	public void setIsFork(boolean isFork) {
		this.isFork = isFork;
	}
	
	/**
	 * Value from the most recent onDraw, 0 before the first one.
	 */
	public float getButtonEmptyWidth(){
		return button_empty_width;
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	/**
	 * Rounds to the nearest pixel: at density 2.625, 20 dp gives 52.5 + 0.5, truncated to 53.
	 */
	public static int dip2px(float dpValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Subtracts half a unit before scaling, then truncates: 15 sp at scaledDensity 2 gives (15 -
	 * 0.5) * 2 = 29.
	 */
	public static int sp2px(int spValue) {
		final float fontScale = Resources.getSystem().getDisplayMetrics().scaledDensity;
		return (int) ((spValue - 0.5f) * fontScale);
	}
	
	/**
	 * Scales both axes by srcLength over the width, so only the width becomes srcLength: a 40x60
	 * bitmap with srcLength 20 becomes 20x30.
	 */
	public static Bitmap squareScaleBitmap(Bitmap bitmap, float srcLength) {  
        Matrix matrix = new Matrix();  
        float sx = srcLength / bitmap.getWidth();  
        matrix.postScale(sx, sx);  
        return  Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);  
    }
}
