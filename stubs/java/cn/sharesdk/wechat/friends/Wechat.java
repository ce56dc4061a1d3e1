/* Stand-in for ShareSDK's Wechat platform (cn.sharesdk.wechat.friends): a plain stand-in, only its platform NAME is used. */
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
