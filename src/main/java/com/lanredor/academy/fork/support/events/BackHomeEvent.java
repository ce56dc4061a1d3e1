package com.lanredor.academy.fork.support.events;

/**
 * 返回首页eventbus
 */

public class BackHomeEvent {
}
