/* Stand-in for Mob SMSSDK's internal class cn.smssdk.b.a: a plain stand-in whose field b (the app key) is read by the first-commit SmsSdkProduct. */
package cn.smssdk.b;

public class a {
    String b;
}
