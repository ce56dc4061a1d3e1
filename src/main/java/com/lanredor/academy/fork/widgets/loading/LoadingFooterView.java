package com.lanredor.academy.fork.widgets.loading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.lanredor.academy.fork.R;

/**
 * Loading row for the foot of a RecyclerView, on the layout of LoadingFooter; only Loading shows
 * it. NetWorkError marks a failed page, which the scroll listener asks for again at the bottom.
 */
public class LoadingFooterView {
    public enum State {
        Idle/* 空闲的状态 */
        , TheEnd/* 加载到结尾 */
        , Loading/* 加载中 */
        , TheOver// 自定义的结尾
        , NetWorkError/* 网络错误 */
    }

    private View mLoadingFooterView;
    private State mState = State.Idle;

    @SuppressLint("InflateParams")
    public LoadingFooterView(Activity activity) {
        // Inflated without a parent, so the root's layout attributes are not applied until the
        // caller attaches it. It starts hidden.
        mLoadingFooterView = LayoutInflater.from(activity).inflate(R.layout.layout_loading, null);
        mLoadingFooterView.setVisibility(View.GONE);
    }

    public View getLoadingFooterView() {
        return mLoadingFooterView;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
        // Every state but Loading hides the row, NetWorkError and TheEnd included.
        mLoadingFooterView.setVisibility(state == State.Loading ? View.VISIBLE : View.GONE);
    }
}
