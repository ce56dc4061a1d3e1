package com.lanredor.academy.fork.bean.user;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Upload token for a new avatar picture, passed to UploadRequestManager.uploadFile.
 */
public class UserAvatarBean {

    public String avatar_token;

    /**
     * Returns null for an invalid string and for malformed JSON, the latter after
     * exceptionCallback runs. A body without avatar_token gives a bean whose token is null.
     */
    public static UserAvatarBean parse(String jsonString, IExceptionCallback exceptionCallback) {
        UserAvatarBean result = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            result = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<UserAvatarBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return result;
    }
}
