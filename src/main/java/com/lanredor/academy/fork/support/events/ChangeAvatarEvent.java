package com.lanredor.academy.fork.support.events;

/**
 * 更换头像的eventbus
 */

public class ChangeAvatarEvent {
}
