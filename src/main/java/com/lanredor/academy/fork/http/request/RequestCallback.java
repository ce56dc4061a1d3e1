package com.lanredor.academy.fork.http.request;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.support.debug.LogUtil;

/**
 * Result of one API call, delivered on the main thread by RequestManager. T is JSONObject or
 * JSONArray, the top-level type the call returns. error gets the server's error body, onFailure
 * a transport or parse failure; both log here and are extended by the controllers.
 */
public abstract class RequestCallback<T> {

    private static final String TAG = "RequestCallback";

    /**
     * Called only for a 2xx body that parses as T.
     */
    public abstract void onSuccess(T t);

    /**
     * The default only logs; overrides that call super keep the log. A null bean logs nothing.
     */
    public void error(ErrorBean errorBean) {
        if (errorBean != null) {
            LogUtil.e(TAG, "error_code " + errorBean.error_code + ": " + errorBean.message);
        }
    }

    /**
     * TimeoutError, NoConnectionError, ParseError or ServerError, as chosen by RequestManager.
     */
    public void onFailure(VolleyError volleyError) {
        LogUtil.e(TAG, "failure", volleyError);
    }
}
