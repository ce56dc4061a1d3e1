package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.addons.AddonsBean;
import com.lanredor.academy.fork.bean.addons.AddonsCountBean;
import com.lanredor.academy.fork.bean.addons.TrendsBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.http.request.AddonRequestManager;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Addons (stickers and trends) controller over AddonRequestManager; the callback may be null.
 */
public class AddonController {

    /**
     * Fetches the addons count. With a null callback the request still goes out and every outcome
     * is dropped.
     */
    public static void getAddonsCount(final IControllerCallback<AddonsCountBean> callback) {
        AddonRequestManager.getAddonsCount(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // On malformed JSON the lambda reports failure and parse returns null. success
                // below is still called with that null bean, so a callback can see failure
                // followed by success(null).
                AddonsCountBean addonsCountBean = AddonsCountBean.parse(jsonObject.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    // The raw JSON text is passed along with the parsed bean.
                    callback.success(addonsCountBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // The base handling runs before the controller callback is told.
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Fetches recommended stickers as a JSON array. Same callback contract as getAddonsCount.
     */
    public static void getStickersRecommend(final IControllerCallback<List<AddonsBean>> callback) {
        AddonRequestManager.getStickersRecommend(new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // Malformed JSON gives failure first, then success with a null list.
                List<AddonsBean> addonsBeanList = AddonsBean.parseList(jsonArray.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    callback.success(addonsBeanList, jsonArray.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Fetches trends addons. Same callback contract as getAddonsCount.
     */
    public static void getTrendsAddons(final IControllerCallback<TrendsBean> callback) {
        AddonRequestManager.getTrendsAddons(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Malformed JSON gives failure first, then success with a null bean.
                TrendsBean trendsBean = TrendsBean.parse(jsonObject.toString(), () -> {
                    if (callback != null) {
                        callback.failure(new VolleyError());
                    }
                });
                if (callback != null) {
                    callback.success(trendsBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }
}
