package com.lanredor.academy.fork.bean.user;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Answer of the version check: the lowest supported version code, whether an older app must quit,
 * and the change log shown in the upgrade dialog.
 */
public class UpgradeBean {

    public int version;
    public boolean need_force_quit;
    public String changelog;

    /**
     * Returns null for an invalid string and for malformed JSON, the latter after
     * exceptionCallback runs. A missing version reads as 0 and a missing need_force_quit as false.
     */
    public static UpgradeBean parse(String jsonString, IExceptionCallback exceptionCallback) {
        UpgradeBean result = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            result = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<UpgradeBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return result;
    }
}
