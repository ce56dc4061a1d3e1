/*
 * Carries one share result code, 0 to 2 by the constants below, in a public field with no getter.
 */
package com.lanredor.academy.fork.support.events;

public class SyncToWeiboEvent {

    public static final int SHARE_SUCCESS=0;
    public static final int SHARE_FAILED=1;
    public static final int NETWORK_ERROR=2;
    public int shareResultType;

    public SyncToWeiboEvent(int shareResultType) {
        this.shareResultType = shareResultType;
    }
}
