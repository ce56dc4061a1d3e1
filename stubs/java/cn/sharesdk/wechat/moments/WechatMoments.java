/* Stand-in for ShareSDK's WechatMoments platform (cn.sharesdk.wechat.moments): a plain stand-in, only its platform NAME is used. */
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
