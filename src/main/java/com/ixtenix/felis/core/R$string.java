/*
 * Int handles for string resources, one static non-final field each, in a class whose private
 * constructor prevents instances. A field yields only the handle, so the text must be resolved
 * through Android resources. The values are distinct and rise in declaration order, so no two
 * names share a handle.
 */
package com.ixtenix.felis.core;

public final class R$string {
    /**
     * app_name is the only field here without a felis_, fls_ or o7feliscore_ prefix.
     */
    public static int app_name = 2131886122;
    public static int felis_advertising_id_implementation = 2131886255;
    public static int felis_app_account_type = 2131886256;
    public static int felis_app_build_flavor = 2131886257;
    public static int felis_app_build_timestamp = 2131886258;
    public static int felis_app_build_type = 2131886259;
    public static int felis_app_game_engine = 2131886260;
    public static int felis_app_name_compact = 2131886261;
    public static int felis_app_publisher_id = 2131886262;
    public static int felis_app_publisher_name = 2131886263;
    public static int felis_app_store_build = 2131886264;
    public static int felis_app_store_group = 2131886265;
    public static int felis_backend_app_id_override = 2131886266;
    public static int felis_config_rest_id = 2131886268;
    /**
     * Twelve legacy_signature_magic handles follow, one per suffix. felis_signature_magic further
     * down is a separate field with its own handle.
     */
    public static int felis_legacy_signature_magic_event = 2131886271;
    public static int felis_legacy_signature_magic_exception = 2131886272;
    public static int felis_legacy_signature_magic_heartbeat = 2131886273;
    public static int felis_legacy_signature_magic_iap = 2131886274;
    public static int felis_legacy_signature_magic_jw_video_gallery = 2131886275;
    public static int felis_legacy_signature_magic_legacy_adjuster = 2131886276;
    public static int felis_legacy_signature_magic_logs = 2131886277;
    public static int felis_legacy_signature_magic_player_id = 2131886278;
    public static int felis_legacy_signature_magic_push_notification = 2131886279;
    public static int felis_legacy_signature_magic_remote_config = 2131886280;
    public static int felis_legacy_signature_magic_user_state = 2131886281;
    public static int felis_legacy_signature_magic_user_support = 2131886282;
    public static int felis_notification_prefix = 2131886297;
    /**
     * The first and second restore id prefixes are distinct fields with distinct handles, so each
     * must be looked up on its own.
     */
    public static int felis_restore_id_prefix = 2131886298;
    public static int felis_restore_id_second_prefix = 2131886299;
    public static int felis_signature_magic = 2131886300;
    /**
     * The fls_aas_ group holds twenty handles. The four that follow use the fls_ass_ spelling, so
     * a search for one prefix misses the other.
     */
    public static int fls_aas_cancel = 2131886311;
    public static int fls_aas_citizen_id_invalid = 2131886312;
    public static int fls_aas_citizen_id_required = 2131886313;
    public static int fls_aas_connection_issue = 2131886314;
    public static int fls_aas_name_required = 2131886315;
    public static int fls_aas_ok = 2131886316;
    public static int fls_aas_playing_disabled_message = 2131886317;
    public static int fls_aas_playing_reminder_title = 2131886318;
    public static int fls_aas_purchase_message_iap = 2131886319;
    public static int fls_aas_purchase_message_limit = 2131886320;
    public static int fls_aas_purchase_message_minor = 2131886321;
    public static int fls_aas_purchase_message_unknown = 2131886322;
    public static int fls_aas_purchase_title = 2131886323;
    public static int fls_aas_signin_name_placeholder = 2131886324;
    public static int fls_aas_time_limit_reached = 2131886325;
    public static int fls_aas_time_minor_reminder = 2131886326;
    public static int fls_aas_verification_already_passed = 2131886327;
    public static int fls_aas_verification_error_default = 2131886328;
    public static int fls_aas_verification_failed = 2131886329;
    public static int fls_aas_verification_limit = 2131886330;
    public static int fls_ass_login = 2131886331;
    public static int fls_ass_signin_citizen_placeholder = 2131886332;
    public static int fls_ass_signin_message = 2131886333;
    public static int fls_ass_signin_title = 2131886334;
    /**
     * Twenty-four fls_authentication_ handles. They include error_ and init_error_ subsets whose
     * names differ only by init_.
     */
    public static int fls_authentication_des = 2131886335;
    public static int fls_authentication_error_aas = 2131886336;
    public static int fls_authentication_error_cancel = 2131886337;
    public static int fls_authentication_error_child_mode = 2131886338;
    public static int fls_authentication_error_init_fail = 2131886339;
    public static int fls_authentication_error_network = 2131886340;
    public static int fls_authentication_error_time_out = 2131886341;
    public static int fls_authentication_error_unknown = 2131886342;
    public static int fls_authentication_failed_message = 2131886343;
    public static int fls_authentication_failed_title = 2131886344;
    public static int fls_authentication_init_error_child_mode = 2131886345;
    public static int fls_authentication_init_error_default = 2131886346;
    public static int fls_authentication_init_error_miss_plugin = 2131886347;
    public static int fls_authentication_init_error_network = 2131886348;
    public static int fls_authentication_init_error_old_os = 2131886349;
    public static int fls_authentication_init_error_old_plugin = 2131886350;
    public static int fls_authentication_init_error_store_privacy = 2131886351;
    public static int fls_authentication_init_title = 2131886352;
    public static int fls_authentication_password = 2131886353;
    public static int fls_authentication_password_required = 2131886354;
    public static int fls_authentication_retry_btn = 2131886355;
    public static int fls_authentication_title = 2131886356;
    public static int fls_authentication_username = 2131886357;
    public static int fls_authentication_username_required = 2131886358;
    /**
     * Five generic fls_common_ handles. Other groups keep their own ok and cancel fields, such as
     * fls_aas_ok, each with a different handle.
     */
    public static int fls_common_cancel = 2131886359;
    public static int fls_common_no = 2131886360;
    public static int fls_common_ok = 2131886361;
    public static int fls_common_settings = 2131886362;
    public static int fls_common_yes = 2131886363;
    public static int fls_compliance_age_gate_title = 2131886365;
    public static int fls_cp_download = 2131886366;
    public static int fls_cp_play = 2131886367;
    public static int fls_cp_privacy_policy = 2131886368;
    public static int fls_cp_ws_more_tf = 2131886369;
    /**
     * fls_er_ handles. fls_er_send_logs and each of its suffixed variants are separate fields, so
     * each must be looked up separately.
     */
    public static int fls_er_app_crashed_mail_body = 2131886370;
    public static int fls_er_app_crashed_toast_text = 2131886371;
    public static int fls_er_discard = 2131886372;
    public static int fls_er_send_logs = 2131886373;
    public static int fls_er_send_logs_bucket = 2131886374;
    public static int fls_er_send_logs_failure = 2131886375;
    public static int fls_er_send_logs_info = 2131886376;
    public static int fls_er_send_logs_mail = 2131886377;
    public static int fls_er_send_logs_success = 2131886378;
    public static int fls_gw_ad = 2131886379;
    public static int fls_gw_ad_title = 2131886380;
    public static int fls_gw_header_title = 2131886381;
    public static int fls_gw_reward_free = 2131886382;
    public static int fls_gw_video_gallery_tile = 2131886383;
    public static int fls_gw_video_unit_install = 2131886384;
    /**
     * The iap_warning handle has plain, landscape and portrait variants, each its own resource, so
     * choosing one by orientation is left to the caller.
     */
    public static int fls_loading_screen_cn_age_reminder_dialog_content = 2131886385;
    public static int fls_loading_screen_cn_age_reminder_dialog_title = 2131886386;
    public static int fls_loading_screen_cn_age_reminder_game_specific = 2131886387;
    public static int fls_loading_screen_iap_warning = 2131886388;
    public static int fls_loading_screen_iap_warning_landscape = 2131886389;
    public static int fls_loading_screen_iap_warning_portrait = 2131886390;
    /**
     * Eight fls_pc_input_ handles, one per input name.
     */
    public static int fls_pc_input_context = 2131886392;
    public static int fls_pc_input_down = 2131886393;
    public static int fls_pc_input_escape = 2131886394;
    public static int fls_pc_input_group = 2131886395;
    public static int fls_pc_input_left = 2131886396;
    public static int fls_pc_input_right = 2131886397;
    public static int fls_pc_input_space = 2131886398;
    public static int fls_pc_input_up = 2131886399;
    /**
     * Eleven fls_permission_ handles, split by permission and by kind of text, such as explanation
     * or fix_it.
     */
    public static int fls_permission_camera_fix_it_text = 2131886400;
    public static int fls_permission_external_explanation_button_positive = 2131886401;
    public static int fls_permission_external_explanation_description = 2131886402;
    public static int fls_permission_external_explanation_read_phone_state = 2131886403;
    public static int fls_permission_external_explanation_title = 2131886404;
    public static int fls_permission_external_explanation_write_external_storage = 2131886405;
    public static int fls_permission_microphone_after_deny_text = 2131886406;
    public static int fls_permission_microphone_explanation_text = 2131886407;
    public static int fls_permission_microphone_fix_it_text = 2131886408;
    public static int fls_permission_notifications_explanation_text = 2131886409;
    public static int fls_permission_storage_fix_it_text = 2131886410;
    /**
     * Five fls_screen_recorder_notification_ handles.
     */
    public static int fls_screen_recorder_notification_channel_name = 2131886411;
    public static int fls_screen_recorder_notification_content_completed = 2131886412;
    public static int fls_screen_recorder_notification_content_in_progress = 2131886413;
    public static int fls_screen_recorder_notification_title = 2131886414;
    public static int fls_screen_recorder_notification_title_completed = 2131886415;
    public static int fls_share_not_support = 2131886416;
    /**
     * Eight fls_user_state_clean_data_ handles: title and content pairs for first, final and fail,
     * plus two buttons.
     */
    public static int fls_user_state_clean_data_button = 2131886426;
    public static int fls_user_state_clean_data_fail_button = 2131886427;
    public static int fls_user_state_clean_data_fail_content = 2131886428;
    public static int fls_user_state_clean_data_fail_title = 2131886429;
    public static int fls_user_state_clean_data_final_content = 2131886430;
    public static int fls_user_state_clean_data_final_title = 2131886431;
    public static int fls_user_state_clean_data_first_content = 2131886432;
    public static int fls_user_state_clean_data_first_title = 2131886433;
    public static int fls_user_support_new_message = 2131886434;
    public static int fls_user_support_show = 2131886435;
    public static int fls_vg_next_up = 2131886436;
    public static int fls_warning_account_not_whitelisted = 2131886437;
    public static int fls_warning_no_internet_connection = 2131886438;
    /**
     * o7feliscore_app_language has its own prefix and the highest value in this class.
     */
    public static int o7feliscore_app_language = 2131886697;

    private R$string() {
    }
}
