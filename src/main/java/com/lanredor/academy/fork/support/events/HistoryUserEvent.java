/*
 * Event with no fields; only its class is meaningful.
 */
package com.lanredor.academy.fork.support.events;

public class HistoryUserEvent {
}
