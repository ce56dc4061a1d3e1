/*
 * Carries a recommendation type: MoreType by default, or whatever string the one-argument
 * constructor receives.
 */
package com.lanredor.academy.fork.support.events;

public class StickersRecommendEvent {

    /**
     * This refers to MoreType before its declaration, which compiles because MoreType is a
     * compile-time constant string.
     */
    private String type = MoreType;
    public static final String MoreType = "MoreType";

    public static final String OnceType = "OnceType";

    public StickersRecommendEvent() {
    }

    public StickersRecommendEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
