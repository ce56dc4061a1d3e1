/*
 * Carries no data; receiving an instance of this type is the whole signal.
 */
package com.lanredor.academy.fork.support.events;

public class RefreshNotificationMessageCountEvent {
}
