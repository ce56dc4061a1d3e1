package com.lanredor.academy.fork.support.utils;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.dynamic.DynamicBean;
import com.lanredor.academy.fork.bean.dynamic.DynamicUserBean;
import com.lanredor.academy.fork.bean.timeline.CommentBean;
import com.lanredor.academy.fork.custom.LinkSpan;
import com.lanredor.academy.fork.ui.adapter.entities.CommentEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Separators, and the styled texts of notifications, comments, likes and the dynamic feed:
 * user names are medium-weight links, secondary parts are gray.
 */
public class SpannedUtil {

    public static final String Plus = "+";
    public static final String at = "@";
    public static final String colon = ":";
    public static final String colon_empty = ": ";
    public static final String comma = ",";
    public static final String semicolon = ";";
    public static final String empty = " ";
    public static final String leftQuote = "“";
    public static final String rightQuote = "”";

    private static final Pattern MentionPattern = Pattern.compile("@([^\\s@:：,，]+)");

    private static String nn(String s) {
        // Null becomes empty, so appending and span offsets never see null.
        return s == null ? "" : s;
    }

    private static int gray() {
        return App.getResource().getColor(R.color.colorGray);
    }

    private static void appendLink(SpannableStringBuilder sb, String text, View.OnClickListener listener) {
        int start = sb.length();
        sb.append(nn(text));
        // The span covers only the text just appended. EXCLUSIVE_EXCLUSIVE keeps later appends
        // from growing the link.
        sb.setSpan(new LinkSpan(listener), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static void appendGray(SpannableStringBuilder sb, String text) {
        int start = sb.length();
        sb.append(nn(text));
        sb.setSpan(new ForegroundColorSpan(gray()), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Appends text whose @names are links to the users' pages (plain when activity is null).
     */
    private static void appendWithMentions(SpannableStringBuilder sb, final Activity activity, String text) {
        // Match offsets are relative to text, so they are shifted by base. With "Bo: " already in
        // sb (base 4), "@amy hi" gets a link over 4..8.
        int base = sb.length();
        sb.append(nn(text));
        // With no activity there is nothing to open, so the text stays plain.
        if (activity == null) return;
        // The matcher runs on the same nn(text) that was appended, so its offsets line up with the
        // builder.
        Matcher m = MentionPattern.matcher(nn(text));
        while (m.find()) {
            // Group 1 is the name without the "@", and that bare name is what opens the user page.
            final String name = m.group(1);
            sb.setSpan(new LinkSpan(v -> IntentUtil.toUserActivity(activity, name)),
                    base + m.start(), base + m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static Spannable userAction(String name, View.OnClickListener listener, String action) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendLink(sb, name, listener);
        sb.append(action);
        return sb;
    }

    public static Spannable getStartFollowingYou(String name, View.OnClickListener listener) {
        return userAction(name, listener, " started following you");
    }

    public static Spannable getRepostYourPicture(String name, View.OnClickListener listener) {
        return userAction(name, listener, " reposted your picture");
    }

    public static Spannable getLikesYourPicture(String name, View.OnClickListener listener) {
        return userAction(name, listener, " liked your picture");
    }

    public static Spannable getPictureMentionYou(String name, View.OnClickListener listener) {
        return userAction(name, listener, " mentioned you in a picture");
    }

    public static Spannable getCommentYourPicture(Context context, String name, String commentToScreenName, String comment) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        // The names here get a null listener.
        appendLink(sb, name, null);
        if (TextUtil.isValidate(commentToScreenName)) {
            sb.append(" replied to ");
            appendLink(sb, commentToScreenName, null);
        } else {
            sb.append(" commented on your picture");
        }
        if (TextUtil.isValidate(comment)) {
            sb.append(colon_empty);
            // @names become links only when context is an Activity; any other context leaves them
            // plain.
            appendWithMentions(sb, context instanceof Activity ? (Activity) context : null, comment);
        }
        return sb;
    }

    public static Spannable getCommentMentionYou(Context context, String name, View.OnClickListener listener, String comment) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendLink(sb, name, listener);
        sb.append(" mentioned you in a comment");
        if (TextUtil.isValidate(comment)) {
            sb.append(colon_empty);
            appendWithMentions(sb, context instanceof Activity ? (Activity) context : null, comment);
        }
        return sb;
    }

    /**
     * "Your friend NAME from PLATFORM joined"; empty parts are left out.
     */
    public static Spannable getYourFriendRegister(String platform, String name, String other, View.OnClickListener listener) {
        // The parts are joined in this order: name, then other, then " from " platform.
        SpannableStringBuilder sb = new SpannableStringBuilder("Your friend");
        if (TextUtil.isValidate(name)) {
            sb.append(empty);
            appendLink(sb, name, listener);
        }
        if (TextUtil.isValidate(other)) {
            sb.append(empty).append(other);
        }
        if (TextUtil.isValidate(platform)) {
            sb.append(" from ").append(platform);
        }
        sb.append(" joined FORK");
        return sb;
    }

    public static Spanned getLightGrayTime(String time) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendGray(sb, time);
        return sb;
    }

    public static Spannable getPopupCommentNameDateStatus(Activity activity, final String name, final String commentToScreenName, String date) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendLink(sb, name, v -> IntentUtil.toUserActivity(activity, name));
        if (TextUtil.isValidate(commentToScreenName)) {
            appendGray(sb, " replied to ");
            appendLink(sb, commentToScreenName, v -> IntentUtil.toUserActivity(activity, commentToScreenName));
        }
        // The space is appended even when date is empty.
        sb.append(empty);
        appendGray(sb, date);
        return sb;
    }

    public static Spannable getPopupCommentNew(Activity activity, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendWithMentions(sb, activity, text);
        return sb;
    }

    /**
     * One line of the dynamic feed: who liked / followed / commented / posted under a tag.
     */
    public static Spannable getDynamicContent(final Activity activity, DynamicBean dynamicBean) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (TextUtil.isValidate(dynamicBean.users)) {
            for (int i = 0; i < dynamicBean.users.size(); i++) {
                final String name = dynamicBean.users.get(i).screen_name;
                // The user names are joined with ", ". Each name opens its own page.
                if (i > 0) sb.append(comma).append(empty);
                appendLink(sb, name, v -> IntentUtil.toUserActivity(activity, name));
            }
        }
        if (DynamicBean.LikeType.equals(dynamicBean.type)) {
            // A null photos list counts as 0. Counts of 0 and 1 both use the singular wording.
            int count = dynamicBean.photos == null ? 0 : dynamicBean.photos.size();
            sb.append(count > 1 ? " liked " + count + " pictures" : " liked a picture");
        } else if (DynamicBean.FollowType.equals(dynamicBean.type)) {
            sb.append(" started following ");
            if (TextUtil.isValidate(dynamicBean.follows)) {
                for (int i = 0; i < dynamicBean.follows.size(); i++) {
                    DynamicUserBean follow = dynamicBean.follows.get(i);
                    final String name = follow.screen_name;
                    if (i > 0) sb.append(comma).append(empty);
                    appendLink(sb, name, v -> IntentUtil.toUserActivity(activity, name));
                }
            }
        } else if (DynamicBean.CommentType.equals(dynamicBean.type)) {
            sb.append(" commented");
            if (dynamicBean.comment != null && TextUtil.isValidate(dynamicBean.comment.text)) {
                sb.append(colon_empty);
                appendWithMentions(sb, activity, dynamicBean.comment.text);
            }
        } else if (dynamicBean.trend != null && TextUtil.isValidate(dynamicBean.trend.tag)) {
            final String tag = dynamicBean.trend.tag;
            sb.append(" posted in ");
            appendLink(sb, "#" + tag, v -> IntentUtil.toTagPhotosActivity(activity, tag));
        }
        return sb;
    }

    public static Spannable getMoreLike(String text, View.OnClickListener listener) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendLink(sb, text, listener);
        return sb;
    }

    /**
     * "first second", the second part in medium weight.
     */
    public static Spannable CommonSignString(String first, String second) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendGray(sb, first);
        sb.append(empty);
        appendLink(sb, second, null);
        return sb;
    }

    /**
     * A comment as shown on a card: "NAME: text" (or "NAME @TO: text"), names linked.
     */
    public static CommentEntity getCommentEntity(Activity activity, CommentBean commentBean) {
        // This always turns the @names in the text into links.
        return buildCommentEntity(activity, commentBean, true);
    }

    /**
     * The card comments; with isNeedParserEntity the @names inside the texts become links.
     */
    public static List<CommentEntity> getCommentEntityList(Activity activity, List<CommentBean> commentBeans, int count, boolean isNeedParserEntity) {
        List<CommentEntity> list = new ArrayList<>();
        // A null list gives an empty result, and null entries are skipped.
        if (commentBeans == null) return list;
        for (CommentBean commentBean : commentBeans) {
            if (commentBean != null) list.add(buildCommentEntity(activity, commentBean, isNeedParserEntity));
        }
        return list;
    }

    private static CommentEntity buildCommentEntity(final Activity activity, final CommentBean bean, boolean parseMentions) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        appendLink(sb, bean.user_screen_name, v -> IntentUtil.toUserActivity(activity, bean.user_screen_name));
        if (TextUtil.isValidate(bean.comment_to_screen_name)) {
            sb.append(empty);
            // The reply target is shown with "@" in front, but tapping it opens the bare name.
            appendLink(sb, at + bean.comment_to_screen_name, v -> IntentUtil.toUserActivity(activity, bean.comment_to_screen_name));
        }
        sb.append(colon_empty);
        // With parseMentions false the activity is withheld, so the @names stay plain text.
        appendWithMentions(sb, parseMentions ? activity : null, bean.text);
        // The text is laid out here, once, at App.getHardCodeWidth() in the default 14sp black.
        return new CommentEntity(bean.id, bean.user_id, bean.user_screen_name, bean.text,
                StaticLayoutUtil.getDefaultStaticLayout(new SpannableString(sb), App.getHardCodeWidth()));
    }
}
