package com.lanredor.academy.fork.ui.activity.tag;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationSubTabFragment;

/**
 * The repost (fork) notifications on their own screen.
 */
public class RepostsTagActivity extends NotificationTypeTagActivity {

    @Override
    protected String getNotificationType() {
        // Reposts use the fork type constant of NotificationSubTabFragment.
        return NotificationSubTabFragment.ForkType;
    }

    @Override
    protected int getTitleRes() {
        return R.string.TAB_REPOSTS;
    }
}
