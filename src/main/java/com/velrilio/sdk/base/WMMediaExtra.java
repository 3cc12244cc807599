/*
 * Constant string keys for values attached to a load: channel, template and interstitial type,
 * adapter and SDK versions, bid info and token, load and placement ids, user id, reward type, bid
 * floor and its currency, timeouts, fill type, ad count, splash type, options and banned names.
 * Only the key names are defined here; the class holds no state or logic.
 */
package com.velrilio.sdk.base;

public class WMMediaExtra {

    /**
     * Each key's text is its constant name in lowercase, so a key seen in a map or a log maps
     * straight back to its constant.
     */
    public static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    public static final String EXTRA_AD_TEMPLATE_TYPE = "extra_ad_template_type";
    /**
     * 获取 adapter 版本
     */
    public static final String EXTRA_PLUGIN_VERSION = "extra_plugin_version";
    /**
     * 获取 sdk 版本
     */
    public static final String EXTRA_SDK_VERSION = "extra_sdk_version";

    public static final String EXTRA_BID_INFO = "extra_bid_info";
    public static final String EXTRA_BID_TOKEN = "extra_bid_token";

    public static final String EXTRA_LOAD_ID = "extra_load_id";
    public static final String EXTRA_PLACEMENT_ID = "extra_placement_id";
    public static final String EXTRA_SUB_TYPE = "extra_sub_type";
    public static final String EXTRA_IS_READY = "extra_is_ready";

    // user_id
    public static final String EXTRA_USER_ID = "extra_user_id";

    // 激励类型
    public static final String EXTRA_REWARD_TYPE = "extra_reward_type";

    // 最高底价
    public static final String EXTRA_BID_FLOOR = "extra_bid_floor";
    // 最高底价货币
    public static final String EXTRA_BID_FLOOR_CURRENCY = "extra_bid_floor_currency";
    // 插屏的模板类型
    public static final String EXTRA_AD_INTERSTITIAL_TYPE = "extra_ad_interstitial_type";

    //BidTimeout
    public static final String EXTRA_BID_TIMEOUT = "extra_bid_timeout";
    //Fill Type
    public static final String EXTRA_FILL_TYPE = "extra_fill_type";

    //AD count
    public static final String EXTRA_AD_COUNT = "extra_ad_count";

    public static final String EXTRA_SPLASH_TYPE = "extra_splash_type";

    public static final String EXTRA_SAAS_OPTIONS = "extra_saas_options";
    public static final String EXTRA_BAN_NAMES = "extra_ban_names";
}
