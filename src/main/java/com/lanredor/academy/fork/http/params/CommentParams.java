/*
 * Builds the JSON body for posting a comment: the text and the target id sit under a "comment"
 * key, with the id sent as a string.
 */
package com.lanredor.academy.fork.http.params;

import com.lanredor.academy.fork.support.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class CommentParams extends BaseParams{

    private final static String comment_str = "comment";
    private final static String text_str = "text";
    private final static String comment_to_id_str = "comment_to_id";

    private String text;
    private int comment_to_id;


    public CommentParams(String text, int comment_to_id) {
        this.text = text;
        this.comment_to_id = comment_to_id;
    }

    /**
     * Factory that does exactly what the constructor does.
     */
    public static CommentParams getInstance(String text, int comment_to_id) {
        return new CommentParams(text, comment_to_id);
    }

    @Override
    public String getRequestParam() {
        Map<String, Object> mapParam = new HashMap<String, Object>();

        Map<String, String> commentMap = new HashMap<String, String>();
        commentMap.put(text_str, text);
        commentMap.put(comment_to_id_str, String.valueOf(comment_to_id));

        mapParam.put(comment_str, commentMap);

        return JsonUtil.mapToJsonString(mapParam);
    }
}
