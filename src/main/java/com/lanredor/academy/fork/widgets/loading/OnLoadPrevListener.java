package com.lanredor.academy.fork.widgets.loading;

/**
 * 加载监听接口
 * 
 */
public interface OnLoadPrevListener {
    
    /**
     * 开始加载上一页数据<br>
     **/
    public void onLoadPrev();
    
}
