/*
 * Shows error alerts to the user and maps server error codes to readable English messages. The two
 * NetErrorTip overloads switch to the activity's UI thread before building an AppMessage alert.
 * Most error codes fall back to the generic network-error string, and one code logs the user out
 * instead of showing an alert. The remaining static methods return localized validation messages
 * from string resources, for use by input forms.
 */
package com.lanredor.academy.fork.support.error;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.utils.LogoutUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.widgets.AppMessage.AppMessage;

import java.util.HashMap;
import java.util.Map;

public class ErrorMsgUtil {
    public static final String TAG = ErrorMsgUtil.class.getSimpleName();

    /**
     * The map uses Integer keys in a HashMap, and this annotation silences the Android lint
     * suggestion to use SparseArray for them.
     */
    @SuppressLint("UseSparseArrays")
    public static Map<Integer, String> error_msg_map;

    static {
        // Filled once when the class loads. Codes 51 and 101 share the same text. The NetErrorTip
        // methods never read this map, so a message here appears only where other code looks it
        // up.
        error_msg_map = new HashMap<>();
        error_msg_map.put(10, "App version too low");
        error_msg_map.put(50, "User name has taken");
        error_msg_map.put(51, "You have no permission to do this");
        error_msg_map.put(52, "Phone has taken");
        error_msg_map.put(53, "Phone has invalid format");
        error_msg_map.put(54, "Weixin not register");
        error_msg_map.put(55, "Phone Verify Failed");
        error_msg_map.put(56, "Weixin Verify Failed");
        error_msg_map.put(57, "Password reset expired");
        error_msg_map.put(101, "You have no permission to do this");
        error_msg_map.put(102, "This user is not exist");
        error_msg_map.put(103, "You are blocked");
        error_msg_map.put(104, "Authenticate failed");
        error_msg_map.put(201, "You already liked");
        error_msg_map.put(202, "You do not like this before");
        error_msg_map.put(203, "You already followed");
        error_msg_map.put(204, "You do not not followed this before");
        error_msg_map.put(205, "You already disliked this user");
        error_msg_map.put(301, "Item created failed");
        error_msg_map.put(302, "Item updated failed");
        error_msg_map.put(303, "Item delete failed");
        error_msg_map.put(304, "Item is not exist");
    }

    /**
     * Shows the generic network-error alert. If the activity fails TextUtil.isValidate, the method
     * does nothing.
     */
    public static void NetErrorTip(final Activity activity) {
        if (TextUtil.isValidate(activity)) {
            // runOnUiThread runs the Runnable at once when called on the UI thread and posts it
            // otherwise, so callers on network threads can use this method too.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppMessage.makeAlertText(activity, App.getResource().getString(R.string.ALERT_NETWORK_ERROR))
                            .show();
                }
            });
        }

    }

    /**
     * Picks an alert from errorBean.error_code. Alerts are built inside the UI-thread Runnable, so
     * the branch is chosen when the Runnable runs, not when it is posted.
     */
    public static void NetErrorTip(final Activity activity, final ErrorBean errorBean) {
        if (TextUtil.isValidate(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A missing bean, or one whose error flag is false, gets the generic
                    // network-error alert shown in the final else.
                    if (TextUtil.isValidate(errorBean) && errorBean.error) {
                        // The Constants.no_permission_code_101 case calls LogoutUtil.Logout() and
                        // shows no alert at all.
                        if (errorBean.error_code == Constants.no_permission_code_101) {
                            LogoutUtil.Logout();
                        } else if (errorBean.error_code == Constants.version_too_low_code_10) {
                            // The specific alerts read strings through the activity, while the
                            // generic ones go through App.getResource().
                            AppMessage.makeAlertText(activity, activity.getString(R.string.ALERT_APP_VERSION_TOO_LOW))
                                    .show();
                        } else if (errorBean.error_code == Constants.phone_exist_code_52) {
                            AppMessage.makeAlertText(activity, activity.getString(R.string.ALERT_PHONE_UNAVAILABLE))
                                    .show();
                        } else if (errorBean.error_code == Constants.phone_verify_failed_code_55) {
                            AppMessage.makeAlertText(activity,
                                    activity.getString(R.string.ALERT_PHONE_NUMBER_VERIFY_FAILED)).show();
                        } else if (errorBean.error_code == Constants.weixin_verify_failed_code_56) {
                            AppMessage.makeAlertText(activity, activity.getString(R.string.ALERT_WECHAT_VERIFY_FAILED))
                                    .show();
                        } else {
                            // Every code not matched above lands here and shows the generic
                            // network-error text. This includes the other codes listed in
                            // error_msg_map.
                            AppMessage.makeAlertText(activity,
                                    App.getResource().getString(R.string.ALERT_NETWORK_ERROR)).show();
                        }
                    } else {
                        AppMessage.makeAlertText(activity, App.getResource().getString(R.string.ALERT_NETWORK_ERROR))
                                .show();
                    }
                }
            });
        }

    }

    /**
     * This and the following helpers look up their string resource on each call and return it
     * without caching it.
     */
    public static String username_unavailable() {
        return App.getResource().getString(R.string.ALERT_USERNAME_UNAVAILABLE);
    }

    public static String should_be_2_characters_or_more() {
        return App.getResource().getString(R.string.ALERT_SHOULD_BE_TWO_OR_MORE);
    }

    public static String should_be_10_characters_or_less() {
        return App.getResource().getString(R.string.ALERT_SHOULD_BE_TEN_OR_LESS);
    }

    public static String no_special_characters_please() {
        return App.getResource().getString(R.string.ALERT_NO_SPECIAL_CHARACTERS_PLEASE);
    }

    public static String should_be_6_characters_or_more() {
        return App.getResource().getString(R.string.ALERT_SHOULD_BE_SIX_OR_MORE);
    }

    public static String should_be_numbers_and_letters() {
        return App.getResource().getString(R.string.ALERT_SHOULD_BE_NUMBERS_AND_LETTERS);
    }

    public static String signature_limit_20_word() {
        return App.getResource().getString(R.string.ALERT_SIGNATURE_20_CHARACTERS);
    }
}
