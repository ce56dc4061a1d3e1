package com.lanredor.academy.fork.support.enums;

/**
 * 推送Notification类型枚举
 */

public enum PushNotificationType {
    /**
     * Kinds of push notification the app tells apart, one constant per notification source.
     */
    Like,
    Comment,
    Mention,
    Fork,
    Follow,
    Join,
    System// System's type of notification
}
