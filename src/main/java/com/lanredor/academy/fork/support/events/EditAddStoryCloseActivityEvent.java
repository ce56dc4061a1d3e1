package com.lanredor.academy.fork.support.events;

/**
 * 创建故事及编辑故事页面关闭所有Activity的eventbus
 */

public class EditAddStoryCloseActivityEvent {
}
