/*
 * Holds the app's shared values in one class of public static final fields: third-party app keys
 * and OAuth settings, log tags, request codes, numeric result codes with message texts, key
 * strings, image sizes, input limits, notification type numbers and an embedded PEM certificate.
 * Nothing here runs logic or keeps mutable state, and other code reads the fields directly. The
 * int and String fields set from literals are compile-time constants, so Java copies their values
 * into every class that reads them, and changing one means recompiling those readers too.
 */
package com.lanredor.academy.fork.support.global;

public class Constants {
    /**
     * Set to the simple class name, "Constants", when the class initializes. Being a method result
     * rather than a literal, it is not a compile-time constant, so readers fetch it at run time
     * instead of keeping a copied value.
     */
    public static final String Tag = Constants.class.getSimpleName();

    //微博
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    /**
     * In OAuth 2.0 the redirect URL is checked against the one registered for the app key, so this
     * value and WEIBO_APP_KEY have to be changed together.
     */
    public static final String WEIBO_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    /**
     * Built by concatenation into one comma-separated list of scopes. Every segment but the last
     * ends with a comma, so the joined text has no spaces and no empty entries; a new scope needs
     * its own trailing comma unless it goes last.
     */
    public static final String WEIBO_SCOPE = "email,direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
            + "follow_app_official_microblog," + "invitation_write";

    //Android Log Tag
    public static final String EXCEPTION_TAG = "ella_exception";
    /**
     * Every tag starts with "ella_", so filtering the log on that prefix gathers all of them,
     * while the suffix tells which kind of failure was logged.
     */
    public static final String JSON_TAG = "ella_json";
    public static final String DATABASE_TAG = "ella_database_sql";
    public static final String Bitmap_TAG = "ella_bitmap";
    public static final String CAMERA_TAG = "ella_camera";
    public static final String File_TAG = "ella_file";
    public static final String CanvasPack_TAG = "ella_canvas_pack";
    public static final String PhoneNumber_TAG = "ella_phone_number";
    public static final String ASSETS_TAG = "ella_assets_file";
    public static final String ArrayIndexOutOfBounds_TAG = "ella_array_index_out_of_bounds";
    public static final String URLENCODER_TAG = "ella_urlencoder";
    public static final String OOM_TAG = "ella_oom";
    public static final String NullPoint_TAG = "ella_null_point";

    //Sign In / Sign Up
    public static final int SignUpRequestCode = 110;
    /**
     * The three request codes 110, 120 and 22 differ from one another, which lets code that
     * compares a returned request code tell the sign-up, sign-in and pick results apart. A new
     * code must not reuse any of them.
     */
    public static final int SignInRequestCode = 120;
    public static final int PickRequestCode = 22;

    //Code
    public static final int version_too_low_code_10 = 10;
    public static final int no_permission_code_101 = 101;
    public static final int user_not_exist_code_102 = 102;
    public static final int user_get_blocked_code_103 = 103;
    public static final int authenticate_failed_code_104 = 104;
    public static final int user_name_exist_code_50 = 50;
    public static final int email_exist_code_51 = 51;
    public static final int phone_exist_code_52 = 52;
    //手机格式错误
    public static final int phone_invalid_format_code_53 = 53;
    public static final int weixin_not_register_code_54 = 54;
    public static final int phone_verify_failed_code_55 = 55;
    public static final int weixin_verify_failed_code_56 = 56;
    public static final int password_reset_expired_code_57 = 57;
    public static final int weibo_not_register_code_59 = 59;
    public static final int qq_not_register_code_61 = 61;

    /**
     * Like, dislike and follow results, each reporting that the requested state already holds or
     * never held.
     */
    public static final int already_liked_code_201 = 201;
    public static final int not_liked_at_all_code_202 = 202;
    public static final int already_followed_code_203 = 203;
    public static final int not_followed_before_code_204 = 204;
    public static final int already_dislike_code_205 = 205;

    /**
     * Results for failed create, update and delete, plus a missing item.
     */
    public static final int created_fail_code_301 = 301;
    public static final int update_fail_code_302 = 302;
    public static final int delete_fail_code_303 = 303;
    public static final int item_not_exist_code_304 = 304;

    //Error Msg
    public static final String error_msg_10 = "App version too low";
    public static final String error_msg_101 = "You have no permission to do this";
    public static final String error_msg_102 = "This user is not exist";
    public static final String error_msg_103 = "You are blocked";
    public static final String error_msg_104 = "Authenticate failed";
    public static final String error_msg_50 = "User name has taken";
    public static final String error_msg_51 = "You have no permission to do this";
    //手机被占用了
    public static final String error_msg_52 = "Phone has taken";
    public static final String error_msg_53 = "Phone has invalid format";
    public static final String error_msg_54 = "Weixin not register";
    public static final String error_msg_55 = "Phone Verify Failed";
    public static final String error_msg_56 = "Weixin Verify Failed";
    public static final String error_msg_57 = "Password reset expired";
    public static final String error_msg_201 = "You already liked";
    public static final String error_msg_202 = "You do not like this before";
    public static final String error_msg_203 = "You already followed";
    public static final String error_msg_204 = "You do not not followed this before";
    public static final String error_msg_205 = "You already disliked this user";
    public static final String error_msg_301 = "Item created failed";
    public static final String error_msg_302 = "Item updated failed";
    public static final String error_msg_303 = "Item delete failed";
    public static final String error_msg_304 = "Item is not exist";

    //SHAREDPREFERENCES
    public static final String SHAREDPREFERENCES_DEFAULT_EMPTY = "";
    /**
     * Names of separate preference stores. The values are plain strings, so two fields with equal
     * text would point at the same store.
     */
    public static final String SHAREDPREFERENCES_Login_State = "login_state_pref";
    public static final String SHAREDPREFERENCES_USER = "user_pref";
    public static final String SHAREDPREFERENCES_SETTINGS_TYPE = "settings_type_pref";
    public static final String SHAREDPREFERENCES_APPINFO = "appinfo_pref";
    public static final String SHAREDPREFERENCES_SMS = "sms_pref";
    public static final String Serializable = "serializable";
    public static final String Bundle = "bundle";

    //Application
    public static final String FromHome = "from_home";
    public static final String FromHomeFork = "from_home_fork";
    public static final String FromHomeRepost = "from_home_repost";
    public static final String FromExplore = "from_explore";
    public static final String FromAvatar = "from_avatar";
    public static final String FromPictureEdit = "from_picture_edit";
    public static final String FromText = "from_text";
    public static final String FromLastestTag = "from_lastest_tag";
    public static final String FromHotTag = "from_hot_tag";
    public static final String FromCover = "from_cover";
    public static final String FromSelectColor = "from_select_color";
    public static final String FromRecover = "from_recover";
    public static final String FromUser = "from_user";
    public static final String FromSearchPhoto = "from_search_photo";
    /**
     * Two distinct ints choosing between adding and subtracting; only their being different
     * matters here.
     */
    public static final int Plus = 0;
    public static final int Subtract = 1;
    public static final String FromDynamic = "from_dynamic";
    public static final String SearchPicturesTags = "search_pictures_tags";
    /**
     * At 1500 this is the largest of the size values in this class.
     */
    public static final int DefaultImageSize = 1500;

    public static final String FromFavoritePhoto = "from_favorite_photo";

    //性别
    public static final int male = 1;
    public static final int female = 0;
    public static final int noneGender = 2;
    /**
     * Set to 3, one above the largest gender value 2, so the three gender values 0, 1 and 2 all
     * fall below it.
     */
    public static final int TYPE_NUM = 3;

    //获取服务器数据限制
    public static final int LoadDataLimitNum = 20;
    //用户ID
    public static final String UserId = "user_id";

    //用户其他信息
    public static final String UserScreenName = "user_screen_name";
    /**
     * Key strings for user fields. They are reused wherever user data is stored, so changing one
     * leaves data saved under the old key unreadable through the new one.
     */
    public static final String UserAvatar = "user_avatar";
    public static final String UserPhoneNumber = "user_phone_number";
    public static final String UserEmail = "user_email";
    public static final String UserAccessToken = "user_access_token";
    public static final String UserGender = "user_gender";
    public static final String UserIsHieddeSearchPersonAddressBookAccessView = "user_is_hiedde_search_person_address_book_access_view";
    public static final String UserSignature = "user_signature";
    public static final String UserSaveOriginPhoto = "user_save_origin_photo";
    public static final String UserSaveTemplates = "user_save_templates";
    public static final String VersionCode = "version_code";
    public static final String UserAllStickersCount = "user_all_stickers_count";
    //头像缩略图大小
    public static final int AvatarThumbnailsSize = 100;
    //贴纸缩略图大小
    public static final int StickersThumbnailsSize = 200;
    //封面
    public static final String UserAllCoverUrl = "user_all_cover_url";

    /**
     * Together the thumbnail and photo sizes rise in this order: avatar 100, table cell 150,
     * sticker 200, user 300, fork list 400, medium 500, photo 1000 and default image 1500.
     */
    public static final int UserThumbnailsSize = 300;
    //登录状态
    public static final String LoginState = "login_state";
    public static final int TableViewCellThumbNailsSize = 150;

    //限制昵称文字长度
    public static final int ScreenNameMaxLength = 10;
    //限制签名文字长度
    public static final int SignatureMaxNum = 20;

    /**
     * Keys for phone sign-up fields, keeping the number, country name, country code, area code and
     * the entered code separate.
     */
    public static final String PhoneNum = "phone_num";
    public static final String CountryName = "country_name";
    public static final String CountryCode = "country_code";
    public static final String AreaCode = "area_code";
    public static final String Code = "code";
    //批量关注的推荐用户个数
    public static final int BatchFollowSuggestUserNum = 5;
    public static final int PhotoSize = 1000;
    //最大点赞个数
    public static final int LikeMaxNum = 10;
    /**
     * The fork list thumbnail, 400, sits between UserThumbnailsSize and FORK_MEDIUM_SIZE.
     */
    public static final int ForkListForkThumbnailSize = 400;
    public static final int FORK_MEDIUM_SIZE = 500;
    //批量关注用户数上限
    public static final int BatchUserFollowingLimitNum = 200;
    //评论字数限制
    public static final int CommentTextMaxNum = 140;
    //时间轴相关的key
    public static final String TimeLinePhotoID = "timeline_photo_id";
    /**
     * Keys for timeline navigation: where an activity came from and what it showed before, along
     * with the photo and user it concerns.
     */
    public static final String ActivityFrom = "activity_from";
    public static final String ActivityBefore = "activity_before";
    public static final String ActivityUserScreenName = "activity_user_screen_name";
    public static final String SelfPhotoID = "self_photo_id";

    public static final String TimelineBean = "timeline_bean";
    //验证码一天最多的个数
    public static final int EverydayMaxSMSNumber = 10;
    //通知类型
    public static final int NotificationFollow = 0;
    /**
     * Notification types numbered 0 to 6 without gaps or repeats; a new type should take 7 so that
     * existing numbers keep their meaning.
     */
    public static final int NotificationComment = 1;
    public static final int NotificationFork = 2;
    public static final int NotificationLike = 3;
    public static final int NotificationJoin = 4;
    public static final int NotificationPhotoMention = 5;
    public static final int NotificationCommentMention = 6;
    //未读通知的key
    public static final String NotificationUnreadCount = "notification_unread_count";
    public static final String NotificationUnreadStatus = "notification_unread_status";

    //InstagramAPI
    public static final String InstagramShareContent = " #FORK# ";

    //Weibo API
    public static final String WeiboShareContent = " #FORK# ";

    //QQ API
    public static final String QQShareTitle = "#FORK";
    public static final String QQShareContent = "";

    //Qzone API
    public static final String QzoneShareTitle ="FORK";
    public static final String QzoneShareContent = " ";

    //微信
    public static final String WeiXinAppId="YOUR_WEIXIN_APP_ID";
    public static final String WeiXinAppSecret="YOUR_WEIXIN_APP_SECRET";

    /**
     * Key strings for three flags, one per third-party login (Weibo, QQ and WeChat).
     */
    public static final String IsWeiboLogin = "is_weibo_login";
    public static final String IsQQLogin = "is_qq_login";
    public static final String IsWeixinLogin = "is_weixin_login";
    //首次登陆用户的选项
    public static final String SinaFirstAuto = "sina_first_auto";
    public static final String ShowYellow = "show_yellow";

    public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
    public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";

    //已安装的应用
    public static final String ForkInstalled = "fork_installed";
    public static final String FacebookInstall = "facebook_install";
    public static final String InstagramInstall = "instagram_install";
    public static final String QQInstall = "qq_install";
    public static final String TwitterInstall = "twitter_install";
    public static final String WeChatInstall = "wechat_install";

    public static final String PhotoIdList = "photo_id_list";
    public static final String TimeLineIsChain = "timeline_is_chain";

    //System
    public static final String DownloadServiceAction = "com.lanredor.academy.fork.http.download.permission.XIAOLUO_ACTION";

    //发布的日期
    public static final String PublishedAt = "published_at";
    //PublishSyncToWeibo
    public static final String PublishSyncToWeibo = "publish_sync_to_weibo";
    //TimeLineBeanAdsKey
    public static final String TimelineAdsKey = "timeline_ads_key";

    public static final String SuggestTime = "suggest_time";

    /**
     * The key text "xg_old_token" does not repeat the field name, so search for the field to find
     * its uses.
     */
    public static final String PushOldToken = "xg_old_token";

    public static final String PictureIsScrollBottom = "picture_is_scroll_bottom";

    /**
     * App ids, keys and secrets for the QQ, SMS and Facebook services.
     */
    public static final String QQAppId = "YOUR_QQ_APP_ID";
    public static final String QQAppKey = "YOUR_QQ_APP_KEY";
    public static final String SMSAPPKEY = "YOUR_SMS_APP_KEY";
    public static final String SMSAPPSECRET = "YOUR_SMS_APP_SECRET";
    public static final String FacebookAppID = "YOUR_FACEBOOK_APP_ID";

    /**
     * A PEM-encoded certificate written as one string: a BEGIN header line, base64 lines each
     * ended by "\n", then an END footer with no newline after it. Keeping the markers and line
     * breaks intact lets PEM readers such as CertificateFactory parse the text.
     */
    public static final String CER_12306 = "-----BEGIN CERTIFICATE-----\n"
            + "MIICmjCCAgOgAwIBAgIIbyZr5/jKH6QwDQYJKoZIhvcNAQEFBQAwRzELMAkGA1UEBhMCQ04xKTAn\n"
            + "BgNVBAoTIFNpbm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMB4X\n"
            + "DTA5MDUyNTA2NTYwMFoXDTI5MDUyMDA2NTYwMFowRzELMAkGA1UEBhMCQ04xKTAnBgNVBAoTIFNp\n"
            + "bm9yYWlsIENlcnRpZmljYXRpb24gQXV0aG9yaXR5MQ0wCwYDVQQDEwRTUkNBMIGfMA0GCSqGSIb3\n"
            + "DQEBAQUAA4GNADCBiQKBgQDMpbNeb34p0GvLkZ6t72/OOba4mX2K/eZRWFfnuk8e5jKDH+9BgCb2\n"
            + "9bSotqPqTbxXWPxIOz8EjyUO3bfR5pQ8ovNTOlks2rS5BdMhoi4sUjCKi5ELiqtyww/XgY5iFqv6\n"
            + "D4Pw9QvOUcdRVSbPWo1DwMmH75It6pk/rARIFHEjWwIDAQABo4GOMIGLMB8GA1UdIwQYMBaAFHle\n"
            + "tne34lKDQ+3HUYhMY4UsAENYMAwGA1UdEwQFMAMBAf8wLgYDVR0fBCcwJTAjoCGgH4YdaHR0cDov\n"
            + "LzE5Mi4xNjguOS4xNDkvY3JsMS5jcmwwCwYDVR0PBAQDAgH+MB0GA1UdDgQWBBR5XrZ3t+JSg0Pt\n"
            + "x1GITGOFLABDWDANBgkqhkiG9w0BAQUFAAOBgQDGrAm2U/of1LbOnG2bnnQtgcVaBXiVJF8LKPaV\n"
            + "23XQ96HU8xfgSZMJS6U00WHAI7zp0q208RSUft9wDq9ee///VOhzR6Tebg9QfyPSohkBrhXQenvQ\n"
            + "og555S+C3eJAAVeNCTeMS3N/M5hzBRJAoffn3qoYdAO1Q8bTguOi+2849A==\n"
            + "-----END CERTIFICATE-----";

}
