/*
 * Turns a server response about the floating icon and its menu into fields that callers read
 * through getters. handleResponse checks the error code and then walks data.static. Nothing beyond
 * iconCanBeShowed is filled unless icon_can_be_showed is positive and menu_list is present. Menu
 * entries are kept only when complete and visible. The default and dynamic icons are built by
 * parseIconItem, and the dynamic one is also handed to IconManager. Parse errors are caught and
 * logged, so fields set before a failure stay set and the rest keep their defaults.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IconConfig extends BaseResponse {


	public String menuMsgUrl = "";
	public String yybPicUrl = "";
	/**
	 * Holds MenuItem objects; each parse appends to it and nothing here clears it.
	 */
	public List menuList = new ArrayList();
	private int menuIsPreload = 0;
	private String menuBuffLevelPicUrl = "";
	private String menuBackgroundColor = "";
	private String menuBackgroundPicUrl = "";
	private int iconSizeHeight = 0;
	private int iconSizeWidth = 0;
	private int iconPicSource = 0;
	/**
	 * Defaults to 1, and the parser also falls back to 1 when menu_is_dark_mode is absent.
	 */
	private int menuIsDarkMode = 1;

	private int redPointIcon = 0;
	public int sortOrder = 0;
	public boolean flagQ = false;

	/**
	 * Gates the rest of the static parsing; it stays false when icon_can_be_showed is absent.
	 */
	public boolean iconCanBeShowed = false;

	private FloatingResItem defaultIcon;
	private FloatingResItem dynamicIcon;

	public FloatingResItem getDefaultIcon() {
		return this.defaultIcon;
	}

	public FloatingResItem getDynamicIcon() {
		return this.dynamicIcon;
	}

	public int getIconPicSource() {
		return this.iconPicSource;
	}

	/**
	 * Returns null when the input is null or has no icon_zip object, even if its other fields are
	 * present. Missing flags default to true, numbers to 0 and strings to empty.
	 */
	private FloatingResItem parseIconItem(JSONObject jsonObject) {
		if(jsonObject == null) {
			YLog.w("YSDK_RSP", "createIconItem jsonObject is null");
			return null;
		}

		FloatingResItem item = new FloatingResItem();
		item.setDefaultIconDelay(jsonObject.optInt("default_icon_delay", 0));
		item.setJumpUrl(jsonObject.optString("jump_url", ""));
		item.setDynamicSwitchOn(jsonObject.optBoolean("dynamic_switch_on", true));
		item.setJumpSwitchOn(jsonObject.optBoolean("jump_switch_on", true));
		item.setIconRemark(jsonObject.optString("icon_remark", ""));
		item.setIconImage(jsonObject.optString("icon_image", ""));

		JSONObject jsonObject1 = jsonObject.optJSONObject("icon_zip");
		if(jsonObject1 != null) {
			item.setIconZipUrl(jsonObject1.optString("icon_zip_url", ""));
			item.setIconZipMd5(jsonObject1.optString("icon_zip_md_5", ""));
			item.setIconZipSize(jsonObject1.optLong("icon_zip_size", 0));
			item.setIconZipFrame(jsonObject1.optInt("icon_zip_frame", 0));
			return item;
		} else {
			YLog.w("YSDK_RSP", "icon_zip is null");
			return null;
		}
	}

	/**
	 * With no "data" key the whole response is logged and no field changes; a missing "static" key
	 * also changes nothing.
	 */
	private void parseResponse(JsonWrapper ret) {
		try {
			if(!ret.has("data")) {
				YLog.d("YSDK ICON", ret.toString());
				return;
			}
			//response json
			JsonWrapper data = new JsonWrapper(ret.getJSONObject("data"));
			if(data.has("static")) {
				parseStaticInfo(data.optJSONObject("static"));
			}
		} catch (Exception e) {
			e.printStackTrace();


		}
	}

	@Override
	public void handleResponse(JsonWrapper ret) {
		// checkResponse sets errorCode from the response, and only 0 leads to parsing.
		super.checkResponse(ret);
		if(this.errorCode == 0) {
			parseResponse(ret);
		} else {
			YLog.d("YSDK ICON", ret.toString());
		}
	}

	private void parseStaticInfo(JSONObject staticInfo) {
		try {
			JsonWrapper jsonObject = new JsonWrapper(staticInfo);
			YLog.i("parseResponseStaticInfo", "parseResponseStaticInfo jsonobject:" + jsonObject);

			if(jsonObject.has("icon_can_be_showed")) {
				int iCanBeShowed = jsonObject.getInt("icon_can_be_showed");
				// Any positive value counts as shown: 2 gives true, while 0 or -1 gives false.
				this.iconCanBeShowed = iCanBeShowed > 0 ? true : false;

			}
			if(!this.iconCanBeShowed) {
				YLog.i("iconCanBeShowed is false");
				return;
			}

			if((jsonObject.has("menu_list"))) {
				if(jsonObject.has("menu_tag")) {
					jsonObject.getString("menu_tag");
				}
				if(jsonObject.has("menu_msg_url")) {
					this.menuMsgUrl = jsonObject.getString("menu_msg_url");
				}
				if(jsonObject.has("yyb_pic_url")) {
					this.yybPicUrl = jsonObject.getString("yyb_pic_url");
				}
				// optInt and optString without a default give 0 and an empty string when the key
				// is absent.
				this.menuIsPreload = jsonObject.optInt("menu_is_preload");
				this.menuBuffLevelPicUrl = jsonObject.optString("menu_buff_level_pic_url");
				this.menuBackgroundColor = jsonObject.optString("menu_background_color");
				this.menuBackgroundPicUrl = jsonObject.optString("menu_background_pic_url");
				this.iconSizeHeight = jsonObject.optInt("icon_size_height");
				this.iconSizeWidth = jsonObject.optInt("icon_size_width");
				this.iconPicSource = jsonObject.optInt("icon_pic_source");
				this.menuIsDarkMode = jsonObject.optInt("menu_is_dark_mode", 1);
				this.redPointIcon = jsonObject.optInt("red_point_icon");

				JSONArray jSONArray = jsonObject.optJSONArray("menu_list");
				for(int i = 0; i < jSONArray.length(); i++) {
					JSONObject item = jSONArray.getJSONObject(i);
					if(item != null) {
						MenuItem menuItem = new MenuItem(item);
						// An entry is kept only if the unique id, title, jump URL and picture URL
						// are all non-empty and isShow is true. For example, an entry with an
						// empty picture URL is logged and skipped.
						if(!TextUtils.isEmpty(menuItem.getUniqId()) && !TextUtils.isEmpty(menuItem.getTitle())
								&& !TextUtils.isEmpty(menuItem.getJumpUrl()) && !TextUtils.isEmpty(menuItem.getPicUrl())
								&& menuItem.isShow()) {
							this.menuList.add(menuItem);
						} else {
							YLog.i("item info is null or not set to not show:" + menuItem.toString());
						}
					}
				}

				JSONObject jsonObject21 = jsonObject.optJSONObject("default_icon");
				YLog.i("YSDK_RSP", "defaultIcon:" + jsonObject21);
				if(jsonObject21 != null) {
					// This can still end up null when parseIconItem finds no icon_zip.
					this.defaultIcon = parseIconItem(jsonObject21);
				}

				JSONObject jsonObject20 = jsonObject.optJSONObject("dynamic_icon");
				YLog.i("YSDK_RSP", "dynamicIcon:" + jsonObject20);
				if(jsonObject20 != null) {
					this.dynamicIcon = parseIconItem(jsonObject20);

					// IconManager gets whatever parseIconItem returned, null included.
					IconManager.setIcon(this.dynamicIcon);
				}
			}
		} catch (Exception e) {
			// A wrong-typed value for getInt or getString, or a non-object array entry, stops
			// parsing here; values assigned earlier remain.
			YLog.e("parseResponseStaticInfo exception");
			e.printStackTrace();
		}
	}

	public int getRedPointIcon() {
		return redPointIcon;
	}

	public int getIconSizeHeight() {
		return iconSizeHeight;
	}

	public int getIconSizeWidth() {
		return iconSizeWidth;
	}

	public String getMenuBackgroundColor() {
		return menuBackgroundColor;
	}

	public String getMenuBackgroundPicUrl() {
		return menuBackgroundPicUrl;
	}

	public String getMenuBuffLevelPicUrl() {
		return menuBuffLevelPicUrl;
	}

	public int getMenuIsDarkMode() {
		return menuIsDarkMode;
	}

	public int getMenuIsPreload() {
		return menuIsPreload;
	}
}
