/* Stand-in for XGPush's XGIOperateCallback (com.tencent.android.tpush): a plain stand-in, the callback of registerPush. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
