/*
 * Builds the JSON request bodies for phone change, name and phone checks, third-party and phone
 * sign-in, sign-up, verification, SMS sending and password confirmation, one static method per
 * call. Each method fills a HashMap under fixed key constants and serializes it. Flat bodies go
 * straight through org.json's JSONObject, while bodies with a nested "user" map go through
 * JsonUtil.mapToJsonString. The area-code methods pass the code through processAreaCode. Sign-in
 * and sign-up then glue the code onto the number, whereas verification and SMS bodies send phone
 * and zone as separate keys. Key order in the output is not fixed, because HashMap keeps no order.
 */
package com.lanredor.academy.fork.http.params;

import com.lanredor.academy.fork.support.utils.JsonUtil;
import com.lanredor.academy.fork.support.utils.MD5HashUtil;
import com.lanredor.academy.fork.support.utils.SpannedUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds only static members; the private constructor prevents instances.
 */
public class RegisterParams {

    public static final String TAG = RegisterParams.class.getSimpleName();

    /**
     * The public qq_* constants name keys and values of QQ profile data. Of these, this class
     * itself reads only qq_info_str and the access token key.
     */
    public static final String qq_info_str = "qq_info";
    public static final String qq_info_nickname_str = "nickname";
    public static final String qq_info_gender_str = "gender";
    public static final String qq_gender_male = "男";
    public static final String qq_gender_female = "女";
    /**
     * Null rather than a string, so compare it with == or Objects.equals; calling a method on it
     * throws NullPointerException.
     */
    public static final String qq_gender_no = null;
    public static final String qq_info_headimgurl_str = "figureurl_qq_2";
    private static final String qq_access_token_str = "qq_access_token";
    /**
     * Same value as the private qq_access_token_str, exposed so code outside this class can use
     * the key that the QQ bodies are built with.
     */
    public static final String qq_access_token_t_str = qq_access_token_str;


    private static final String weibo_access_token_str = "weibo_access_token";
    private static final String screen_name_str = "screen_name";
    private static final String gender_str = "gender";
    /**
     * weixin_union_id is the key inside the sign-up user map, while union_id is the key of the
     * flat Weixin sign-in body; the two are not interchangeable.
     */
    private static final String weixin_union_id_str = "weixin_union_id";
    private static final String union_id_str = "union_id";


    private static final String wechat_info_str = "wechat_info";
    private static final String weibo_id_str = "weibo_id";
    /**
     * The QQ open id is sent under "qq_open_id", not "openid"; openid_str is used only by the
     * Weixin verification body.
     */
    private static final String qq_id_str = "qq_open_id";
    private static final String user_str = "user";
    private static final String verify_code_str = "verify_code";
    private static final String password_str = "password";
    private static final String phone_str = "phone";
    private static final String zone_str = "zone";
    private static final String code_str = "code";
    private static final String token_str = "token";
    private static final String access_token_str = "access_token";
    private static final String openid_str = "openid";
    private static final String email_str = "email";
    private static final String field_str = "field";
    private static final String first_str = "first";

    /**
     * Integer gender codes; the sign-up builders take gender as an int and send its decimal
     * string, so weixin_gender_female goes out as "2".
     */
    public static final int weixin_gender_male = 1; //男性值
    public static final int weixin_gender_female = 2; //女性值
    public static final int weixin_gender_no = 0; //没有设置

    public static final String weixin_info_unionid_str = "unionid";
    public static final String weixin_info_headimgurl_str = "headimgurl"; // 用户头像
    public static final String weixin_info_province_str = "province"; //用户个人资料填写的省份
    public static final String weixin_info_city_str = "city"; // 普通用户个人资料填写的城市
    public static final String weixin_info_country_str = "country"; //国家
    public static final String weixin_info_sex_str = "sex"; //普通用户性别，1为男性，2为女性
    public static final String weixin_info_nickname_str = "nickname"; //用户的昵称
    public static final String weixin_info_language_str = "language"; //普通用户的语言
    public static final String weixin_info_openid_str = "openid"; // 用户的唯一标识

    /**
     * Aliases of the private openid_str and access_token_str, so these bundle keys always equal
     * the keys sent in the Weixin verification body.
     */
    public static final String weixin_bundle_openid_str = openid_str; //授权用户唯一标识
    public static final String weixin_bundle_scope_str = "scope"; //用户授权的作用域
    public static final String weixin_bundle_access_token_str = access_token_str; // 接口调用凭证
    public static final String weixin_bundle_uid_str = "uid"; //用户id
    public static final String weixin_bundle_expires_in_str = "expires_in"; //access_token接口调用凭证超时时间
    public static final String weixin_bundle_refresh_token_str = "refresh_token"; //用户刷新access_token
    public static final String weixin_bundle_refresh_token_expires_str = "refresh_token_expires"; //refresh_token接口调用凭证超时时间

    /**
     * Appended to the phone before hashing in getChangePhoneParams; changing it changes every
     * verify_code built there.
     */
    public static final String CHANGE_PHONE_KEY = "CHANGE_PHONE_KEY_PLACEHOLDER";

    private RegisterParams() {
    }

    /**
     * Sends the phone as given and a verify_code that is the MD5 hash of the phone followed by
     * CHANGE_PHONE_KEY. The first key is added only when isFirst is true, so it is absent rather
     * than false otherwise. The map holds Object values so the Boolean serializes as a JSON
     * boolean, not a string.
     */
    public static String getChangePhoneParams(String phone, boolean isFirst) {
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put(phone_str, phone);
        mapParam.put(verify_code_str, MD5HashUtil.Md5Hash(phone + CHANGE_PHONE_KEY));
        if (isFirst) {
            mapParam.put(first_str, true);
        }
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    /**
     * Single-key body with the name under screen_name, the same key the sign-up user maps use.
     */
    public static String getCheckNameParams(String name) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(screen_name_str, name);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    /**
     * The phone is sent as given, with no area code handling, unlike the phone sign-in and sign-up
     * bodies.
     */
    public static String getPhoneParams(String phone) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(phone_str, phone);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    /**
     * The argument goes under union_id, not under weixin_union_id as in getWeixinSignUpParams.
     */
    public static String getWeixinSignInParams(String union_id) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(union_id_str, union_id);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    /**
     * Parameter order is (access_token, weibo_id) here but (weibo_id, access_token, ...) in
     * getWeiboSignUpParams; swapping arguments sends each value under the other key.
     */
    public static String getWeiboSignInParams(String access_token, String weibo_id) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(weibo_id_str, weibo_id);
        mapParam.put(weibo_access_token_str, access_token);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    public static String getQQSignInParams(String open_id, String access_token) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(qq_id_str, open_id);
        mapParam.put(qq_access_token_str, access_token);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    /**
     * Weixin verification uses the plain access_token and openid keys, while the Weibo and QQ
     * verification bodies use the prefixed token keys.
     */
    public static String getWeixinVerificationParams(String access_token, String openid) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(access_token_str, access_token);
        mapParam.put(openid_str, openid);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    public static String getWeiboVerificationParams(String access_token) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(weibo_access_token_str, access_token);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    public static String getqqVerificationParams(String access_token) {
        Map<String, String> mapParam = new HashMap<>();
        mapParam.put(qq_access_token_str, access_token);
        JSONObject jsonObject = new JSONObject(mapParam);

        return jsonObject.toString();
    }

    /**
     * Produces {"user": {weixin_union_id, screen_name, gender}, "wechat_info": map}. A null
     * wechatInfo is replaced by an empty map, so the wechat_info key is always present. Example:
     * gender 1 is sent as the string "1".
     */
    public static String getWeixinSignUpParams(String weixin_union_id, String screen_name, int gender, Map<String, Object> wechatInfo) {
        Map<String, Object> mapParam = new HashMap<>();

        Map<String, Object> userMap = new HashMap<>();
        userMap.put(weixin_union_id_str, weixin_union_id);
        userMap.put(screen_name_str, screen_name);
        userMap.put(gender_str, String.valueOf(gender));

        if (wechatInfo == null) {
            wechatInfo = new HashMap<>();
        }
        mapParam.put(user_str, userMap);
        mapParam.put(wechat_info_str, wechatInfo);

        return JsonUtil.mapToJsonString(mapParam);
    }

    /**
     * The body holds only the user map with id, token, screen name and gender as a string.
     */
    public static String getWeiboSignUpParams(String weibo_id, String access_token, String screen_name, int gender, Map<String, Object> weiboInfo) {
        Map<String, Object> mapParam = new HashMap<>();

        Map<String, Object> userMap = new HashMap<>();
        userMap.put(weibo_id_str, weibo_id);
        userMap.put(weibo_access_token_str, access_token);
        userMap.put(screen_name_str, screen_name);
        userMap.put(gender_str, String.valueOf(gender));

        mapParam.put(user_str, userMap);

        return JsonUtil.mapToJsonString(mapParam);
    }

    /**
     * qqInfo goes inside the user map under qq_info, not at the top level as wechat_info does, and
     * it is put in as given, with no replacement when null.
     */
    public static String getQQSignUpParams(String open_id, String access_token, String screen_name, int gender, Map<String, Object> qqInfo) {
        Map<String, Object> mapParam = new HashMap<>();

        Map<String, Object> userMap = new HashMap<>();
        userMap.put(qq_id_str, open_id);
        userMap.put(qq_access_token_str, access_token);
        userMap.put(qq_info_str, qqInfo);
        userMap.put(screen_name_str, screen_name);
        userMap.put(gender_str, String.valueOf(gender));

        mapParam.put(user_str, userMap);

        return JsonUtil.mapToJsonString(mapParam);
    }

    /**
     * Joins the processed area code directly to the number with no separator, e.g. "+1" and
     * "5550100" give "15550100", then nests it with the password under user.
     */
    public static String getPhoneSignInParams(String areaCode, String phone, String password) {
        Map<String, Object> mapParam = new HashMap<>();

        Map<String, String> userMap = new HashMap<>();
        String full_phone = processAreaCode(areaCode) + phone;
        userMap.put(phone_str, full_phone);
        userMap.put(password_str, password);

        mapParam.put(user_str, userMap);

        return JsonUtil.mapToJsonString(mapParam);
    }

    /**
     * Builds the full phone the same way as getPhoneSignInParams; the SMS code sits at the top
     * level under code, beside user, not inside it.
     */
    public static String getPhoneSignUpParams(String areaCode, String phone, String screen_name, String password, int gender, String verifyCode) {
        Map<String, Object> mapParam = new HashMap<>();

        Map<String, String> userMap = new HashMap<>();
        String full_phone = processAreaCode(areaCode) + phone;

        userMap.put(phone_str, full_phone);
        userMap.put(screen_name_str, screen_name);
        userMap.put(password_str, password);
        userMap.put(gender_str, String.valueOf(gender));

        mapParam.put(code_str, verifyCode);
        mapParam.put(user_str, userMap);

        return JsonUtil.mapToJsonString(mapParam);
    }

    /**
     * Phone and zone are separate keys here, and zone is the area code without its leading prefix;
     * note that phone comes before areaCode in this signature but after it in the sign-in
     * builders.
     */
    public static String getPhoneVerificationParams(String phone, String areaCode, String code) {
        Map<String, String> userMap = new HashMap<>();
        String zone = processAreaCode(areaCode);
        userMap.put(phone_str, phone);
        userMap.put(zone_str, zone);
        userMap.put(code_str, code);
        JSONObject jsonObject = new JSONObject(userMap);
        return jsonObject.toString();
    }

    /**
     * reset_token is sent under token, and the phone is sent as given with no area code handling.
     */
    public static String getConfirmPwdParams(String phone, String password, String code, String reset_token) {
        Map<String, String> userMap = new HashMap<>();
        userMap.put(phone_str, phone);
        userMap.put(password_str, password);
        userMap.put(code_str, code);
        userMap.put(token_str, reset_token);
        JSONObject jsonObject = new JSONObject(userMap);

        return jsonObject.toString();
    }

    /**
     * Same phone and zone shape as getPhoneVerificationParams, without the code key.
     */
    public static String getSendVerifySMSParams(String phone, String areaCode) {
        Map<String, String> verifyMap = new HashMap<>();
        String zone = processAreaCode(areaCode);
        verifyMap.put(phone_str, phone);
        verifyMap.put(zone_str, zone);
        JSONObject jsonObject = new JSONObject(verifyMap);
        return jsonObject.toString();
    }

    // Strips a leading "+" from the area code
    private static String processAreaCode(String areaCode) {
        // areaCode must not be null, since startsWith on null throws NullPointerException.
        if (areaCode.startsWith(SpannedUtil.Plus)) {
            // substring(1) drops only one character, so "+44" becomes "44" while "44" is returned
            // unchanged.
            areaCode = areaCode.substring(1);
        }
        return areaCode;
    }
}
