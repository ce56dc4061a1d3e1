/*
 * Builds and fires the app's screen-to-screen navigation. Each static method takes the calling
 * Activity, creates an explicit Intent for one target screen, packs that screen's inputs as
 * extras, starts it, and picks the enter and exit animation with overridePendingTransition. Every
 * entry point does nothing when the Activity is null, either directly or through the overload it
 * delegates to. Inputs travel either as top-level extras or inside a nested Bundle stored under
 * the key "bundle", and the target has to read them from that same place. Some launches use
 * startActivityForResult with fixed request codes that the caller's onActivityResult must match,
 * and a few finish the caller so it leaves the back stack; one list of timeline beans is handed
 * over through a sticky EventBus event instead of the Intent.
 */
package com.lanredor.academy.fork.support.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.core.StickerData;
import com.lanredor.academy.fork.support.events.StickyTimelineBeanEvent;
import com.lanredor.academy.fork.ui.activity.animationview.BlackViewActivity;
import com.lanredor.academy.fork.ui.activity.animationview.StoryViewActivity;
import com.lanredor.academy.fork.ui.activity.edit.CaptureActivity;
import com.lanredor.academy.fork.ui.activity.edit.DragCropImageActivity;
import com.lanredor.academy.fork.ui.activity.edit.ForkAddonActivity;
import com.lanredor.academy.fork.ui.activity.edit.PictureEditActivity;
import com.lanredor.academy.fork.ui.activity.edit.PublishActivity;
import com.lanredor.academy.fork.ui.activity.edit.StickerTextInputActivity;
import com.lanredor.academy.fork.ui.activity.inputsoft.InputSoftActivity;
import com.lanredor.academy.fork.ui.activity.interaction.CommentActivity;
import com.lanredor.academy.fork.ui.activity.interaction.ForkActivity;
import com.lanredor.academy.fork.ui.activity.interaction.LikeActivity;
import com.lanredor.academy.fork.ui.activity.picture.PictureActivity;
import com.lanredor.academy.fork.ui.activity.register.AddPhoneNumberActivity;
import com.lanredor.academy.fork.ui.activity.register.CountrySectionListActivity;
import com.lanredor.academy.fork.ui.activity.register.PhoneSignTabActivity;
import com.lanredor.academy.fork.ui.activity.register.PhoneVerificationActivity;
import com.lanredor.academy.fork.ui.activity.register.RecommendUserActivity;
import com.lanredor.academy.fork.ui.activity.register.SettingNewPwdActivity;
import com.lanredor.academy.fork.ui.activity.register.SupplementProfileActivity;
import com.lanredor.academy.fork.ui.activity.search.SearchActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsPasswordActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsProfileActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsPushActivity;
import com.lanredor.academy.fork.ui.activity.settings.SettingsStickerActivity;
import com.lanredor.academy.fork.ui.activity.tag.CommentTagActivity;
import com.lanredor.academy.fork.ui.activity.tag.MentionTagActivity;
import com.lanredor.academy.fork.ui.activity.tag.RepostsTagActivity;
import com.lanredor.academy.fork.ui.activity.tag.SearchTagActivity;
import com.lanredor.academy.fork.ui.activity.tag.TagPhotosActivity;
import com.lanredor.academy.fork.ui.activity.user.SuggestUserActivity;
import com.lanredor.academy.fork.ui.activity.user.UserActivity;
import com.lanredor.academy.fork.ui.activity.user.UserFollowersActivity;
import com.lanredor.academy.fork.ui.activity.user.UserFollowingActivity;
import com.lanredor.academy.fork.ui.activity.user.VisitUserAvatarActivity;
import com.lanredor.academy.fork.ui.activity.viewpager.ScanPictureActivity;
import com.lanredor.academy.fork.ui.activity.web.ForkSingleAddonActivity;
import com.lanredor.academy.fork.ui.activity.web.ForkWebViewActivity;
import com.lanredor.academy.fork.ui.activity.main.HomeTabActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds only static launchers and no fields, so calls from different Activities share nothing but
 * the extra keys and request codes written below.
 */
public class IntentUtil {

    /**
     * Opens the photo viewer with the tapped photo's URL, source type, on-screen location and id,
     * plus the fork and timeline beans, all as top-level extras. The int[] location is stored as
     * an int-array extra, so the receiver reads it with getIntArrayExtra; a null array or bean is
     * stored as a null extra rather than rejected.
     */
    public static void toBlackViewActivity(Activity mActivity, TimelineBean mTimelineBeen, String photoURL, String fromType, int[] location, int photoId, ForkBean forkBean) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, BlackViewActivity.class);
            intent.putExtra("photo_url", photoURL);
            intent.putExtra("photo_type",fromType);
            intent.putExtra("photo_location", location);
            intent.putExtra("photo_id", photoId);
            // The casts choose the Parcelable overload of putExtra, so both beans are parceled and
            // must be read back with getParcelableExtra; a ForkBean that does not implement
            // Parcelable fails here with ClassCastException before anything starts.
            intent.putExtra("photo_fork_bean", (Parcelable) forkBean);
            intent.putExtra("timeline_bean", (Parcelable) mTimelineBeen);
            mActivity.overridePendingTransition(R.anim.alpha_enter, R.anim.activity_static);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Opens the home screen as the only screen of a new task, so the screens behind it (sign-up)
     * are gone.
     */
    public static void toMainActivityWithClear(Activity activity, Bundle bundle) {
        if (activity != null) {
            Intent intent = new Intent(activity, HomeTabActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The caller's Bundle is nested whole under "bundle", the same key the register
            // screens below use for their nested arguments.
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * Uses the same fade-in animation as the photo viewer, but its keys carry an "_intent" suffix
     * ("photo_location_intent", "timeline_bean_intent"), so StoryViewActivity must read those
     * names, not the ones toBlackViewActivity writes.
     */
    public static void toStoryViewActivity(Activity mActivity, TimelineBean mTimelineBeen, int[] location) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, StoryViewActivity.class);
            intent.putExtra("photo_location_intent", location);
            intent.putExtra("timeline_bean_intent", (Parcelable) mTimelineBeen);
            mActivity.overridePendingTransition(R.anim.alpha_enter, R.anim.activity_static);
            mActivity.startActivity(intent);
        }
    }

    /**
     * Opens the camera screen; activityFrom picks both whether a result comes back and which
     * animation runs, and it must not be null because equals is called on it. Avatar and cover
     * capture wait for request code 22 and keep the caller static; "from_picture_edit" waits for
     * 53; any other source starts without a result. For example, "from_picture_edit" gives
     * startActivityForResult(intent, 53), then the slide-up entry with the zoom-out exit.
     */
    public static void toCaptureActivity(Activity activity, Bundle bundle, String activityFrom, StickerData trendInfo) {
        if (activity != null) {
            Intent intent = new Intent(activity, CaptureActivity.class);
            intent.putExtra("activity_from", activityFrom);
            // StickerData goes through whichever putExtra overload accepts its type; a null
            // trendInfo is stored as a null "trend_info" extra.
            intent.putExtra("trend_info", trendInfo);
            intent.putExtra("bundle", bundle);
            if (activityFrom.equals("from_avatar")) {// 启动拍照活动
                activity.startActivityForResult(intent, 22);
                activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
            } else if (activityFrom.equals("from_cover")) {
                activity.startActivityForResult(intent, 22);
                activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
            } else {
                // Among the non-avatar, non-cover sources only this one expects a result, so a
                // caller passing "from_picture_edit" hears back under code 53, kept apart from the
                // 22 used by avatar and cover capture.
                if (activityFrom.equals("from_picture_edit")) {
                    activity.startActivityForResult(intent, 53);
                } else {
                    activity.startActivity(intent);
                }
                // Runs for both the result and the no-result launch in this branch, so the caller
                // zooms out behind the sliding-up camera either way.
                activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
            }
        }
    }

    /**
     * Opens the crop screen, always for a result. The request code depends on activityFrom while
     * the animation depends on activityBefore, and both strings must be non-null. Example:
     * activityFrom "from_avatar" with activityBefore "picture_edit_activity" starts with code 22
     * and slides up over a zooming-out caller; with any other activityBefore both sides stay
     * static.
     */
    public static void toDragCropImageActivity(Activity activity, Bundle bundle, String activityFrom, String activityBefore, StickerData trendInfo) {
        if (activity != null) {
            Intent intent = new Intent(activity, DragCropImageActivity.class);
            intent.putExtra("activity_from", activityFrom);
            intent.putExtra("activity_before", activityBefore);
            intent.putExtra("trend_info", trendInfo);
            intent.putExtra("bundle", bundle);
            if (activityFrom.equals("from_picture_edit")) {
                activity.startActivityForResult(intent, 53);
            } else {
                activity.startActivityForResult(intent, 22);
            }
            if (activityBefore.equals("picture_edit_activity")) {
                activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
            } else {
                activity.overridePendingTransition(R.anim.activity_static, R.anim.activity_static);
            }
        }
    }

    /**
     * Always waits for request code 22, the same code used by avatar and cover capture and by most
     * crop launches, so onActivityResult cannot tell these screens apart by code alone.
     */
    public static void toForkAddonActivity(Activity activity, boolean isFormHomeNav) {
        if (activity != null) {
            Intent intent = new Intent(activity, ForkAddonActivity.class);
            intent.putExtra("form_home_nav", isFormHomeNav);
            activity.startActivityForResult(intent, 22);
            activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
        }
    }

    /**
     * Overload for callers without sticker data; it forwards a null trendInfo, which ends up as a
     * null "trend_info" extra.
     */
    public static void toPictureEditActivity(Activity activity, Bundle bundle, String activityFrom, String activityBefore) {
        toPictureEditActivity(activity, bundle, activityFrom, activityBefore, null);
    }

    /**
     * Opens the picture editor; activityBefore decides the animation and also whether anything
     * launches at all. Coming from capture or crop, the editor appears with both sides static;
     * coming from tag photos, fork or the home tab, it slides up over a zooming-out caller. Any
     * other value, such as "picture_edit_activity", reaches the default branch and starts nothing,
     * and a null activityBefore throws NullPointerException at the switch.
     */
    public static void toPictureEditActivity(Activity activity, Bundle bundle, String activityFrom, String activityBefore, StickerData trendInfo) {
        if (activity != null) {
            Intent intent = new Intent(activity, PictureEditActivity.class);
            intent.putExtra("activity_from", activityFrom);
            intent.putExtra("activity_before", activityBefore);
            intent.putExtra("trend_info", trendInfo);
            intent.putExtra("bundle", bundle);
            // A string switch matches with equals, so the case labels must equal the caller's
            // strings exactly, including case.
            switch (activityBefore) {
                case "capture_activity":
                case "drag_crop_image_activity":
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_static, R.anim.activity_static);
                    break;
                case "tag_photos_activity":
                case "fork_activity":
                case "home_tab_activity":
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Opens the publish screen. "from_home_repost" slides it up over a zooming-out caller; every
     * other source gets the same right-in, push-left pair that RightInPushAwayFromLeftOutBack
     * sets. activityFrom must be non-null.
     */
    public static void toPublishActivity(Activity activity, Bundle bundle, String activityFrom) {
        if (activity != null) {
            Intent intent = new Intent(activity, PublishActivity.class);
            intent.putExtra("activity_from", activityFrom);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            if (activityFrom.equals("from_home_repost")) {
                activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
            } else {
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_away_from_left_out);
            }
        }
    }

    /**
     * Opens the sticker text editor with the current text and its int type as top-level extras;
     * both sides of the transition are static, so the editor appears in place.
     */
    public static void toStickerTextInputActivity(Activity activity, String inputTextIntent, int inputTextTypeIntent) {
        if (activity != null) {
            Intent intent = new Intent(activity, StickerTextInputActivity.class);
            intent.putExtra("input_text_intent", inputTextIntent);
            intent.putExtra("input_text_type_intent", inputTextTypeIntent);
            activity.overridePendingTransition(R.anim.activity_static, R.anim.activity_static);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the comment input screen with all five values as top-level extras; the ids and the
     * location are ints read back with getIntExtra. Key names differ from parameter names, for
     * example RequestInputLocationIntent is stored under "request_input_location".
     */
    public static void toInputSoftActivity(Activity activity, int PhotoId, int CommentToId, int RequestInputLocationIntent,
                                           String CommentToScreenName, String from) {
        if (activity != null) {
            Intent intent = new Intent(activity, InputSoftActivity.class);

            intent.putExtra("from", from);
            intent.putExtra("photo_id", PhotoId);
            intent.putExtra("comment_to_id", CommentToId);
            intent.putExtra("request_input_location", RequestInputLocationIntent);
            intent.putExtra("comment_to_screen_name", CommentToScreenName);

            activity.overridePendingTransition(R.anim.activity_static, R.anim.activity_static);
            activity.startActivity(intent);
        }
    }

    /**
     * Routes an interaction tab index to its screen: 0 opens likes, 1 comments, 2 forks. Any other
     * index, including a negative one, opens nothing. For example, currentItem 1 calls
     * toCommentActivity with the same timeline bean.
     */
    public static void toInteractionActivity(Activity mActivity, int currentItem, TimelineBean mTimelineBeen) {
        if (mActivity != null) {
            switch (currentItem) {
                case 0:
                    toLikeActivity(mActivity, mTimelineBeen);
                    break;
                case 1:
                    toCommentActivity(mActivity, mTimelineBeen);
                    break;
                case 2:
                    toForkActivity(mActivity, mTimelineBeen);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike the viewer screens, the timeline bean is parceled into a new Bundle under
     * "timeline_bean", and that Bundle is stored under "bundle", so LikeActivity has to call
     * getBundleExtra("bundle") first. The slide is set after startActivity so that it covers this
     * launch.
     */
    public static void toLikeActivity(Activity mActivity, TimelineBean mTimelineBeen) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, LikeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("timeline_bean", mTimelineBeen);
            intent.putExtra("bundle", bundle);
            mActivity.startActivity(intent);

            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    /**
     * Packs the bean exactly as toLikeActivity does, so CommentActivity also reads it from the
     * nested "bundle".
     */
    public static void toCommentActivity(Activity mActivity, TimelineBean mTimelineBeen) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, CommentActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("timeline_bean", mTimelineBeen);
            intent.putExtra("bundle", bundle);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }

    }

    /**
     * Same nested packing as toLikeActivity, here for ForkActivity.
     */
    public static void toForkActivity(Activity mActivity, TimelineBean mTimelineBeen) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, ForkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("timeline_bean", mTimelineBeen);
            intent.putExtra("bundle", bundle);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    /**
     * Opens picture detail with the bean as a top-level "TimelineData" extra, unlike the
     * interaction screens that nest it. The photo id and the two boolean flags travel under their
     * own keys.
     */
    public static void toPictureActivity(Activity mActivity, TimelineBean mTimelineBeen, int photo_id, boolean IsChain, boolean IsScrollToBottom) {

        if (mActivity != null) {
            Intent intent = new Intent(mActivity, PictureActivity.class);
            intent.putExtra("TimelineData", (Parcelable) mTimelineBeen);
            intent.putExtra("timeline_photo_id", photo_id);
            intent.putExtra("timeline_is_chain", IsChain);
            intent.putExtra("picture_is_scroll_bottom", IsScrollToBottom);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }

    }

    // ********************************************************
    // activity user
    // ********************************************************

    public static void toAddPhoneNumberActivity(Activity activity, String activityFrom, boolean showYellow, String mAreaCode, String mCountryCode, String mCountryName, String phoneNumber) {
        // All country and phone values travel in the nested "bundle". Whether the caller finishes
        // depends on activityFrom: "from_forget_pwd" finishes it and slides the new screen up over
        // a zoom-out; "from_search_find_friend" keeps the caller on the back stack and slides in
        // from the right; any other source finishes the caller with that right-in slide. finish
        // comes after startActivity and the transition after both, so the chosen animation covers
        // the switch. activityFrom must be non-null.
        if (activity != null) {
            Intent intent = new Intent(activity, AddPhoneNumberActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("activity_from", activityFrom);
            bundle.putBoolean("show_yellow", showYellow);
            bundle.putString("area_code", mAreaCode);
            bundle.putString("country_code", mCountryCode);
            bundle.putString("country_name", mCountryName);
            bundle.putString("phone_num", phoneNumber);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);

            if (activityFrom.equals("from_forget_pwd")) {
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
            } else {
                if (!activityFrom.equals("from_search_find_friend")) {
                    activity.finish();
                }
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.activity_static);
            }
        }
    }

    /**
     * Overload for callers without a prefilled number: area code, country code, country name and
     * phone number are all sent as empty strings, not null, so the target sees keys that are
     * present but empty.
     */
    public static void toAddPhoneNumberActivity(Activity activity, String activityFrom, boolean showYellow) {
        toAddPhoneNumberActivity(activity, activityFrom, showYellow, "", "", "", "");
    }

    /**
     * Starts the country picker for a result under the caller's requestCode, and also copies that
     * code into the nested bundle under "code", so the picker can see which request it is serving.
     * The current country name and area code go along in the same bundle.
     */
    public static void toCountrySectionListActivity(Activity activity, int requestCode, String mCounteryName, String mAreaCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, CountrySectionListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("code", requestCode);
            bundle.putString("CountryName", mCounteryName);
            bundle.putString("AreaCode", mAreaCode);
            intent.putExtra("bundle", bundle);
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
        }

    }

    /**
     * Opens the phone sign-in screen without expecting a result; the overload below is identical
     * except that it waits on LoginRequestCode.
     */
    public static void toPhoneSignTabActivity(Activity activity, boolean showYellow) {
        if (activity != null) {
            Intent intent = new Intent(activity, PhoneSignTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_yellow", showYellow);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
        }

    }

    /**
     * Same extras and animation as the overload above, but started for a result, so the caller's
     * onActivityResult receives LoginRequestCode when this screen finishes.
     */
    public static void toPhoneSignTabActivity(Activity activity, boolean showYellow, int LoginRequestCode) {
        if (activity != null) {
            Intent intent = new Intent(activity, PhoneSignTabActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("show_yellow", showYellow);
            intent.putExtra("bundle", bundle);
            activity.startActivityForResult(intent, LoginRequestCode);
            activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
        }

    }

    /**
     * Opens verification with everything in the nested "bundle"; CapacityFrom is stored under
     * "activity_from", the key the other register launches here also use for the source. The
     * caller stays underneath while the new screen slides in from the right.
     */
    public static void toPhoneVerificationActivity(Activity activity, String AreaCode, String phoneNumber, String phoneToken,
                                                   String CapacityFrom, boolean IsUseExternalSmsServiceNum, boolean showYellow) {
        if (activity != null) {
            Intent intent = new Intent(activity, PhoneVerificationActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("activity_from", CapacityFrom);
            bundle.putString("area_code_bundle", AreaCode);
            bundle.putString("phone_number_bundle", phoneNumber);
            bundle.putString("phone_token", phoneToken);
            bundle.putBoolean("use_external_sms_service", IsUseExternalSmsServiceNum);
            bundle.putBoolean("show_yellow", showYellow);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.activity_static);
        }
    }

    /**
     * Finishes the caller after starting the recommended-user screen, so Back from that screen
     * does not return to the caller; the transition is set after finish so it applies to this
     * switch.
     */
    public static void toRecommendUserActivity(Activity activity, String activityFrom) {
        if (activity != null) {
            Intent intent = new Intent(activity, RecommendUserActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("activity_from", activityFrom);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.activity_static);
        }
    }

    /**
     * Opens the new-password screen with area code, phone number, SmsotpCode (under
     * "verify_code_bundle") and the phone token, all in the nested "bundle".
     */
    public static void toSettingNewPwdActivity(Activity activity, String AreaCode, String PhoneNumber, String SmsotpCode,
                                               String PhoneToken) {
        if (activity != null) {
            Intent intent = new Intent(activity, SettingNewPwdActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("area_code_bundle", AreaCode);
            bundle.putString("phone_number_bundle", PhoneNumber);
            bundle.putString("verify_code_bundle", SmsotpCode);
            bundle.putString("phone_token", PhoneToken);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.activity_static);
        }
    }

    /**
     * Phone variant of the profile-completion launch, carrying area code, phone number, SmsotpCode
     * and source. The three SupplementProfileActivity launchers share only the "activity_from" key
     * and otherwise fill separate key sets, so which keys are present shows which launcher was
     * used.
     */
    public static void toSupplementProfileActivity(Activity activity, String AreaCode, String PhoneNumber, String SmsotpCode, String CapacityFrom) {
        if (activity != null) {
            Intent intent = new Intent(activity, SupplementProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("area_code_bundle", AreaCode);
            bundle.putString("phone_number_bundle", PhoneNumber);
            bundle.putString("verify_code_bundle", SmsotpCode);
            bundle.putString("activity_from", CapacityFrom);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.activity_static);
        }
    }

    /**
     * Variant carrying the weixin parameters: names, ids and tokens as strings and gender as an
     * int. The user-info map is stored as a Serializable, so the map passed in must be a
     * Serializable implementation such as HashMap; otherwise the cast throws ClassCastException
     * before anything launches.
     */
    public static void toSupplementProfileActivity(Activity activity, String screen_name, String unionid, String avatar_url,
                                                   int gender, String weixin_access_token, String weixin_openid,
                                                   Map<String, Object> weixin_user_info, String CapacityFrom) {
        if (activity != null) {
            Intent intent = new Intent(activity, SupplementProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("screen_name_bundle", screen_name);
            bundle.putString("unionid_bundle", unionid);
            bundle.putString("avatar_url_bundle", avatar_url);
            bundle.putString("weixin_access_token_bundle", weixin_access_token);
            bundle.putString("weixin_openid_bundle", weixin_openid);
            bundle.putInt("gender_bundle", gender);
            bundle.putSerializable("weixin_info_bundle", (Serializable) weixin_user_info);
            bundle.putString("activity_from", CapacityFrom);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.activity_static);
        }
    }

    /**
     * Same shape as the weixin variant, with qq-prefixed keys and no openid; qq_user_info follows
     * the same Serializable rule.
     */
    public static void toSupplementProfileActivityFromQQ(Activity activity, String qq_screen_name, String qq_id, String qq_avatar_url,
                                                         int qq_gender, String qq_access_token, Map<String, Object> qq_user_info, String CapacityFrom) {
        if (activity != null) {
            Intent intent = new Intent(activity, SupplementProfileActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("qq_screen_name_bundle", qq_screen_name);
            bundle.putString("qq_id_bundle", qq_id);
            bundle.putString("qq_avatar_url_bundle", qq_avatar_url);
            bundle.putString("qq_access_token_bundle", qq_access_token);
            bundle.putInt("qq_gender_bundle", qq_gender);
            bundle.putSerializable("qq_info_bundle", (Serializable) qq_user_info);
            bundle.putString("activity_from", CapacityFrom);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.activity_static);
        }
    }

    /**
     * Uses activity_0_static on both sides, so neither screen visibly animates when search opens.
     */
    public static void toSearchActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SearchActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_0_static, R.anim.activity_0_static);
        }
    }

    /**
     * Starts settings for request code 2001, which the caller's onActivityResult has to check, and
     * uses the shared right-in slide.
     */
    public static void toSettingsActivity(Activity mActivity) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, SettingsActivity.class);
            mActivity.startActivityForResult(intent, 2001);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    /**
     * Passes the source as a top-level "activity_from" extra, unlike the register screens, which
     * nest it inside "bundle".
     */
    public static void toSettingsProfileActivity(Activity mActivity, String activityFrom) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, SettingsProfileActivity.class);
            intent.putExtra("activity_from", activityFrom);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    /**
     * Plain launch with no extras; the transition comes from RightInPushAwayFromLeftOutBack,
     * called after startActivity as in the other forward moves.
     */
    public static void toSettingsPasswordActivity(Activity mActivity) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, SettingsPasswordActivity.class);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    public static void toSettingsPushActivity(Activity mActivity) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, SettingsPushActivity.class);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    // ********************************************************
    // tag
    // ********************************************************

    public static void toCommentTagActivity(Activity mActivity) {
        // This tag screen and the next two take no extras and differ only in their target class;
        // each uses the shared right-in slide.
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, CommentTagActivity.class);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    public static void toMentionTagActivity(Activity mActivity) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, MentionTagActivity.class);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    public static void toRepostsTagActivity(Activity mActivity) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, RepostsTagActivity.class);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    /**
     * Opens sticker settings, with the animation chosen by activityFrom: "from_menu_path" slides
     * in from the right, "from_edit_path" slides up over a zoom-out, and any other value sets no
     * override, leaving the system default. activityFrom must be non-null.
     */
    public static void toSettingsStickerActivity(Activity activity, String activityFrom, boolean showYellow) {
        if (activity != null) {
            Intent intent = new Intent(activity, SettingsStickerActivity.class);
            intent.putExtra("activity_from", activityFrom);
            intent.putExtra("show_yellow", showYellow);
            activity.startActivity(intent);

            if (activityFrom.equals("from_menu_path")) {
                RightInPushAwayFromLeftOutBack(activity);
            } else if (activityFrom.equals("from_edit_path")) {
                activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_alpha_zoom_out);
            }
        }
    }

    /**
     * Favorites reuse the tag search screen and differ only by IsFavoriteIntent set to true.
     */
    public static void toFavoriteActivity(Activity activity, String search_tag) {
        toSearchTagActivity(activity, search_tag, true);
    }

    /**
     * Plain tag search: the same screen with IsFavoriteIntent false.
     */
    public static void toSearchTagActivity(Activity mActivity, String search_tag) {
        toSearchTagActivity(mActivity, search_tag, false);
    }

    /**
     * Both overloads above end here; the tag string is stored under "search_pictures_tags" and the
     * flag under "IsFavoriteIntent".
     */
    public static void toSearchTagActivity(Activity mActivity, String search_tag, boolean IsFavorite) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, SearchTagActivity.class);
            intent.putExtra("search_pictures_tags", search_tag);
            intent.putExtra("IsFavoriteIntent", IsFavorite);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }

    }

    /**
     * Overload for a bare tag name: empty cover URL, is_all_subscribed false and default tab 0.
     */
    public static void toTagPhotosActivity(Activity activity, String tag_name) {
        toTagPhotosActivity(activity, tag_name, "", false, 0);
    }

    public static void toTagPhotosActivity(Activity activity, String tag_name, String cover_photo_url, boolean is_all_subscribed, int tab) {
        if (activity != null) {
            Intent intent = new Intent(activity, TagPhotosActivity.class);
            intent.putExtra("TagNameIntent", tag_name);
            intent.putExtra("CoverPhotoUrlIntent", cover_photo_url);
            intent.putExtra("IsAllSubscribedIntent", is_all_subscribed);
            intent.putExtra("DefaultTabIntent", tab);
            activity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(activity);
        }


    }

    /**
     * Finishes the caller after starting suggested users, as toRecommendUserActivity does, with
     * the same right-in enter and static exit.
     */
    public static void toSuggestUserActivity(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, SuggestUserActivity.class);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.activity_static);
        }
    }

    /**
     * The profile is identified only by screen name, under "activity_user_screen_name".
     */
    public static void toUserActivity(Activity mActivity, String user_screen_name) {
        if (mActivity != null) {
            Intent intent = new Intent(mActivity, UserActivity.class);
            intent.putExtra("activity_user_screen_name", user_screen_name);
            mActivity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(mActivity);
        }
    }

    // ********************************************************
    // UserFollowers
    // ********************************************************

    public static void toUserFollowersActivity(Activity activity, String screenName) {
        // Followers and following put the screen name under the same key, "user_screen_name",
        // inside the nested "bundle" and differ only in the target class.
        if (activity != null) {
            Intent intent = new Intent(activity, UserFollowersActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("user_screen_name", screenName);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(activity);
        }

    }

    // ********************************************************
    // UserFollowing
    // ********************************************************

    public static void toUserFollowingActivity(Activity activity, String screenName) {
        if (activity != null) {
            Intent intent = new Intent(activity, UserFollowingActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("user_screen_name", screenName);
            intent.putExtra("bundle", bundle);
            activity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(activity);
        }
    }

    // ********************************************************
    // VisitUserAvatar
    // ********************************************************

    public static void toVisitUserAvatarActivity(Activity activity, String avatarUrl) {
        // The avatar viewer fades in over a static caller, the same pair the photo viewer uses;
        // the URL is a plain string extra named "avatar_bundle", not a Bundle.
        if (activity != null) {
            Intent intent = new Intent(activity, VisitUserAvatarActivity.class);
            intent.putExtra("avatar_bundle", avatarUrl);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.alpha_enter, R.anim.activity_static);
        }
    }

    // ********************************************************
    // Scan picture
    // ********************************************************

    public static void toScanPictureViewPagerActivity(Activity activity, TimelineBean timelineBean, int timeline_phoro_id, String activityFrom, ArrayList<Integer> photoIdList, String fromText, long published_at, boolean isGetAllAubscribed) {
        // Shortcut for when the opened photo is the timeline photo itself: timeline_phoro_id is
        // passed as both self_photo_id and timeline_photo_id. For example, id 42 sends 42 under
        // both keys.
        if (activity != null) {
            toScanPictureViewPagerActivity(activity,timelineBean,timeline_phoro_id,timeline_phoro_id,activityFrom,photoIdList,fromText,published_at,isGetAllAubscribed);
        }
    }

    // ********************************************************
    // Scan picture recycler
    // ********************************************************

    public static void toScanPictureRecyclerActivity(Activity activity, int KeyId,int StartPost, ArrayList<TimelineBean> mTimelineBeanArrayList, String activityFrom, String fromText, long published_at, boolean isGetAllAubscribed) {
        // Opens the same ScanPictureActivity as the view-pager launcher, but hands over a whole
        // list of timeline beans through EventBus instead of the Intent. StartPost goes under
        // "self_photo_id" and KeyId under "timeline_photo_id", the reverse of their parameter
        // order. No "TimelineData" or "photo_id_list" extras are set, so the list is reachable
        // only through the sticky event.
        if (activity != null) {
            Intent intent = new Intent(activity, ScanPictureActivity.class);
            // postSticky keeps this event as the latest of its type until it is removed, so the
            // screen can still fetch it when it registers after startActivity. Posting before the
            // launch makes sure it exists by then. Because the list never enters the Intent, it is
            // not parceled, and a later post of the same event type replaces it.
            EventBus.getDefault().postSticky(new StickyTimelineBeanEvent(mTimelineBeanArrayList));
            intent.putExtra("activity_from", activityFrom);
            intent.putExtra("self_photo_id", StartPost);
            intent.putExtra("timeline_photo_id", KeyId);
            intent.putExtra("from_text", fromText);
            intent.putExtra("published_at", published_at);
            intent.putExtra("IsGetAllAubscribedIntent", isGetAllAubscribed);
            activity.startActivity(intent);
            IntentUtil.RightInPushAwayFromLeftOutBack(activity);
        }
    }

    /**
     * View-pager launcher: the single bean goes as a parceled "TimelineData" extra, and the ids as
     * an Integer ArrayList under "photo_id_list". published_at is a long, so the target has to
     * read it with getLongExtra to get the value back.
     */
    public static void toScanPictureViewPagerActivity(Activity activity, TimelineBean timelineBean, int self_photo_id,int timeline_phoro_id,String activityFrom, ArrayList<Integer> photoIdList, String fromText, long published_at, boolean isGetAllAubscribed) {
        if (activity != null) {
            Intent intent = new Intent(activity, ScanPictureActivity.class);
            intent.putExtra("TimelineData", (Parcelable) timelineBean);
            intent.putExtra("activity_from", activityFrom);
            intent.putExtra("self_photo_id", self_photo_id);
            intent.putExtra("timeline_photo_id", timeline_phoro_id);
            // The list is stored as ArrayList<Integer> and read back with
            // getIntegerArrayListExtra; a null list is stored as a null extra.
            intent.putIntegerArrayListExtra("photo_id_list", photoIdList);
            intent.putExtra("from_text", fromText);
            intent.putExtra("published_at", published_at);
            intent.putExtra("IsGetAllAubscribedIntent", isGetAllAubscribed);
            activity.startActivity(intent);
            IntentUtil.RightInPushAwayFromLeftOutBack(activity);
        }
    }

    /**
     * Opens the in-app web view with the URL as a plain string under "url_string_bundle", sliding
     * up over a static caller.
     */
    public static void toForkWebViewActivity(Activity activity, String urlString) {
        if (activity != null) {
            Intent intent = new Intent(activity, ForkWebViewActivity.class);
            intent.putExtra("url_string_bundle", urlString);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_up_in, R.anim.activity_static);
        }
    }

    /**
     * Identifies the add-on only by its int id under "AddonIdIntent" and uses the shared right-in
     * slide.
     */
    public static void toForkSingleAddonActivity(Activity activity, int addonId) {
        if (activity != null) {
            Intent intent = new Intent(activity, ForkSingleAddonActivity.class);
            intent.putExtra("AddonIdIntent", addonId);
            activity.startActivity(intent);
            RightInPushAwayFromLeftOutBack(activity);
        }
    }

    /**
     * Backward transition for the caller itself: it finishes the caller, then plays the reverse of
     * the forward slide, with the previous screen coming back from the left while this one leaves
     * to the right.
     */
    public static void PushAwayFromLeftInRightOutBack(Activity activity) {
        if (activity != null) {
            activity.finish();
            activity.overridePendingTransition(R.anim.push_away_from_left_in, R.anim.push_right_out);
        }
    }

    /**
     * Shared forward slide used after most startActivity calls here. It only sets the animation,
     * so it has to be called right after the start or finish it should decorate, because
     * overridePendingTransition applies to the transition just requested.
     */
    public static void RightInPushAwayFromLeftOutBack(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_away_from_left_out);
        }
    }
}
