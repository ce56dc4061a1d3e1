/* Stand-in for ShareSDK's CustomPlatform (cn.sharesdk.framework): a plain stand-in, only its class is handed to ShareSDK.registerPlatform. */
package cn.sharesdk.framework;

public abstract class CustomPlatform {
}
