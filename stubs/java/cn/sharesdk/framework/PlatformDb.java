/* Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): a plain stand-in, the stored account of a platform, which here is always empty. */
package cn.sharesdk.framework;

public class PlatformDb {

    private String token, userId;
    private long expiresTime;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    void removeAccount() {
        token = null;
        userId = null;
        expiresTime = 0;
    }
}
