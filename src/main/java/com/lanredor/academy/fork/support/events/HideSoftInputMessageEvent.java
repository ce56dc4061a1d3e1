package com.lanredor.academy.fork.support.events;

/**
 * 隐藏软键盘的eventbus
 */

public class HideSoftInputMessageEvent {
}
