package com.lanredor.academy.fork.http.params;

/**
 * Base of the request-body builders; a subclass that sends a body overrides getRequestParam.
 */
public class BaseParams {

    /**
     * The JSON body text of the request; null here, meaning no body.
     */
    public String getRequestParam() {
        // null: a POST then sends an empty body, and a DELETE none.
        return null;
    }
}
