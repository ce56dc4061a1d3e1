package com.lanredor.academy.fork.bean.user;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Upload token for a new cover picture, passed to UploadRequestManager.uploadFile.
 */
public class UserCoverBean {

    public String cover_token;

    /**
     * Returns null for an invalid string and for malformed JSON, the latter after
     * exceptionCallback runs. A body without cover_token gives a bean whose token is null.
     */
    public static UserCoverBean parse(String jsonString, IExceptionCallback exceptionCallback) {
        UserCoverBean result = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            result = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<UserCoverBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return result;
    }
}
