/*
 * Wraps each sign-in, sign-up, name and phone check, SMS send, third-party token check and
 * password-reset request from RegisterRequestManager. Each method hands the manager an anonymous
 * RequestCallback with three paths. onSuccess parses the reply JSON into a typed bean and passes
 * it to the caller's IControllerCallback. error forwards a server ErrorBean, and onFailure
 * forwards a transport VolleyError. A parse exception reported through IExceptionCallback becomes
 * callback.failure with a fresh VolleyError. Only the four sign-up methods write shared state: on
 * a valid reply they call saveGlobalInfo, which fills GlobalHelper and marks App as logged in
 * before the caller's success runs.
 */
package com.lanredor.academy.fork.controller;

import com.android.volley.VolleyError;
import com.lanredor.academy.fork.App;
import com.lanredor.academy.fork.bean.IExceptionCallback;
import com.lanredor.academy.fork.bean.error.AffirmBean;
import com.lanredor.academy.fork.bean.error.ErrorBean;
import com.lanredor.academy.fork.bean.error.ResultBean;
import com.lanredor.academy.fork.bean.phone.PasswordResetBean;
import com.lanredor.academy.fork.bean.sign.SignResponseUserBean;
import com.lanredor.academy.fork.bean.sign.SignUpResponseBean;
import com.lanredor.academy.fork.http.request.RegisterRequestManager;
import com.lanredor.academy.fork.http.request.RequestCallback;
import com.lanredor.academy.fork.support.callbacks.IControllerCallback;
import com.lanredor.academy.fork.support.helper.GlobalHelper;
import com.lanredor.academy.fork.support.utils.TextUtil;
import com.lanredor.academy.fork.support.utils.UmengAnalyticsutil;

import org.json.JSONObject;

/**
 * Has only static methods and no fields of its own; the user state it writes lives in GlobalHelper
 * and App, so every caller shares it.
 */
public class RegisterController {
   //===========================登录接口===========================//
   //手机号登录
   public static void registerPhoneSignIn(String url, final IControllerCallback<SignResponseUserBean> callback) {
       // The url is passed through unchanged; the manager sends the request and calls back into
       // one of the three overrides below. Every one of them tolerates a null caller callback.
       RegisterRequestManager.registerPhoneSignIn(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               //JSON封装
               SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               // In this method success is skipped when parsing yields null, so after a parse
               // exception the caller may see only failure. The -1 and true arguments are the same
               // fixed values used by every success call in this class.
               if (null != callback && null != signResponseUserBean) {
                   callback.success(signResponseUserBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               // The base RequestCallback handling runs first, and only then is the server's
               // ErrorBean forwarded to the caller unchanged.
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               // Transport failures take this path. The VolleyError from the request layer is
               // forwarded as is, unlike the empty one built when parsing fails.
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //QQ登录
   public static void qqSignIn(String url, final IControllerCallback<SignResponseUserBean> callback) {
       // Same flow as registerPhoneSignIn, but the request goes through the manager's qq sign-in
       // call with the caller's url.
       RegisterRequestManager.qqSignIn(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               // Only the callback is null-checked here, so whatever parse returns, null included,
               // reaches success. If parse both reports an exception and returns, the caller
               // receives failure and then success for the same reply.
               if (null != callback) {
                   callback.success(signResponseUserBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //微信登录
   public static void weixinSignIn(String url, final IControllerCallback<SignResponseUserBean> callback) {
       // Mirrors qqSignIn with the manager's weixin call. None of the sign-in methods call
       // saveGlobalInfo, so the returned user is not stored by this class.
       RegisterRequestManager.weixinSignIn(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(signResponseUserBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //微博登录
   public static void weiboSignIn(String url, final IControllerCallback<SignResponseUserBean> callback) {
       // Mirrors qqSignIn with the manager's weibo call. The bean and raw JSON text are handed on
       // without any local storage or analytics.
       RegisterRequestManager.weiboSignIn(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(signResponseUserBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //===========================注册接口===========================//
   //使用电话注册
   public static void registerPhoneSignUp(String url, final IControllerCallback<SignUpResponseBean> callback) {
       // The sign-up reply is parsed into SignUpResponseBean, whose user field carries the account
       // fields that saveGlobalInfo copies out.
       RegisterRequestManager.registerPhoneSignUp(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               // Storage and analytics run only when TextUtil.isValidate accepts the bean.
               // Otherwise the bean still reaches success, but GlobalHelper and the login state
               // are left as they were.
               if (TextUtil.isValidate(signUpResponseBean)) {
                   // Saving comes before callback.success, so by the time the caller's success
                   // runs, GlobalHelper already holds the new user and App is marked logged in.
                   // Moving this after the callback would let the caller read the old values.
                   saveGlobalInfo(signUpResponseBean.user);
                   // saveGlobalInfo already skips a null user, but this check is still needed
                   // because screen_name is read directly on the next line.
                   if (null != signUpResponseBean.user) {
                       // Phone sign-up uses the one-argument overload with only the screen name.
                       // The third-party sign-ups instead pass a provider label first.
                       UmengAnalyticsutil.onProfileSignIn(signUpResponseBean.user.screen_name);
                   }
               }
               if (null != callback) {
                   callback.success(signUpResponseBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //微信注册
   public static void registerWeixinSignUp(String url, final IControllerCallback<SignUpResponseBean> callback) {
       // Same flow as registerPhoneSignUp; only the manager call and the analytics label differ.
       RegisterRequestManager.registerWeixinSignUp(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (TextUtil.isValidate(signUpResponseBean)) {
                   saveGlobalInfo(signUpResponseBean.user);
                   if (null != signUpResponseBean.user) {
                       // The label "weixin" goes in first, then the screen name, so analytics can
                       // tell this provider's sign-ups apart from the others.
                       UmengAnalyticsutil.onProfileSignIn("weixin", signUpResponseBean.user.screen_name);
                   }
               }
               if (null != callback) {
                   callback.success(signUpResponseBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //微博注册
   public static void registerWeiboSignUp(String url, final IControllerCallback<SignUpResponseBean> callback) {
       // Same flow as registerPhoneSignUp, through the manager's weibo sign-up call.
       RegisterRequestManager.registerWeiboSignUp(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (TextUtil.isValidate(signUpResponseBean)) {
                   saveGlobalInfo(signUpResponseBean.user);
                   if (null != signUpResponseBean.user) {
                       // Reports the sign-in under the "weibo" label, with the screen name taken
                       // from the saved user.
                       UmengAnalyticsutil.onProfileSignIn("weibo", signUpResponseBean.user.screen_name);
                   }
               }
               if (null != callback) {
                   callback.success(signUpResponseBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //QQ注册
   public static void registerQQSignUp(String url, final IControllerCallback<SignUpResponseBean> callback) {
       // Same flow as registerPhoneSignUp, through the manager's qq sign-up call.
       RegisterRequestManager.registerQQSignUp(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               SignUpResponseBean signUpResponseBean = SignUpResponseBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (TextUtil.isValidate(signUpResponseBean)) {
                   saveGlobalInfo(signUpResponseBean.user);
                   if (null != signUpResponseBean.user) {
                       // Reports the sign-in under the "qq" label. As in the other sign-ups, this
                       // runs only for a valid bean with a non-null user.
                       UmengAnalyticsutil.onProfileSignIn("qq", signUpResponseBean.user.screen_name);
                   }
               }
               if (null != callback) {
                   callback.success(signUpResponseBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //用户名验证
   public static void registerCheckName(String userName, final IControllerCallback<AffirmBean> callback) {
       // Takes the user name itself rather than a url, and the manager builds the request from it.
       // The AffirmBean answer is passed on without being read here, so the caller decides what
       // the result means.
       RegisterRequestManager.registerCheckName(userName, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               AffirmBean affirmBean = AffirmBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               // No null check on the bean, so a failed parse can still reach success with
               // whatever parse returned.
               if (null != callback) {
                   callback.success(affirmBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }

   //电话验证
   public static void registerCheckPhone(String phone, final IControllerCallback<AffirmBean> callback) {
       // Same shape as registerCheckName, but the manager is given a phone number. Nothing is
       // stored locally.
       RegisterRequestManager.registerCheckPhone(phone, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               AffirmBean affirmBean = AffirmBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(affirmBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //发送验证短信
   public static void sendVerifySMS(String phone, final IControllerCallback<AffirmBean> callback) {
       // Sends the phone number to the manager's SMS call. The reply is parsed into the same
       // AffirmBean as the two checks above, so callers read it the same way.
       RegisterRequestManager.sendVerifySMS(phone, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               AffirmBean affirmBean = AffirmBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(affirmBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }

   //===========================第三方验证接口===========================//
   //微信token是否有效
   public static void weixinVerification(String url, final IControllerCallback<ResultBean> callback) {
       // The token checks parse into ResultBean and only forward it. They do not touch
       // GlobalHelper or the login state, whatever the result says.
       RegisterRequestManager.weixinVerification(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(resultBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //微博token是否有效
   public static void weiboVerification(String url, final IControllerCallback<ResultBean> callback) {
       // Same as weixinVerification, through the manager's weibo call.
       RegisterRequestManager.weiboVerification(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(resultBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //QQtoken是否有效
   public static void qqVerification(String url, final IControllerCallback<ResultBean> callback) {
       // Same as weixinVerification, through the manager's qq call.
       RegisterRequestManager.qqVerification(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(resultBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //===========================找回密码===========================//
   public static void phoneVerification(String url, final IControllerCallback<ResultBean> callback) {
       // First step of the password-recovery group. It forwards a ResultBean and stores nothing.
       RegisterRequestManager.phoneVerification(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               ResultBean resultBean = ResultBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(resultBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //重设密码
   public static void resetPassword(String url, final IControllerCallback<PasswordResetBean> callback) {
       // The reply is parsed into PasswordResetBean and passed on. As with the other non-sign-up
       // calls, no user data is saved here.
       RegisterRequestManager.resetPassword(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               PasswordResetBean passwordResetBean = PasswordResetBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               if (null != callback) {
                   callback.success(passwordResetBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   /**
    * Parses the reply into SignResponseUserBean like the sign-in methods. Unlike the sign-ups, it
    * does not call saveGlobalInfo, so the returned user is only handed to the caller.
    */
   public static void confirmPassword(String url, final IControllerCallback<SignResponseUserBean> callback) {
       RegisterRequestManager.confirmPassword(url, new RequestCallback<JSONObject>() {
           @Override
           public void onSuccess(JSONObject jsonObject) {
               SignResponseUserBean signResponseUserBean = SignResponseUserBean.parse(jsonObject.toString(), new IExceptionCallback() {
                   @Override
                   public void doException() {
                       if (null != callback) {
                           callback.failure(new VolleyError());
                       }
                   }
               });
               // The bean is passed even if parsing returned null, because only the callback is
               // checked.
               if (null != callback) {
                   callback.success(signResponseUserBean, jsonObject.toString(), -1, true);
               }
           }

           @Override
           public void error(ErrorBean error) {
               super.error(error);
               if (null != callback) {
                   callback.error(error);
               }
           }

           @Override
           public void onFailure(VolleyError error) {
               super.onFailure(error);
               if (null != callback) {
                   callback.failure(error);
               }
           }
       });
   }
   //保存用户信息
   public static void saveGlobalInfo(SignResponseUserBean signResponseUserBean) {
       // A null user leaves all stored fields and the login state untouched, so an empty sign-up
       // reply cannot mark the app logged in.
       if (null != signResponseUserBean) {
           // Each field is copied into GlobalHelper one by one. A null field on the bean is passed
           // through, so it can overwrite an earlier stored value.
           GlobalHelper.setUserId(signResponseUserBean.id);
           GlobalHelper.setUserScreenName(signResponseUserBean.screen_name);
           GlobalHelper.setUserPhoneNumber(signResponseUserBean.phone_number);
           // The access token is stored alongside the profile fields, from the same bean.
           GlobalHelper.setUserAccessToken(signResponseUserBean.access_token);
           GlobalHelper.setUserAvatar(signResponseUserBean.avatar);
           GlobalHelper.setUserEmail(signResponseUserBean.email);
           GlobalHelper.setUserUserGender(signResponseUserBean.gender);
           GlobalHelper.setUserSignature(signResponseUserBean.signature);

           // The login flag is set last, after every field is stored. Code that checks App's login
           // state therefore sees a fully written set of user fields from this call.
           App.setLoginStateInfo(true);
       }
   }

}
