/*
 * Event with no fields; subscribers react only to its class.
 */
package com.lanredor.academy.fork.support.events;

public class EmptyEvent {
}
