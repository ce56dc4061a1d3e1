/* Stand-in for ShareSDK's QQ platform (cn.sharesdk.tencent.qq): a plain stand-in, only its platform NAME is used. */
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
