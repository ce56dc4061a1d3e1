package com.lanredor.academy.fork.widgets.loading;

/**
 * 加载监听接口
 * 
 */
public interface OnLoadNextListener {
    
    /**
     * 开始加载下一页数据<br>
     **/
    public void onLoadNext();
    
}
