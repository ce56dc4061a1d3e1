package com.lanredor.academy.fork.bean.error;

import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

/**
 * Body of a failed API call: {"error":true,"error_code":N,"message":"..."} (or "error_msg"); RequestManager builds
 * it from the error response and hands it to RequestCallback.error.
 */
public class ErrorBean {

    public boolean error;
    public int error_code;
    /** Also read from "error_msg". */
    @SerializedName(value = "message", alternate = {"error_msg"})
    public String message;

    /**
     * Returns null for an invalid string and also for malformed JSON, the latter after
     * exceptionCallback runs, which must then not be null. Fields missing from a valid body keep
     * their defaults.
     */
    public static ErrorBean parse(String jsonString, IExceptionCallback exceptionCallback) {
        ErrorBean errorBean = null;
        if (!TextUtil.isValidate(jsonString)) return null;
        try {
            errorBean = JsonParserUtil.deserializeByJson(jsonString, new TypeToken<ErrorBean>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            exceptionCallback.doException();
        }
        return errorBean;
    }
}
