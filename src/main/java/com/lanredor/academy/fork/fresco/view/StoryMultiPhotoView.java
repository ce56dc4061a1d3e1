package com.lanredor.academy.fork.fresco.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.MultiDraweeHolder;

import java.util.List;

/**
 * Draws the photos of one story stacked top to bottom, one Drawee per Uri, each
 * itemPhotoWidth x itemPhotoHeight. The owner sizes the view to hold them all.
 */
public class StoryMultiPhotoView extends View {

    private final MultiDraweeHolder<GenericDraweeHierarchy> mMultiDraweeHolder = new MultiDraweeHolder<>();
    private int mItemPhotoWidth;
    private int mItemPhotoHeight;

    public StoryMultiPhotoView(Context context) {
        this(context, null);
    }

    public StoryMultiPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sizes are read only in setImageUriList, so set both before it. Later changes do not move
     * drawables already placed.
     */
    public StoryMultiPhotoView setItemPhotoWidth(int itemPhotoWidth) {
        mItemPhotoWidth = itemPhotoWidth;
        return this;
    }

    public StoryMultiPhotoView setItemPhotoHeight(int itemPhotoHeight) {
        mItemPhotoHeight = itemPhotoHeight;
        return this;
    }

    public void setImageUriList(List<Uri> uriList) {
        // Detached before clearing, so the old controllers let go of their images. Every call
        // replaces all the photos.
        mMultiDraweeHolder.onDetach();
        mMultiDraweeHolder.clear();
        // A null list leaves the view empty.
        if (uriList != null) {
            for (int i = 0; i < uriList.size(); i++) {
                DraweeHolder<GenericDraweeHierarchy> holder = DraweeHolder.create(
                        new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(0).build(), getContext());
                holder.setController(Fresco.newDraweeControllerBuilder().setUri(uriList.get(i)).build());
                Drawable drawable = holder.getTopLevelDrawable();
                // Photo i spans i*h to (i+1)*h: with h 300, photo 2 spans 600 to 900.
                drawable.setBounds(0, i * mItemPhotoHeight, mItemPhotoWidth, (i + 1) * mItemPhotoHeight);
                // Lets the drawable's invalidations redraw this view; verifyDrawable below accepts
                // them.
                drawable.setCallback(this);
                mMultiDraweeHolder.add(holder);
            }
        }
        // Attached only while in a window; otherwise onAttachedToWindow attaches them later.
        if (isAttachedToWindow()) {
            mMultiDraweeHolder.onAttach();
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mMultiDraweeHolder.onAttach();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mMultiDraweeHolder.onDetach();
    }

    /**
     * A temporary detach, as in a recycling list, also releases the images and takes them back
     * when it ends.
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        mMultiDraweeHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        mMultiDraweeHolder.onAttach();
    }

    /**
     * These drawables are not the view's own background, so they must be accepted here or their
     * redraw requests are ignored.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        return mMultiDraweeHolder.verifyDrawable(who) || super.verifyDrawable(who);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mMultiDraweeHolder.draw(canvas);
    }
}
