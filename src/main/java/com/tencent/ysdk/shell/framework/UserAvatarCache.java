/*
 * Holds the logged-in user's name, avatar URL and downloaded bitmap, keyed by open id, in a lazily
 * created singleton. updateUser replaces the cached user. The getters and loadAvatar return data
 * only when the requested or current login open id matches the cached one. loadAvatar shows a
 * cached bitmap directly, or else starts a thread running AvatarLoadTask, which fills avatarBitmap
 * and sets it on the view.
 */
package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.StringUtils;
import com.tencent.ysdk.shell.LoginManager;

public class UserAvatarCache {
    private String cachedOpenId = "";
    private String cachedName = "";
    /**
     * Package-private so that AvatarLoadTask can read the URL and store the decoded bitmap.
     */
    String avatarUrl = "";
    Bitmap avatarBitmap = null;
    private static volatile UserAvatarCache instance = null;

    public String getCachedName() {
        UserLoginRet userLoginRet = LoginManager.c().e();
        // Returns an empty string when the login has no open id or the open id belongs to another
        // user.
        return !StringUtils.a(userLoginRet.open_id) ? (userLoginRet.open_id.equals(this.cachedOpenId) ? this.cachedName : "") : "";
    }

    public String getAvatarUrl(String openid) {
        return !StringUtils.a(openid) ? (openid.equals(this.cachedOpenId) ? this.avatarUrl : "") : "";
    }

    public void loadAvatar(final ImageView view) {
        UserLoginRet userLoginRet = LoginManager.c().e();
        if (!StringUtils.a(userLoginRet.open_id)) {
            if (userLoginRet.open_id.equals(this.cachedOpenId)) {
                if (this.avatarBitmap != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(UserAvatarCache.this.avatarBitmap);
                        }
                    });
                    return;
                }

                // With no bitmap and no URL, nothing is loaded, and the view keeps its current
                // image.
                if (!StringUtils.a(this.avatarUrl)) {
                    Thread thread = new Thread(new AvatarLoadTask(this, view));
                    thread.start();
                }
            }

        }
    }

    public void updateUser(String openid, String name, String url) {
        if (StringUtils.a(openid) || this.cachedOpenId != openid) {
            this.cachedOpenId = openid;
            this.cachedName = name;
            this.avatarUrl = url;
            // Clearing the bitmap makes the next loadAvatar download from the new URL.
            this.avatarBitmap = null;
        }
    }

    public static UserAvatarCache getInstance() {
        if (instance == null) {
            synchronized (UserAvatarCache.class) {
                if (instance == null) {
                    instance = new UserAvatarCache();
                }
            }
        }
        return instance;
    }

    public void clearInstance() {
        instance = null;
    }

    private UserAvatarCache() {
    }
}
