package com.lanredor.academy.fork.widgets.loading;

/**
 * 加载监听接口
 * 
 */
public interface OnClickLoadListener {
    
    /**
     * 开始加载数据<br>
     **/
    public void onClickLoading();
    
}
