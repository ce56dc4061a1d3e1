/* Stand-in for ShareSDK's SinaWeibo platform (cn.sharesdk.sina.weibo): a plain stand-in, only its platform NAME is used. */
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
