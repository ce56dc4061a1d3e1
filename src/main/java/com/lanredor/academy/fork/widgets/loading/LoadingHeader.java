/*
 * Same state machine as the footer, used for a list header: the inflated view is visible only in
 * the Loading state and hidden otherwise. Unlike the footer, the context constructor does not call
 * setState, so the view starts hidden with mState at its Idle default.
 */
package com.lanredor.academy.fork.widgets.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.lanredor.academy.fork.R;

public class LoadingHeader {
    public enum State {
        Idle/* 空闲的状态 */
        , TheEnd/* 加载到结尾 */
        , Loading/* 加载中 */
        , TheOver// 自定义的结尾
    }
    
    protected View mLoadingHeader;
    protected State mState = State.Idle;

    public LoadingHeader(){};
    public LoadingHeader(Context context) {
        mLoadingHeader = LayoutInflater.from(context).inflate(R.layout.layout_loading, null);
        mLoadingHeader.setVisibility(View.GONE);
    }

    public View getView() {
        return mLoadingHeader;
    }
    
    public State getState() {
        return mState;
    }

    /**
     * Defers the change by delay milliseconds through the header view's message queue.
     */
    public void setState(final State status, long delay) {
        mLoadingHeader.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(status);
            }
        }, delay);
    }
    
    public void setState(State status) {
        // A request for the current state returns before touching visibility, so repeated calls
        // leave the view unchanged.
        if (mState == status) {
            return;
        }
        mState = status;
        switch (status) {
            case Idle:
                mLoadingHeader.setVisibility(View.GONE);
                break;
            case Loading:
                mLoadingHeader.setVisibility(View.VISIBLE);
                break;
            case TheEnd:
                mLoadingHeader.setVisibility(View.GONE);
                break;
            case TheOver:
                mLoadingHeader.setVisibility(View.GONE);
                break;
            default:
                mLoadingHeader.setVisibility(View.GONE);
                break;
        }
    }
}
