/*
 * Turns the user-related server calls of UserRequestManager into app-level results. Most public
 * methods send one request, parse the JSON reply into beans, map those to UI entities and report
 * to an IControllerCallback through success, successWithPush, error or failure. Paged lists hand
 * back a cursor (the last item's published_at or user id, or -1 when nothing came) and an
 * end-of-list flag computed from it. Several replies also update local state: the cached own
 * profile, the first pages of notifications and own photos, the batch-user follow table and the
 * follow flags in stored notifications. Notification rows get their text built as spannables and
 * laid out by getNotificationEntity, which getNotificationsFromDB reuses for cached rows.
 */
package com.lanredor.academy.fork.controller;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.StaticLayout;
import android.view.View;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.R;
import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.error.ResultBean;
import com.lanredor.academy.fork.bean.notification.CommentBean;
import com.lanredor.academy.fork.bean.notification.JoinBean;
import com.lanredor.academy.fork.bean.notification.NotificationBean;
import com.lanredor.academy.fork.bean.notification.NotificationCountBean;
import com.lanredor.academy.fork.bean.notification.PushNotificationBean;
import com.lanredor.academy.fork.bean.notification.UpdatePushNotificationBean;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.bean.timeline.ForkBean;
import com.lanredor.academy.fork.bean.timeline.TimelineBean;
import com.lanredor.academy.fork.bean.user.UpgradeBean;
import com.lanredor.academy.fork.bean.user.UserAvatarBean;
import com.lanredor.academy.fork.bean.user.UserBean;
import com.lanredor.academy.fork.bean.user.UserCoverBean;
import com.lanredor.academy.fork.fresco.PreDownloadUtil;
import com.lanredor.academy.fork.http.params.ProfileUpdateParams;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.http.request.UserRequestManager;
import com.lanredor.academy.fork.support.callbacks.DBControllerCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.database.table.BatchUserTable;
import com.lanredor.academy.fork.support.database.task.BatchUserDbTask;
import com.lanredor.academy.fork.support.database.task.NotificationDbTask;
import com.lanredor.academy.fork.support.database.task.UserDataDbTask;
import com.lanredor.academy.fork.support.database.task.UserPictureDbTask;
import com.lanredor.academy.fork.support.enums.PushNotificationType;
import com.lanredor.academy.fork.support.global.Constants;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.thread.PriorityRunnable;
import com.lanredor.academy.fork.support.thread.PriorityThreadPoolManager;
import com.lanredor.academy.fork.support.utils.DateUtil;
import com.lanredor.academy.fork.support.utils.DensityUtil;
import com.lanredor.academy.fork.support.utils.ImageUtil;
import com.lanredor.academy.fork.support.utils.IntentUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;
import com.lanredor.academy.fork.support.utils.StaticLayoutUtil;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.ui.adapter.entities.NotificationEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PictureEntity;
import com.lanredor.academy.fork.ui.adapter.entities.PushEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineCardEntity;
import com.lanredor.academy.fork.ui.adapter.entities.TimeLineStoryEntity;
import com.lanredor.academy.fork.ui.adapter.entities.UserCardEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no state of its own; shared state lives in GlobalHelper and
 * the database tasks it calls. Replies arrive through anonymous RequestCallback subclasses, and
 * each error and onFailure override calls super before notifying the caller. The caller's callback
 * may be null in every network method here, so each use is guarded.
 */
public class UserController {
    private static final String TAG = "UserController";

    /**
     * Sends the settings string as given and reports through successWithPush: the list of per-type
     * switches, the server's result flag and whether all seven switches are on. When the parsed
     * reply fails TextUtil.isValidate, the caller still gets successWithPush, with a null list and
     * both flags false, rather than error or failure.
     */
    public static void updatePushNotificationSetting(String params, final IControllerCallback<List<PushEntity>> callback) {
        UserRequestManager.updatePushNotificationSetting(params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UpdatePushNotificationBean updatePushNotificationBean =
                        UpdatePushNotificationBean.parse(jsonObject.toString(), new IExceptionCallback() {
                            @Override
                            public void doException() {
                                if (callback != null) {
                                    callback.failure(new VolleyError());
                                }
                            }
                        });
                if (TextUtil.isValidate(updatePushNotificationBean)) {
                    if (callback != null) {
                        // The settings nested in the reply feed both the list and the all-on flag,
                        // while the result flag comes from the reply's top level.
                        callback.successWithPush(dealPushNotificationBean(updatePushNotificationBean.settings), updatePushNotificationBean.result, dealPushNotificationBeanResult(updatePushNotificationBean.settings));
                    }
                } else {
                    if (callback != null) {
                        // A reply that fails validation still counts as a success call, so callers
                        // must handle a null list here.
                        callback.successWithPush(null, false, false);
                    }
                }
            }

            // Server-side errors and transport failures are forwarded separately, each after
            // RequestCallback's own handling runs through super.
            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });

    }

    /**
     * Fetches the current push settings. When parse returns null the callback gets no
     * successWithPush at all; only a failure sent from doException can reach it in that case.
     */
    public static void getPushNotificationSetting(final IControllerCallback<List<PushEntity>> callback) {
        UserRequestManager.getPushNotificationSetting(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                PushNotificationBean pushNotificationBean = PushNotificationBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null && pushNotificationBean != null) {
                    // The result flag is always false here. The all-on flag reads fields of the
                    // parsed bean, which is only done when parsing gave a bean.
                    callback.successWithPush(dealPushNotificationBean(pushNotificationBean), false, dealPushNotificationBeanResult(pushNotificationBean));
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Switches the account to custom notification settings and hands back the resulting per-type
     * list. The parsed bean goes straight into dealPushNotificationBean, which returns an empty
     * list for an invalid bean, so the callback always gets a non-null list with both flags false.
     */
    public static void setToCustomNotification(final IControllerCallback<List<PushEntity>> callback) {
        UserRequestManager.setToCustomNotification(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                List<PushEntity> pushNotificationEntityList = dealPushNotificationBean(PushNotificationBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                }));
                if (callback != null) {
                    callback.successWithPush(pushNotificationEntityList, false, false);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * True only when all seven settings equal 1; any other value, such as 0 or 2, makes it false.
     * The system setting takes part here though it has no entry in the list built by
     * dealPushNotificationBean. The bean must be non-null because its fields are read directly.
     */
    public static boolean dealPushNotificationBeanResult(PushNotificationBean pushNotificationBean) {
        return pushNotificationBean.notification_like_setting == 1 &&
                pushNotificationBean.notification_comment_setting == 1 &&
                pushNotificationBean.notification_mention_setting == 1 &&
                pushNotificationBean.notification_fork_setting == 1 &&
                pushNotificationBean.notification_follow_setting == 1 &&
                pushNotificationBean.notification_join_setting == 1 &&
                pushNotificationBean.notification_system_setting == 1;
    }

    /**
     * Maps a settings bean to six PushEntity rows in a fixed order (Like, Comment, Mention, Fork,
     * Follow, Join), each carrying its raw setting value. An invalid bean gives an empty list,
     * never null, so callers can iterate the result without a check.
     */
    public static List<PushEntity> dealPushNotificationBean(PushNotificationBean pushNotificationBean) {
        List<PushEntity> pushNotificationEntityList = new ArrayList<>();
        if (TextUtil.isValidate(pushNotificationBean)) {
            pushNotificationEntityList.add(new PushEntity(PushNotificationType.Like, pushNotificationBean.notification_like_setting));
            pushNotificationEntityList.add(new PushEntity(PushNotificationType.Comment, pushNotificationBean.notification_comment_setting));
            pushNotificationEntityList.add(new PushEntity(PushNotificationType.Mention, pushNotificationBean.notification_mention_setting));
            pushNotificationEntityList.add(new PushEntity(PushNotificationType.Fork, pushNotificationBean.notification_fork_setting));
            pushNotificationEntityList.add(new PushEntity(PushNotificationType.Follow, pushNotificationBean.notification_follow_setting));
            pushNotificationEntityList.add(new PushEntity(PushNotificationType.Join, pushNotificationBean.notification_join_setting));
        }
        return pushNotificationEntityList;
    }

    /**
     * Loads a profile by screen name and returns the parsed bean with the raw JSON, cursor -1 and
     * end flag true. screen_name must be non-null because equals is called on it once a valid bean
     * has been parsed.
     */
    public static void getUser(final String screen_name, final IControllerCallback<UserBean> callback) {
        UserRequestManager.getUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserBean userBean = UserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                // Only the signed-in user's own profile is persisted: the table is cleared first
                // so older rows do not stay next to the fresh bean, then the new bean is written.
                if (TextUtil.isValidate(userBean) && screen_name.equals(GlobalHelper.getUserScreenName())) {
                    UserDataDbTask.deleteAllUserDataTable();
                    UserDataDbTask.addOrUpdateUserDataTable(userBean);
                }

                // The callback fires even when the bean is invalid or null, so callers need to
                // check the value themselves.
                if (callback != null) {
                    callback.success(userBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Sends the new signature and gender as ProfileUpdateParams and reports only whether the
     * server returned a usable user bean, wrapped in an AffirmBean.
     */
    public static void getUserMeProfileUpdate(String signature, String gender, final IControllerCallback<AffirmBean> callback) {
        ProfileUpdateParams params = new ProfileUpdateParams(signature, gender);
        UserRequestManager.getUserMeProfileUpdate(params.getUpdateParams(), new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserBean userBean = UserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                // The AffirmBean is built here rather than parsed, because this reply is parsed as
                // a user bean and carries no status of its own.
                AffirmBean affirmBean = new AffirmBean();
                if (TextUtil.isValidate(userBean)) {
                    affirmBean.status = true;

                    // The cached profile fields in GlobalHelper are overwritten from the reply,
                    // not from the arguments, so they take what the server stored; email and
                    // avatar are refreshed as well though neither was sent.
                    GlobalHelper.setUserSignature(userBean.signature);
                    GlobalHelper.setUserEmail(userBean.email);
                    GlobalHelper.setUserUserGender(userBean.gender);
                    GlobalHelper.setUserAvatar(userBean.avatar);
                } else {
                    affirmBean.status = false;
                }

                if (callback != null) {
                    callback.success(affirmBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Sends the old and new passwords and passes the server's own AffirmBean on unchanged; no
     * local state is touched.
     */
    public static void getUserMeChangePassword(String password, String new_password, final IControllerCallback<AffirmBean> callback) {
        UserRequestManager.getUserMeChangePassword(password, new_password, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                AffirmBean affirmBean = AffirmBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null) {
                    callback.success(affirmBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Requests a cover change with no arguments and relays the parsed UserCoverBean as is, even
     * when it is null.
     */
    public static void getUserMeCoverChange(final IControllerCallback<UserCoverBean> callback) {

        UserRequestManager.getUserMeCoverChange(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserCoverBean userCoverBean = UserCoverBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(userCoverBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Same flow as the cover call, for the avatar: the parsed UserAvatarBean goes to the callback
     * unchanged, and GlobalHelper's cached avatar is not updated here.
     */
    public static void getUserMeAvatarChange(final IControllerCallback<UserAvatarBean> callback) {

        UserRequestManager.getUserMeAvatarChange(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserAvatarBean userAvatarBean = UserAvatarBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(userAvatarBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads one page of notifications of the given type and turns each into a ready-to-draw
     * NotificationEntity. cursor_id 0 asks for the first page; limit and is_next_cursor go to the
     * request unchanged. activity supplies the screen width and the context for the text layouts
     * and click listeners.
     */
    public static void getNotifications(final String notificationType, int limit, final long cursor_id, boolean is_next_cursor, final Activity activity, final IControllerCallback<List<NotificationEntity>> callback) {
        UserRequestManager.getNotifications(notificationType, limit, cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);

                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<NotificationBean> notificationBeanList = NotificationBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<NotificationEntity> notificationEntityList = new ArrayList<>();
                // Stays -1 unless a valid bean is seen; it then ends as the published_at of the
                // last valid bean, which the caller passes back as cursor_id for the next page.
                // With beans published at 300, 200 and 100 the cursor is 100 and the end flag
                // false; an empty page gives -1 and true.
                long return_cursor_id = -1;
                if (TextUtil.isValidate(notificationBeanList)) {
                    // Width available to the notification text is the screen width minus 135 dp.
                    // If getMetricsWidth gives 1080 and dip2px(135) gives 405, each layout is 675
                    // pixels wide. It is computed once per page, not per row.
                    int hardCodeWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(135);
                    for (NotificationBean notificationBean : notificationBeanList) {
                        if (TextUtil.isValidate(notificationBean)) {
                            // The same activity serves as the text context and as the start point
                            // for both click listeners of the row.
                            NotificationEntity notificationEntity = getNotificationEntity(activity, notificationBean, hardCodeWidth);

                            if (TextUtil.isValidate(notificationEntity)) {
                                notificationEntityList.add(notificationEntity);
                            }
                            // The cursor advances even when the built entity fails validation, so
                            // a skipped row still moves paging forward.
                            return_cursor_id = notificationBean.published_at;
                        }
                    }

                    // Prefetching runs after every entity is built and before the callback,
                    // putting avatar and photo of each row into the small bitmap cache.
                    for (NotificationEntity notificationEntity : notificationEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(notificationEntity.getAvatarUrl());
                        PreDownloadUtil.prefetchSmallToBitmapCache(notificationEntity.getPhotoUrl());
                    }
                }

                if (callback != null) {
                    callback.success(notificationEntityList, jsonArray.toString(), return_cursor_id, return_cursor_id == -1);
                }

                // only the first page of the "all" list is cached
                if (cursor_id == 0 && notificationType.equals("all")) {
                    // The cache is replaced only when this page produced entities; an empty reply
                    // keeps the rows cached earlier. The raw beans are stored, not the entities,
                    // so getNotificationsFromDB rebuilds entities and layouts on read. This write
                    // happens after the caller has been notified.
                    if (TextUtil.isValidate(notificationEntityList)) {
                        NotificationDbTask.deleteNotificationTable(notificationType);
                        NotificationDbTask.addOrUpdateAllNotificationTable(notificationBeanList, notificationType);
                    }
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Builds notification entities from the cached beans of the given type inside a runnable
     * handed to PriorityThreadPoolManager, using the same width formula and entity code as
     * getNotifications. callback is not checked for null and is invoked from inside that runnable,
     * so it must be non-null.
     */
    public static void getNotificationsFromDB(final Activity activity,
                                              final String notificationType,
                                              final DBControllerCallback<List<NotificationEntity>> callback) {
        PriorityThreadPoolManager.execute(new PriorityRunnable(8) {
            @Override
            public void run() {
                List<NotificationBean> notificationBeanList = NotificationDbTask.getAllNotificationBean(notificationType);

                List<NotificationEntity> notificationEntityList = new ArrayList<>();
                long return_cursor_id = -1;
                if (TextUtil.isValidate(notificationBeanList)) {
                    int hardCodeWidth = DensityUtil.getMetricsWidth(activity) - DensityUtil.dip2px(135);
                    for (NotificationBean notificationBean : notificationBeanList) {
                        if (TextUtil.isValidate(notificationBean)) {
                            NotificationEntity notificationEntity = getNotificationEntity(activity, notificationBean, hardCodeWidth);

                            if (TextUtil.isValidate(notificationEntity)) {
                                notificationEntityList.add(notificationEntity);
                            }
                            return_cursor_id = notificationBean.published_at;
                        }
                    }
                }

                // Cursor and end flag follow the same rule as in getNotifications: the last valid
                // bean's published_at, or -1 and true when the cache holds nothing. No JSON string
                // is passed on this path.
                callback.success(notificationEntityList, return_cursor_id, return_cursor_id == -1);
            }
        });
    }

    /**
     * Picks the spannable text for a notification by its notification_type code 0 to 6; any other
     * code, or a null bean, returns null. userListener is attached where the SpannedUtil helper
     * takes one; the comment case takes context instead and receives no listener.
     */
    public static Spannable dealNotificationTypeContent(final Context context,
                                                        final NotificationBean notificationBean,
                                                        View.OnClickListener userListener) {
        Spannable content = null;
        if (notificationBean != null) {
            switch (notificationBean.notification_type) {
                case 0: // started following you
                    content = SpannedUtil.getStartFollowingYou(notificationBean.friend_screen_name, userListener);
                    break;
                case 1: // commented on your picture
                    // description holds a nested comment payload. Parse exceptions are ignored
                    // here, and a bean that fails validation falls back to an empty target name
                    // and comment, so the row still shows who commented.
                    CommentBean commentBean = CommentBean.parse(notificationBean.description, new IExceptionCallback() {
                        @Override
                        public void doException() {
                        }
                    });

                    if (TextUtil.isValidate(commentBean)) {
                        content = SpannedUtil.getCommentYourPicture(context, notificationBean.friend_screen_name, commentBean.comment_to_screen_name, commentBean.comment);
                    } else {
                        content = SpannedUtil.getCommentYourPicture(context, notificationBean.friend_screen_name, "", "");
                    }
                    break;
                case 2: // reposted your picture
                    content = SpannedUtil.getRepostYourPicture(notificationBean.friend_screen_name, userListener);
                    break;
                case 3: // liked your picture
                    content = SpannedUtil.getLikesYourPicture(notificationBean.friend_screen_name, userListener);
                    break;
                case 4: // a friend has joined
                    JoinBean joinBean = JoinBean.parse(notificationBean.description, new IExceptionCallback() {
                        @Override
                        public void doException() {
                        }
                    });

                    if (TextUtil.isValidate(joinBean)) {
                        // The platform label comes from a string resource and the third text is
                        // always empty; when the join payload cannot be used all three texts are
                        // empty but the listener is kept.
                        String platform = context.getString(R.string.TEXT_NOTIFICATION_PLATFORM_PHONE);
                        content = SpannedUtil.getYourFriendRegister(platform, joinBean.friend_name, "", userListener);
                    } else {
                        content = SpannedUtil.getYourFriendRegister("", "", "", userListener);
                    }
                    break;
                case 5: // mentioned you in a picture
                    content = SpannedUtil.getPictureMentionYou(notificationBean.friend_screen_name, userListener);
                    break;
                case 6: // mentioned you in a comment
                    // Same nested payload as the comment case, but only the comment text is used;
                    // the friend name and listener come from the notification itself.
                    CommentBean mentionCommentBean = CommentBean.parse(notificationBean.description, new IExceptionCallback() {
                        @Override
                        public void doException() {

                        }
                    });

                    if (TextUtil.isValidate(mentionCommentBean)) {
                        content = SpannedUtil.getCommentMentionYou(context, notificationBean.friend_screen_name, userListener, mentionCommentBean.comment);
                    } else {
                        content = SpannedUtil.getCommentMentionYou(context, notificationBean.friend_screen_name, userListener, "");
                    }
                    break;
            }
        }

        return content;
    }

    /**
     * Builds one row entity: a friend-click listener, a photo-click listener, the spannable text
     * laid out at hardCodeWidth, a light-gray time, the photo URL, follow state, the type code and
     * a gender. notificationBean must be non-null since its fields are read at once. Both callers
     * pass the width computed from the activity's screen.
     */
    public static NotificationEntity getNotificationEntity(final Activity activity,
                                                           final NotificationBean notificationBean,
                                                           int hardCodeWidth) {

        // Whether the row has a photo depends only on photo_final passing validation; the flag
        // gates the photo listener below and is also stored in the entity.
        final boolean isPhoto = TextUtil.isValidate(notificationBean.photo_final);
        final boolean isFollowing = notificationBean.is_following;

        View.OnClickListener friendUserListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtil.toUserActivity(activity, notificationBean.friend_screen_name);
            }
        };

        // Clicking the photo opens the picture screen only when the row has a photo; otherwise the
        // click does nothing. The bean is converted into a TimelineBean for that screen, and the
        // description is shown for comment (1), comment mention (6) and like (3) rows but not for
        // the other types.
        View.OnClickListener photoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhoto) {
                    boolean isShowDesc;
                    isShowDesc = notificationBean.notification_type == 1
                            || notificationBean.notification_type == 6
                            || notificationBean.notification_type == 3;

                    IntentUtil.toPictureActivity(activity,
                            TimelineBean.toTimelineBean(notificationBean),
                            notificationBean.photo_id,
                            false,
                            isShowDesc);
                }
            }
        };

        // The friend listener built above is reused for the name inside the text, so tapping the
        // name and tapping the avatar lead to the same user screen.
        Spannable content = UserController.dealNotificationTypeContent(activity, notificationBean, friendUserListener);

        // Gender defaults to 0 and is read from the nested join payload only for follow (0) and
        // friend-joined (4) rows; a null parse result leaves it at 0.
        int gender = 0;
        if (notificationBean.notification_type == 0
                || notificationBean.notification_type == 4) {
            JoinBean joinBean = JoinBean.parse(notificationBean.description, new IExceptionCallback() {
                @Override
                public void doException() {
                }
            });

            if (joinBean != null) {
                gender = joinBean.friend_gender;
            }
        }

        // The text is laid out once here at the given width, and the entity keeps the StaticLayout
        // rather than the raw spannable.
        StaticLayout contentStringLayout = StaticLayoutUtil.getDefaultStaticLayout(content, hardCodeWidth);

        // friend_avatar and photo_final are passed as stored, while created_at goes through
        // DateUtil.parseDates before the gray time styling is applied.
        return new NotificationEntity(notificationBean.friend_screen_name,
                notificationBean.friend_avatar,
                contentStringLayout,
                SpannedUtil.getLightGrayTime(DateUtil.parseDates(notificationBean.created_at)),
                notificationBean.photo_final,
                isPhoto,
                isFollowing,
                friendUserListener,
                photoListener,
                notificationBean.notification_type,
                gender);
    }

    /**
     * Fetches the unread counts and relays the parsed bean. Only onSuccess is overridden, so
     * server errors and network failures get RequestCallback's default handling alone and never
     * reach this callback.
     */
    public static void getNotificationsCount(final IControllerCallback<NotificationCountBean> callback) {
        UserRequestManager.getNotificationsCount(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                NotificationCountBean notificationCountBean = NotificationCountBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null) {
                    callback.success(notificationCountBean, jsonObject.toString(), -1, true);
                }
            }
        });
    }

    /**
     * Loads one page of a user's photos as grid PictureEntity items, with the cursor taken from
     * published_at as in the notification pages.
     */
    public static void getUserPhotos(final String screen_name,
                                     final long cursor_id,
                                     final boolean is_next_cursor,
                                     final IControllerCallback<List<PictureEntity>> callback) {
        UserRequestManager.getUserPhotos(screen_name, cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                // A null parse result ends here with no success call; only a failure sent from the
                // parse exception handler can reach the caller.
                if (timelineBeanList == null) {
                    return;
                }

                List<PictureEntity> pictureEntityList = new ArrayList<>();
                long return_cursor_id = -1;
                // There is no per-bean validation here: every parsed bean becomes an entity, and
                // the cursor ends as the last bean's published_at. For a page of beans published
                // at 50 and 40 the cursor is 40 and the end flag false.
                for (TimelineBean timelineBean : timelineBeanList) {
                    PictureEntity pictureEntity = new PictureEntity(timelineBean.id,
                            timelineBean.final_picture_url,
                            timelineBean);

                    pictureEntityList.add(pictureEntity);
                    return_cursor_id = timelineBean.published_at;
                }

                // Each photo, and the photos of its story entities when there are any, is
                // prefetched into the small bitmap cache before the callback.
                for (PictureEntity pictureEntity : pictureEntityList) {
                    PreDownloadUtil.prefetchSmallToBitmapCache(pictureEntity.getPhotoUrl());

                    List<TimeLineStoryEntity> timeLineStoryEntityList = pictureEntity.getTimeLineStoryEntityList();
                    if (TextUtil.isValidate(timeLineStoryEntityList)) {
                        for (TimeLineStoryEntity timeLineStoryEntity : timeLineStoryEntityList) {
                            PreDownloadUtil.prefetchSmallToBitmapCache(timeLineStoryEntity.getPhotoUrl());
                        }
                    }

                }

                if (callback != null) {
                    callback.success(pictureEntityList, jsonArray.toString(), return_cursor_id, return_cursor_id == -1);
                }

                // Only the signed-in user's first page is cached, after the callback. The delete
                // runs even when the page is empty, and screen_name must be non-null because
                // equals is called on it.
                if (cursor_id == 0 && screen_name.equals(GlobalHelper.getUserScreenName())) {
                    UserPictureDbTask.deleteAllExploreTable();
                    UserPictureDbTask.addOrUpdateAllUserPictureTable(timelineBeanList);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads the same user photo pages as getUserPhotos but builds full timeline cards through
     * TimelineController.getTimelineCardEntity and prefetches everything a card can show. Nothing
     * is cached locally on this path.
     */
    public static void getUserPhotosForTimeline(final Activity activity,
                                                final String screen_name,
                                                final long cursor_id,
                                                final boolean is_next_cursor,
                                                final IControllerCallback<List<TimeLineCardEntity>> callback) {
        UserRequestManager.getUserPhotos(screen_name, cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<TimelineBean> timelineBeanList = TimelineBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<TimeLineCardEntity> timeLineCardEntityList = new ArrayList<>();
                long return_cursor_id = -1;
                // Cards that fail validation are dropped, but their published_at still moves the
                // cursor, as in getNotifications.
                if (TextUtil.isValidate(timelineBeanList)) {
                    for (TimelineBean timelineBean : timelineBeanList) {
                        TimeLineCardEntity timeLineCardEntity = TimelineController.getTimelineCardEntity(activity, timelineBean, false);
                        if (TextUtil.isValidate(timeLineCardEntity)) {
                            timeLineCardEntityList.add(timeLineCardEntity);
                        }
                        return_cursor_id = timelineBean.published_at;
                    }

                    // Prefetching runs in three passes over the cards: avatars, then fork-related
                    // thumbnails, both into the small bitmap cache, then the full-size photos into
                    // the main one.
                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(timeLineCardEntity.getAvatarUrl());
                    }

                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (TextUtil.isValidate(timelineBean)) {
                            // Fork source, original and hot forks each get a picture thumbnail and
                            // an avatar thumbnail; each prefetched URL is the stored base URL with
                            // an ImageUtil size suffix appended.
                            if (TextUtil.isValidate(timelineBean.fork_from)) {
                                ForkBean forkBean = timelineBean.fork_from;
                                PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }

                            if (TextUtil.isValidate(timelineBean.original)) {
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                PreDownloadUtil.prefetchSmallToBitmapCache(timelineBean.original.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                            }

                            if (TextUtil.isValidate(timelineBean.hot_forks)) {
                                for (ForkBean forkBean : timelineBean.hot_forks) {
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.final_picture_url + ImageUtil.getForkListForkThumbnailSize());
                                    PreDownloadUtil.prefetchSmallToBitmapCache(forkBean.user_avatar + ImageUtil.getAvatarThumbnailsSize());
                                }
                            }
                        }
                    }

                    for (TimeLineCardEntity timeLineCardEntity : timeLineCardEntityList) {
                        TimelineBean timelineBean = timeLineCardEntity.getTimelineBean();
                        if (timelineBean != null) {
                            String final_picture_url;
                            // A missing URL falls back to ImageUtil.DefaultPhoto; otherwise the
                            // format simply joins the base URL and the photo size suffix, the same
                            // as plain concatenation.
                            if (TextUtil.isNull(timelineBean.final_picture_url)) {
                                final_picture_url = ImageUtil.DefaultPhoto;
                            } else {
                                final_picture_url = String.format("%1$s%2$s",
                                        timelineBean.final_picture_url,
                                        ImageUtil.getPhotoSize());
                            }
                            PreDownloadUtil.prefetchMainToBitmapCache(final_picture_url);

                            // Additional photos of a multi-photo post follow the same rule,
                            // reusing final_picture_url as the working variable for each one.
                            if (TextUtil.isValidate(timelineBean.additional_photos)) {
                                for (TimelineBean additional_timelineBean : timelineBean.additional_photos) {
                                    if (TextUtil.isNull(additional_timelineBean.final_picture_url)) {
                                        final_picture_url = ImageUtil.DefaultPhoto;
                                    } else {
                                        final_picture_url = String.format("%1$s%2$s",
                                                additional_timelineBean.final_picture_url,
                                                ImageUtil.getPhotoSize());
                                    }
                                    PreDownloadUtil.prefetchMainToBitmapCache(final_picture_url);
                                }
                            }
                        }
                    }
                }

                if (callback != null) {
                    callback.success(timeLineCardEntityList, jsonArray.toString(), return_cursor_id, return_cursor_id == -1);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads one page of the accounts a user follows. Here the cursor is the user id of the last
     * valid bean, not a time, and the fourth request argument is fixed at 0.
     */
    public static void getUserFollowing(String screen_name, final long cursor_id, boolean is_next_cursor, final IControllerCallback<List<UserCardEntity>> callback) {

        UserRequestManager.getUserFollowing(screen_name, cursor_id, is_next_cursor, 0, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<UserCardEntity> userCardEntityList = new ArrayList<>();
                long return_cursor_id = -1;
                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean userBean : userBeanList) {
                        if (TextUtil.isValidate(userBean)) {
                            // The local batch-user table overrides the server flag: anyone stored
                            // there is shown as followed even if the reply says otherwise. The
                            // flag is only ever set here, never cleared.
                            if (BatchUserDbTask.isHadBatchUser(userBean.screen_name)) {
                                userBean.is_following = true;
                            }
                            userCardEntityList.add(new UserCardEntity(userBean.avatar, userBean.screen_name, userBean.is_following));
                            return_cursor_id = userBean.id;
                        }
                    }

                    for (UserCardEntity userCardEntity : userCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(userCardEntity.getAvatarUrl());
                    }
                }

                if (callback != null) {
                    // The ternary yields true exactly when the cursor is -1, that is, when the
                    // page held no valid user.
                    callback.success(userCardEntityList, jsonArray.toString(), return_cursor_id, return_cursor_id != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Fetches a page of followed users with an explicit page size and stores every returned user
     * in the batch-user table, the same table the other list methods read to mark followed users.
     * No avatar prefetch happens here.
     */
    public static void getBatchUserFollowing(String screen_name,
                                             final long cursor_id,
                                             boolean is_next_cursor,
                                             final int limit,
                                             final IControllerCallback<List<UserCardEntity>> callback) {
        UserRequestManager.getBatchUserFollowing(screen_name, cursor_id, is_next_cursor, limit, new RequestCallback<JSONArray>() {
            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<UserCardEntity> userCardEntityList = new ArrayList<>();
                long return_cursor_id = -1;
                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean userBean : userBeanList) {
                        // Each bean is used without a validation check, and the signed-in user's
                        // own entry is marked as followed before the card is built.
                        if (userBean.screen_name.equals(GlobalHelper.getUserScreenName())) {
                            userBean.is_following = true;
                        }
                        userCardEntityList.add(new UserCardEntity(userBean.avatar, userBean.screen_name, userBean.is_following));
                        return_cursor_id = userBean.id;
                    }
                }
                // a short page means there is nothing more to load
                if (userBeanList != null && userBeanList.size() < limit) {
                    // Example: with limit 20 and 12 users returned, the cursor drops to -1 and the
                    // end flag becomes true. With limit 0 no page counts as short, so paging goes
                    // on by user id.
                    return_cursor_id = -1;
                }

                if (callback != null) {
                    // An OutOfMemoryError thrown inside the callback is caught and dropped, so the
                    // table write below still runs.
                    try {
                        callback.success(userCardEntityList, jsonArray.toString(), return_cursor_id, return_cursor_id != -1 ? false : true);
                    } catch (OutOfMemoryError error) {

                    }
                }

                // Every parsed bean, including the signed-in user's with its forced following
                // flag, is written after the caller has been notified.
                BatchUserDbTask.addOrUpdateAllBatchUserTable(userBeanList);
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Loads one page of a user's followers. The flow matches getUserFollowing, including the
     * id-based cursor and the batch-table override, but each bean is used without a validation
     * check.
     */
    public static void getUserFollowers(String screen_name, final long cursor_id, boolean is_next_cursor, final IControllerCallback<List<UserCardEntity>> callback) {
        UserRequestManager.getUserFollowers(screen_name, cursor_id, is_next_cursor, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                List<UserCardEntity> userCardEntityList = new ArrayList<>();
                long return_cursor_id = -1;
                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean userBean : userBeanList) {
                        if (BatchUserDbTask.isHadBatchUser(userBean.screen_name)) {
                            userBean.is_following = true;
                        }

                        userCardEntityList.add(new UserCardEntity(userBean.avatar, userBean.screen_name, userBean.is_following));
                        return_cursor_id = userBean.id;
                    }

                    for (UserCardEntity userCardEntity : userCardEntityList) {
                        PreDownloadUtil.prefetchSmallToBitmapCache(userCardEntity.getAvatarUrl());
                    }
                }

                if (callback != null) {
                    callback.success(userCardEntityList, jsonArray.toString(), return_cursor_id, return_cursor_id != -1 ? false : true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Sends a batch follow request with the caller's params string and returns the parsed users,
     * marking the signed-in user as followed. The reply goes to the batch-user table after the
     * callback, so later list pages show these users as followed.
     */
    public static void batchFollowUser(String params, final IControllerCallback<List<UserBean>> callback) {
        UserRequestManager.batchFollowUser(params, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                List<UserBean> userBeanList = UserBean.parseList(jsonArray.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (TextUtil.isValidate(userBeanList)) {
                    for (UserBean userBean : userBeanList) {
                        if(userBean.screen_name.equals(GlobalHelper.getUserScreenName())) {
                            userBean.is_following = true;
                        }
                    }
                }

                if (callback != null) {
                    // No paging applies here: cursor -1 and end flag true, and the list may be
                    // null when parsing failed.
                    callback.success(userBeanList, jsonArray.toString(), -1, true);
                }

                BatchUserDbTask.addOrUpdateAllBatchUserTable(userBeanList);
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Uploads the contacts payload as given and reports success with a null result; the reply
     * array is passed on only as its raw string.
     */
    public static void uploadContacts(String params, final IControllerCallback<Object> callback) {
        UserRequestManager.uploadContacts(params, new RequestCallback<JSONArray>() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                if (callback != null) {
                    callback.success(null, jsonArray.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Changes the account's phone number with the given params and relays the parsed
     * SignResponseUserBean; nothing is saved locally.
     */
    public static void changePhone(String params, final IControllerCallback<SignResponseUserBean> callback) {
        UserRequestManager.changePhone(params, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null) {
                    callback.success(signResponseUserBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Marks the user with the given id as not of interest and relays the server's ResultBean
     * whether or not it parsed.
     */
    public static void noInterested(int user_id, final IControllerCallback<ResultBean> callback) {
        UserRequestManager.noInterested(user_id, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                if (callback != null) {
                    callback.success(resultBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Reports a user by screen name; the ResultBean is passed through with cursor -1 and no local
     * change.
     */
    public static void reportUserAbuse(String screen_name, final IControllerCallback<ResultBean> callback) {
        UserRequestManager.reportUserAbuse(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(resultBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Sends a block request for the screen name through UserRequestManager.blockUser and relays
     * the ResultBean; the local follow table is left as it is.
     */
    public static void reportBlockUser(String screen_name, final IControllerCallback<ResultBean> callback) {
        UserRequestManager.blockUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(resultBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Counterpart of the block call: sends unblockUser and relays the ResultBean unchanged.
     */
    public static void reportUnBlockUser(String screen_name, final IControllerCallback<ResultBean> callback) {
        UserRequestManager.unblockUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(resultBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Asks whether the app needs an upgrade and relays the parsed UpgradeBean; what to show is
     * left to the caller.
     */
    public static void meNeedUpgrade(final IControllerCallback<UpgradeBean> callback) {
        UserRequestManager.meNeedUpgrade(new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UpgradeBean upgradeBean = UpgradeBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });
                if (callback != null) {
                    callback.success(upgradeBean, jsonObject.toString(), -1, true);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Follows a user and keeps the local records in step: on a usable reply, or on the
     * already-followed error, followUserSaveSql stores the user with avatarUrl and sets the follow
     * flag in stored notifications.
     */
    public static void followUser(final String screen_name, final String avatarUrl, final IControllerCallback<AffirmBean> callback) {
        UserRequestManager.followUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserBean userBean = UserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                // The status is true only when the reply parses into a user bean that passes
                // validation; the bean itself is then discarded.
                AffirmBean affirmBean;
                if (TextUtil.isValidate(userBean)) {
                    affirmBean = new AffirmBean(true);
                } else {
                    affirmBean = new AffirmBean(false);
                }
                if (callback != null) {
                    callback.success(affirmBean, jsonObject.toString(), -1, true);
                }

                // The local write waits until after the callback, so code run inside success does
                // not yet see this user in the batch table.
                if (affirmBean.status) {
                    followUserSaveSql(screen_name, avatarUrl);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // errorBean is dereferenced here, so error must not deliver null. The
                // already-followed code still records the follow locally before the caller hears
                // about the error.
                if (errorBean.error_code == Constants.already_followed_code_203) {
                    followUserSaveSql(screen_name, avatarUrl);
                }
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Mirror of followUser: a usable reply, or the not-followed-before error, removes the user
     * from the batch table and clears the follow flag in stored notifications.
     */
    public static void unfollowUser(final String screen_name, final IControllerCallback<AffirmBean> callback) {
        UserRequestManager.unfollowUser(screen_name, new RequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserBean userBean = UserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                    @Override
                    public void doException() {
                        if (callback != null) {
                            callback.failure(new VolleyError());
                        }
                    }
                });

                AffirmBean affirmBean;
                if (TextUtil.isValidate(userBean)) {
                    affirmBean = new AffirmBean(true);
                } else {
                    affirmBean = new AffirmBean(false);
                }
                if (callback != null) {
                    callback.success(affirmBean, jsonObject.toString(), -1, true);
                }

                // As in followUser, the local removal runs only after the caller has been
                // notified.
                if (affirmBean.status) {
                    unfollowUserSaveSql(screen_name);
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                super.error(errorBean);
                // The not-followed-before code is treated like success for the local tables, so a
                // user the server no longer lists as followed is removed here too.
                if (errorBean.error_code == Constants.not_followed_before_code_204) {
                    unfollowUserSaveSql(screen_name);
                }
                if (callback != null) {
                    callback.error(errorBean);
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                super.onFailure(volleyError);
                if (callback != null) {
                    callback.failure(volleyError);
                }
            }
        });
    }

    /**
     * Records a followed user locally: a batch-user row keyed by screen name with the bare avatar
     * URL, then follow set to true on that user's stored notifications. followUser calls it on
     * success and on the already-followed error.
     */
    public static void followUserSaveSql(String screen_name, String avatarUrl) {
        // store the avatar url without its thumbnail size suffix
        if (TextUtil.isValidate(avatarUrl)) {
            // The avatar thumbnail suffix is tried first and the user thumbnail suffix only if
            // that one is absent. contains searches the whole string but substring cuts from the
            // end, so the suffix is expected at the end: base URL u plus suffix s becomes u. A URL
            // that fails validation is stored unchanged.
            if (avatarUrl.contains(ImageUtil.getAvatarThumbnailsSize())) {
                avatarUrl = avatarUrl.substring(0, avatarUrl.length() - ImageUtil.getAvatarThumbnailsSize().length());
            } else if (avatarUrl.contains(ImageUtil.getUserThumbnailsSize())) {
                avatarUrl = avatarUrl.substring(0, avatarUrl.length() - ImageUtil.getUserThumbnailsSize().length());
            }
        }

        BatchUserDbTask.addOrUpdateBatchUserTable(new BatchUserTable(screen_name, avatarUrl));
        NotificationDbTask.modifyFollowNotificationTable(screen_name, true);
    }

    /**
     * Undoes followUserSaveSql: deletes the batch-user row and sets follow to false on the user's
     * stored notifications. unfollowUser calls it on success and on the not-followed-before error.
     */
    public static void unfollowUserSaveSql(String screen_name) {
        BatchUserDbTask.deleteBatchUserTable(screen_name);
        NotificationDbTask.modifyFollowNotificationTable(screen_name, false);
    }
}
