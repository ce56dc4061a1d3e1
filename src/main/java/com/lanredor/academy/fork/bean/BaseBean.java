/*
 * Generic JSON-to-object helpers: each method checks the text with TextUtil.isValidate, passes it
 * with a Gson type token to JsonParserUtil.deserializeByJson and returns the cast result. Text
 * that fails the check gives null with no callback. A JsonSyntaxException is reported through the
 * callback and also gives null.
 */
package com.lanredor.academy.fork.bean;

import com.lanredor.academy.fork.bean.utils.JsonParserUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BaseBean {

   
    public static <T> T parse(final String json,IExceptionCallback iExceptionCallback) {
        
        T data=null;
        if(TextUtil.isValidate(json)){
            try {
                    data = (T) JsonParserUtil.deserializeByJson(json, new TypeToken<T>() {}.getType());
                    
             } catch (JsonSyntaxException e) {
                 iExceptionCallback.doException();
             }
         
        }
        
        return data;
    }

    /**
     * Same flow as parse, but the token wraps T in a List.
     */
    public static <T> T parseList(final String json,IExceptionCallback iExceptionCallback) {
        T data=null;
        if(TextUtil.isValidate(json)){
            try {
                data = (T) JsonParserUtil.deserializeByJson(json, new TypeToken<List<T>>() {}.getType());
             } catch (JsonSyntaxException e) {
                 iExceptionCallback.doException();
             }
         
        }
        
        return data;
    }
}
