/*
 * Wraps an inflated loading view and shows it only while its State is Loading, hiding it in every
 * other state. Callers place the view from getView in their own layout and drive it through
 * setState, either at once or after a delay posted on the view.
 */
package com.lanredor.academy.fork.widgets.loading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanredor.academy.fork.R;

public class LoadingFooter {
    public enum State {
        Idle/* 空闲的状态 */
        , TheEnd/* 加载到结尾 */
        , Loading/* 加载中 */
        , TheOver// 自定义的结尾
    }
    
    protected View mLoadingFooter;
    protected State mState = State.Idle;
    
    @SuppressLint("InflateParams")
    public LoadingFooter(Context context) {
        // Inflated with a null parent, so no container supplies layout params; the caller attaches
        // the view.
        mLoadingFooter = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        mLoadingFooter.setVisibility(View.GONE);
        setState(State.Idle);
    }
    
    public View getView() {
        return mLoadingFooter;
    }
    
    public State getState() {
        return mState;
    }

    /**
     * Posts the change on the view's queue, so after delay milliseconds the one-argument setState
     * runs on the UI thread with the same equality check.
     */
    public void setState(final State status, long delay) {
        mLoadingFooter.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(status);
            }
        }, delay);
    }
    
    public void setState(State status) {
        // Repeating the current state does nothing; the constructor's Idle call returns here, and
        // the line before it has already hidden the view.
        if (mState == status) {
            return;
        }
        mState = status;
        switch (status) {
            case Idle:
                mLoadingFooter.setVisibility(View.GONE);
                break;
            case Loading:
                mLoadingFooter.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                mLoadingFooter.setVisibility(View.GONE);
                break;
            case TheOver:
                mLoadingFooter.setVisibility(View.GONE);
                break;
            default:
                mLoadingFooter.setVisibility(View.GONE);
                break;
        }
    }
}
