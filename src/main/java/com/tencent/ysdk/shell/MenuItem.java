/*
 * Holds one floating-menu entry parsed from server JSON: jump URL, title, icon URLs for light and
 * dark mode in normal and pressed states, a tag, and red-point data. applyState draws an item view
 * for a given pressed and dark-mode state. It uses a cached bitmap if there is one; otherwise it
 * loads the best URL on a thread pool and caches the decoded bitmap for that state. SimpleMenuItem
 * reduces a list of items to a small JSON summary of source and title.
 */
package com.tencent.ysdk.shell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuItem {
    /**
     * Weak references, so the item doesn't keep the overlay or listener reachable; callers must
     * check get() for null.
     */
    private WeakReference holder;
    private WeakReference listener;
    private boolean isNative;
    private boolean isNew;
    private boolean isShow;
    /**
     * A value of 1 makes getVisibility return VISIBLE and isAndroidRedPoint return true; any other
     * value hides the red point.
     */
    private int redPointAndroid;
    private String id;
    private String jumpUrl;
    private String lastTs;
    private String picUrl;
    private String clickPicUrl;
    private String darkClickPicUrl;
    private String darkPicUrl;
    private String lightClickPicUrl;
    private String lightPicUrl;
    private String tag;
    /**
     * A copy of tag taken at parse time. It stays null when uniq_id is absent, because parsing is
     * skipped in that case.
     */
    private String tagSnapshot;
    private String title;
    private String uniqId;
    private JSONObject redPointH5;
    /**
     * Decoded icons cached per state: light or dark, each normal or pressed. lightClickBitmap and
     * darkClickBitmap start as null field defaults.
     */
    private Bitmap lightBitmap;
    private Bitmap darkBitmap;
    private Bitmap lightClickBitmap;
    private Bitmap darkClickBitmap;
    private int picUrlSource;

    /**
     * Defaults are set first. An entry without uniq_id therefore keeps empty strings and false
     * flags, with id, lastTs, tagSnapshot and redPointH5 null. If parsing throws part-way, the
     * fields read before the exception keep their parsed values.
     */
    public MenuItem(JSONObject menuItem) {
        this.jumpUrl = "";
        this.picUrl = "";
        this.title = "";
        this.uniqId = "";
        this.clickPicUrl = "";
        this.lightPicUrl = "";
        this.lightClickPicUrl = "";
        this.darkPicUrl = "";
        this.darkClickPicUrl = "";
        this.isNew = false;
        this.isShow = false;
        this.lightBitmap = null;
        this.darkBitmap = null;
        this.picUrlSource = 0;
        this.redPointAndroid = 0;
        this.tag = "";
        if (!menuItem.has("uniq_id")) {
            YLog.debug("mUniqId is not exist");
            return;
        }
        try {
            this.parseFields(menuItem);
        } catch (Exception e) {
            YLog.debug("MenuItem", e);
        }

    }

    private void parseFields(JSONObject menuItem) {
        // optString gives "" for missing keys. An absent mode-specific URL is therefore empty, and
        // applyImage falls back to pic_url or click_pic_url.
        this.jumpUrl = menuItem.optString("jmp_url");
        this.picUrl = menuItem.optString("pic_url");
        this.title = menuItem.optString("title");
        this.uniqId = menuItem.optString("uniq_id");
        this.darkPicUrl = menuItem.optString("dark_pic_url");
        this.darkClickPicUrl = menuItem.optString("dark_click_pic_url");
        this.lightPicUrl = menuItem.optString("light_pic_url");
        this.lightClickPicUrl = menuItem.optString("light_click_pic_url");
        this.picUrlSource = menuItem.optInt("pic_url_source");
        this.redPointAndroid = menuItem.optInt("red_point_android");
        // click_pic_url and tag are overwritten only when present, so their "" defaults remain
        // otherwise.
        if (menuItem.has("click_pic_url")) {
            this.clickPicUrl = menuItem.optString("click_pic_url");
        }
        if (menuItem.has("tag")) {
            this.tag = menuItem.optString("tag");
        }
        this.isNative = menuItem.optBoolean("is_native");
        this.tagSnapshot = this.tag;
        //redPoint

        if (menuItem.has("red_point")) {
            // redPointH5 is parsed only when red_point exists; otherwise it stays null.
            parseRedPointH5(menuItem);
            JSONObject redPoint = menuItem.optJSONObject("red_point");
            if (redPoint != null) {
                this.parseRedPoint(redPoint);
            }
        }


    }

    /**
     * Positive show_me or has_red values set the flags, and zero or negative values clear them. id
     * and last_ts are kept only when has_red made the item new and the values are non-empty. For
     * example, {"has_red":1,"id":"x"} sets isNew and id, while {"has_red":0,"id":"x"} leaves id
     * null.
     */
    private void parseRedPoint(JSONObject redPoint) {
        if (redPoint.has("show_me")) {
            this.isShow = redPoint.optInt("show_me") > 0;
        }
        if (redPoint.has("has_red")) {
            this.isNew = redPoint.optInt("has_red") > 0;
        }
        if (this.isNew) {
            if (redPoint.has("id")) {
                String redId = redPoint.optString("id");
                if (!TextUtils.isEmpty(redId)) {
                    this.id = redId;
                }
            }
            if (redPoint.has("last_ts")) {
                String lastTs = redPoint.optString("last_ts");
                if (!TextUtils.isEmpty(lastTs)) {
                    this.lastTs = lastTs;
                }
            }
        }
    }

    /**
     * A missing or non-object red_point_h5 makes getJSONObject throw; the error is logged and
     * redPointH5 keeps its earlier value.
     */
    private void parseRedPointH5(JSONObject menuItem) {
        try {
            this.redPointH5 = menuItem.getJSONObject("red_point_h5");
            if (this.redPointH5 != null) {
                return;
            }
            this.redPointH5 = new JSONObject();
        } catch (JSONException e) {
            YLog.error("parse red_point_h5 error " + e.getMessage());
        }
    }

    /**
     * An empty URL loads nothing, and the view keeps its current image. Otherwise the blocking
     * download runs on the shared ThreadPool.
     */
    private void loadImageAsync(final ImageView imageView, final boolean pressed, final boolean isDarkMode, final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                MenuItem.loadImage(MenuItem.this, imageView, pressed, isDarkMode, url);
            }
        });
    }

    /**
     * Blocking: this opens the URL stream on the calling thread. A decoded bitmap is cached in the
     * slot chosen by pressed and isDarkMode, and setImageBitmap is posted to the view's thread. On
     * any failure the trace is printed and the view is left unchanged.
     */
    private void loadImageSync(final ImageView imageView, boolean pressed, boolean isDarkMode, final String url) {
        try {
            URL conn = new URL(url);
            InputStream is = conn.openStream();
            Bitmap btp = BitmapFactory.decodeStream(is);
            if (btp != null && !btp.isRecycled()) {
                if (pressed && isDarkMode) {
                    darkClickBitmap = btp;
                } else if (pressed) {
                    lightClickBitmap = btp;
                } else if (isDarkMode) {
                    darkBitmap = btp;
                } else {
                    lightBitmap = btp;
                }
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(btp);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lookup order: first the cached bitmap for this state, then the mode-specific URL, then the
     * generic click_pic_url or pic_url. For example, pressed in dark mode with no cache and an
     * empty dark_click_pic_url loads click_pic_url. The result is stored as darkClickBitmap, so
     * the next call uses the cache.
     */
    private void applyImage(ImageView imageView, boolean pressed, boolean isDarkMode) {
        Bitmap bitmap = pressed ? (isDarkMode ? this.darkClickBitmap : this.lightClickBitmap)
                : (isDarkMode ? this.darkBitmap : this.lightBitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        String imageUrl = isDarkMode ? this.darkPicUrl : this.lightPicUrl;
        String pressUrl = isDarkMode ? this.darkClickPicUrl : this.lightClickPicUrl;
        String finalUrl = pressed ? pressUrl : imageUrl;
        if (!TextUtils.isEmpty(finalUrl)) {
            loadImageAsync(imageView, pressed, isDarkMode, finalUrl);
            return;
        }
        // default image
        finalUrl = pressed ? clickPicUrl : picUrl;
        loadImageAsync(imageView, pressed, isDarkMode, finalUrl);
    }

    public static int sourceOf(MenuItem menuItem) {
        return menuItem.picUrlSource;
    }

    /**
     * Static entry used by loadImageAsync's task; it blocks on the network.
     */
    public static void loadImage(MenuItem menuItem, ImageView imageView, boolean pressed, boolean isDarkMode, String imageUrl) {
        menuItem.loadImageSync(imageView, pressed, isDarkMode, imageUrl);
    }

    public static String titleOf(MenuItem menuItem) {
        return menuItem.title;
    }

    private void applyBackground(RelativeLayout rl, boolean pressed) {
        if (pressed) {
            // The pressed state gets a rounded drawable looked up by resource name; the normal
            // state is transparent.
            rl.setBackgroundResource(ResourceIdLookup.getDrawableId("com_tencent_ysdk_float_window_shape_corner"));
        } else {
            rl.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void applyTextColor(TextView tv, boolean pressed, boolean isDarkMode) {
        if (pressed) {
            tv.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            // Normal text is white or black with alpha A6 (166/255, about 65%), depending on dark
            // mode; pressed text is opaque white.
            tv.setTextColor(Color.parseColor(isDarkMode ? "#A6FFFFFF" : "#A6000000"));
        }
    }

    /**
     * The icon may change later, when an asynchronous load for this state finishes.
     */
    public void applyState(IconItemView holder, boolean pressed, boolean isDarkMode) {
        applyImage(holder.iconView, pressed, isDarkMode);
        applyBackground(holder.getBackgroundLayout(), pressed);
        applyTextColor(holder.titleView, pressed, isDarkMode);
    }

    public void setListener(TabInfo listener) {
        this.listener = new WeakReference<TabInfo>(listener);
    }

    public WeakReference getListener() {
        return this.listener;
    }

    public void setHolder(Overlay holder) {
        this.holder = new WeakReference<Overlay>(holder);
    }

    public boolean isShow() {
        return isShow;
    }

    public void setRedPointAndroid(int redPointAndroid) {
        this.redPointAndroid = redPointAndroid;
    }


    /**
     * Only redPointAndroid equal to 1 shows the red point.
     */
    public int getVisibility() {
        if (redPointAndroid == 1) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    public void setNew(boolean bz) {
        this.isNew = bz;
    }


    public WeakReference getHolder() {
        return holder;
    }

    public String getId() {
        return id;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUniqId() {
        return uniqId;
    }

    public String getLastTs() {
        return lastTs;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public int getPicUrlSource() {
        return picUrlSource;
    }


    @Nullable
    public String getTagSnapshot() {
        return tagSnapshot;
    }

    public String getTag() {
        return tag;
    }

    public boolean isAndroidRedPoint() {
        return (redPointAndroid == 1);
    }

    public JSONObject getRedPointH5() {
        return redPointH5;
    }

    /**
     * Sets each given key that already exists in redPointH5 to 0; keys that are absent are
     * skipped, not added. Requires redPointH5 to have been parsed from the item JSON.
     */
    public void markRead(String[] tags) {
        for (String key : tags) {
            if (redPointH5.has(key)) {
                try {
                    redPointH5.put(key, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                "mJumpUrl='" + jumpUrl + '\'' +
                ", mPicUrl='" + picUrl + '\'' +
                ", mTitle='" + title + '\'' +
                ", mUniqId='" + uniqId + '\'' +
                ", isNew=" + isNew +
                ", isShow=" + isShow +
                ", isNative=" + isNative +
                '}';
    }

    /**
     * A null item leaves tabSource 0 and iconName "".
     */
    public static class SimpleMenuItem {
        private int tabSource;
        private String iconName = "";

        public SimpleMenuItem(MenuItem menuItem) {
            if (menuItem == null) {
                return;
            }
            this.tabSource = MenuItem.sourceOf(menuItem);
            this.iconName = MenuItem.titleOf(menuItem);
        }

        /**
         * [<p>
         * {"menuItem": [<br>
         * {"tabSource": 1, "iconName": "XXX"},<br>
         * {"tabSource": 1, "iconName": "XXX"},<br>
         * {"tabSource": 1, "iconName": "XXX"}<br>
         * ]</p>
         * }
         */
        public static String toJsonArray(List menuItemList) {
            // A null or empty list yields "" rather than an object holding an empty array.
            if (menuItemList == null || menuItemList.isEmpty()) {
                return "";
            }
            JSONArray array = new JSONArray();
            // Elements are cast to MenuItem. A null element becomes {"tabSource":0,"iconName":""}.
            for (MenuItem menuItem : (List<MenuItem>) menuItemList) {
                SimpleMenuItem simpleMenuItem = new SimpleMenuItem(menuItem);
                JSONObject item = new JSONObject();
                try {
                    item.put("tabSource", simpleMenuItem.tabSource);
                    item.put("iconName", simpleMenuItem.iconName);
                } catch (JSONException ignore) {

                }
                array.put(item);
            }
            JSONObject result = new JSONObject();

            try {
                result.put("menuItem", array);
            } catch (Exception ignore) {

            }
            return result.toString();
        }

        @Override
        public String toString() {
            return "SimpleMenuItem{" +
                    "tabSource=" + tabSource +
                    ", iconName='" + iconName + '\'' +
                    '}';
        }
    }
}
