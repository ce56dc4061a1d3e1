package com.lanredor.academy.fork.support.callbacks;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.ui.adapter.entities.ContactUserEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PushEntity;
import com.lanredor.academy.fork.ui.adapter.entities.SuggestUserWithSocialEntity;

import java.util.List;

/**
 * Result callback of the controllers; every method is a no-op that callers override.
 */
public abstract class IControllerCallback<T> {

    public void success(T t, String json, long cursorId, boolean isAllDone) {
    }

    public void error(ErrorBean errorBean) {
    }

    /**
     * Receives the VolleyError itself, while error gets an ErrorBean; a caller that overrides only
     * one misses the other outcome.
     */
    public void failure(VolleyError volleyError) {
    }

    public void successWithPush(List<PushEntity> pushEntities, boolean result, boolean allOn) {
    }

    public void successWithBatch(List<SuggestUserWithSocialEntity> suggestUserWithSocialEntities, List<ContactUserEntity> contactUserEntityList) {
    }
}
