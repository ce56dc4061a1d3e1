/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a plain stand-in, the share and sign-in services are
 * not rebuilt and nothing is sent. authorize and showUser sign in locally: the platform's user is made once per
 * process from the platform name plus a random id, each authorization gets a new random token that expires in
 * 30 days, and onComplete (on the main thread) gets the user's profile under the keys of that platform
 * (showUser) or nothing (authorize). The platform is valid while it holds a token; removeAccount drops the token,
 * not the user. share sends nothing: given an image (data, or a path to a file) it reports onComplete, else
 * onError (on the main thread).
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;
import java.util.HashMap;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_EMOJI = 9;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private int shareType;
        private Bitmap imageData;
        private String imagePath, text;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean sso = true;
    private String user;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isValid() {
        return db.getToken() != null;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * The flag is stored but never read; in ShareSDK, true turns off sign-in through the
     * platform's app.
     */
    public void SSOSetting(boolean disable) {
        sso = !disable;
    }

    /**
     * permissions is ignored here, unlike ShareSDK, which asks the platform for them.
     */
    public void authorize(String[] permissions) {
        complete(ACTION_AUTHORIZING, null);
    }

    public void showUser(String account) {
        complete(ACTION_USER_INFOR, new HashMap<>());
    }

    public void share(ShareParams params) {
        boolean image = params != null && (params.imageData != null || (params.imagePath != null && new java.io.File(params.imagePath).isFile()));
        PlatformActionListener l = listener;
        if (!image) fail(ACTION_SHARE);
        else if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_SHARE, null));
    }

    public void removeAccount() {
        db.removeAccount();
    }

    /**
     * removeCookie is ignored; ShareSDK also clears web sign-in cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    private void complete(int action, HashMap<String, Object> res) {
        SecureRandom random = new SecureRandom();
        if (user == null) user = name + "-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        if (!isValid()) db.put(user, Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()),
                System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        if (res != null) {
            String nickname = name.substring(0, 2) + user.substring(name.length() + 1, Math.min(user.length(), name.length() + 7));
            if (name.equals("SinaWeibo")) {
                res.put("id", user);
                res.put("name", nickname);
                res.put("gender", "n");
                res.put("avatar_hd", "");
            } else if (name.equals("QQ")) {
                res.put("nickname", nickname);
                res.put("gender", "");
                res.put("figureurl_qq_2", "");
            } else {
                res.put("openid", user);
                res.put("unionid", user);
                res.put("nickname", nickname);
                res.put("sex", 0);
                res.put("headimgurl", "");
            }
        }
        PlatformActionListener l = listener;
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
    }

    private void fail(int action) {
        PlatformActionListener l = listener;
        if (l == null) return;
        Throwable error = new IllegalStateException(name + " is not available in this build");
        new Handler(Looper.getMainLooper()).post(() -> l.onError(this, action, error));
    }
}
