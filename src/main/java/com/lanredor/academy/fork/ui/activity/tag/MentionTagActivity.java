package com.lanredor.academy.fork.ui.activity.tag;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationSubTabFragment;

/**
 * The mention notifications on their own screen.
 */
public class MentionTagActivity extends NotificationTypeTagActivity {

    @Override
    protected String getNotificationType() {
        return NotificationSubTabFragment.MentionType;
    }

    @Override
    protected int getTitleRes() {
        // The title reuses the mentions label of the notification settings, not a tab title.
        return R.string.TEXT_NOTIFICATION_SETTINGS_MENTIONS;
    }
}
