/*
 * Carries no data; sending an instance of this type is the whole message.
 */
package com.lanredor.academy.fork.support.events;

public class SubscribeTagEvent {
}
