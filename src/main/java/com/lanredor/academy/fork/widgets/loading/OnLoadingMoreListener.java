package com.lanredor.academy.fork.widgets.loading;

/**
 * 加载监听接口
 * 
 */
public interface OnLoadingMoreListener {
    
    /**
     * 开始加载下一页数据<br>
     **/
    void onLoadMore();
    
    /**
     * 加载状态回调<br>
     **/
    void onState(LoadingFooterView.State state);
    
}
