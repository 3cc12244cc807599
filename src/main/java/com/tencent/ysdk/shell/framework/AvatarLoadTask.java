/*
 * Downloads the avatar from the cache's URL on a background thread, decodes it, stores the bitmap
 * in the shared UserAvatarCache, and posts an AvatarApplyTask to show it.
 */
package com.tencent.ysdk.shell.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

class AvatarLoadTask implements Runnable {
    final UserAvatarCache cache;
    final ImageView view;

    public AvatarLoadTask(UserAvatarCache cache, ImageView view) {
        this.cache = cache;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.cache.avatarUrl);
            InputStream is = url.openStream();
            Bitmap bm = BitmapFactory.decodeStream(is);
            // A null decode leaves both the cache and the view unchanged; URL and network errors
            // are only printed.
            if (bm != null) {
                this.cache.avatarBitmap = bm;
                this.view.post(new AvatarApplyTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
