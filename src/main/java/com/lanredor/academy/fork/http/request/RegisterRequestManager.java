/*
 * Sends registration, sign-in, verification and password calls through the shared RequestManager,
 * each to its own UrlHelper path with a JSONObject callback. Every method except resetPassword is
 * a POST of a JSON string that the caller has already built; nothing here reads or checks that
 * string. resetPassword is the one GET, and it passes the phone number to UrlHelper to build the
 * URL instead of sending a body.
 */
package com.lanredor.academy.fork.http.request;

import com.lanredor.academy.fork.support.helper.UrlHelper;

import org.json.JSONObject;

public class RegisterRequestManager extends BasicRequestManager {

    /**
     * Phone sign-in and sign-up post to separate paths, so the body must be built for the method
     * being called.
     */
    public static void registerPhoneSignIn(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_phone_sign_in_path_post(), params, callback);
    }

    public static void registerPhoneSignUp(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_phone_sign_up_path_post(), params, callback);
    }

    /**
     * Each third-party service has its own sign-in, sign-up and verification path; a body sent
     * through the wrong method reaches the wrong endpoint.
     */
    public static void weixinSignIn(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_weixin_sign_in_path_post(), params, callback);
    }

    public static void weiboSignIn(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_weibo_sign_in_path_post(), params, callback);
    }

    public static void qqSignIn(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_qq_sign_in_path_post(), params, callback);
    }

    public static void registerWeixinSignUp(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_weixin_sign_up_path_post(), params, callback);
    }

    public static void registerQQSignUp(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_qq_sign_up_path_post(), params, callback);
    }

    public static void registerWeiboSignUp(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_weibo_sign_up_path_post(), params, callback);
    }

    /**
     * Name and phone checks post to their own paths and report the result only through the
     * callback.
     */
    public static void registerCheckName(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_check_name_path_post(), params, callback);
    }

    public static void registerCheckPhone(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_check_phone_path_post(), params, callback);
    }

    /**
     * Requests an SMS with the prebuilt phone and zone body; phoneVerification later posts the
     * received code to its own path.
     */
    public static void sendVerifySMS(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_send_verify_sms_path_post(), params, callback);
    }

    public static void weixinVerification(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_weixin_verification_path_post(), params, callback);
    }

    public static void weiboVerification(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_weibo_verification_path_post(), params, callback);
    }

    public static void qqVerification(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_qq_verification_path_post(), params, callback);
    }

    public static void phoneVerification(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.register_phone_verification_path_post(), params, callback);
    }

    /**
     * The phone number goes into the URL built by UrlHelper and no body is sent; confirmPassword
     * is the POST counterpart that takes a prebuilt body.
     */
    public static void resetPassword(String phoneNumber, RequestCallback<JSONObject> callback) {
        mRequestManager.sendGetObjectRequest(UrlHelper.password_reset_path_get(phoneNumber), callback);
    }

    public static void confirmPassword(String params, RequestCallback<JSONObject> callback) {
        mRequestManager.sendPostRequest(UrlHelper.password_confirm_path_post(), params, callback);
    }

}
