/*
 * Pairs a refresh source, NetType or LocalType, with a notification-type string; both are fixed at
 * construction.
 */
package com.lanredor.academy.fork.support.events;

public class RefreshNotificationMessageEvent {

    public static final String NetType = "net_type";
    public static final String LocalType = "local_type";

    /**
     * The only constructor assigns this field, so the NetType default is always replaced.
     */
    private String refreshType = NetType;
    private String notificationType;

    public RefreshNotificationMessageEvent(String refreshType, String notificationType) {
        this.refreshType = refreshType;
        this.notificationType = notificationType;
    }



    public String getRefreshType() {
        return refreshType;
    }



    public String getNotificationType() {
        return notificationType;
    }

}
