package com.lanredor.academy.fork.ui.activity.tag;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.ui.fragment.tab.NotificationSubTabFragment;

/**
 * The comment notifications on their own screen.
 */
public class CommentTagActivity extends NotificationTypeTagActivity {

    @Override
    protected String getNotificationType() {
        // The type constant picks which notifications the shared list shows; the title comes from
        // getTitleRes.
        return NotificationSubTabFragment.CommentType;
    }

    @Override
    protected int getTitleRes() {
        // Reuses the title string of the comments tab.
        return R.string.TAB_COMMENTS;
    }
}
