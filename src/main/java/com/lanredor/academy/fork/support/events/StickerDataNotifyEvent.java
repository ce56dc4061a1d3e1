/*
 * Carries no data; the event type by itself is the notification.
 */
package com.lanredor.academy.fork.support.events;

public class StickerDataNotifyEvent {
}
