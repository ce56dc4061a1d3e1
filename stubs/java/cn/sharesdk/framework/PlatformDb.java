/* Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework): a plain stand-in, the stored account of a platform: the user id, token and expiry
 * (milliseconds) that the stand-in Platform made when it signed in, empty until then and after removeAccount. */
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

    void put(String userId, String token, long expiresTime) {
        this.userId = userId;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    void removeAccount() {
        token = null;
        userId = null;
        expiresTime = 0;
    }
}
