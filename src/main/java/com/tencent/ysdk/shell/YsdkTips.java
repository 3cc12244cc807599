/*
 * Prints banner-framed setup hints to the log under the YSDK_TIPS or YSDK_CHECK tags, and in some
 * cases also shows a long toast, so a game integrating the SDK can diagnose configuration
 * problems. Most printers first check AppContext.getInstance().isDebugMode() and stay silent
 * otherwise. The hints about clock errors, missing native libraries, test builds, missing
 * permissions, test environments and JS debug mode log in any mode. requireInit is gated on
 * initialization state instead. Every toast goes through the private showToast, which needs a
 * non-plugin environment from YSDKInitProvider and a non-null activity from AppContext.
 */
package com.tencent.ysdk.shell;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.AppContext;
import com.tencent.ysdk.framework.YSDKInitProvider;

/**
 * Holds no fields and only static methods, so each call reads the current debug flag, init flag
 * and activity from AppContext at the moment it runs; nothing is cached between calls.
 */
public class YsdkTips {
    /**
     * 告诉游戏 openSDK 的异常影响可以忽略
     * */
    public static void printOpenSdkExceptionTips(){
        // Debug mode is re-read on every call, so changing it in AppContext affects the next print
        // directly.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* 注意：目前的OpenSDK存在下面的异常，该异常并不影响正常的登录请求，可忽略不用关注：");
            YLog.info("YSDK_TIPS", "* java.lang.ClassNotFoundException: com.tencent.stat.StatConfig");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }



    /**
     * SDK初始化时出现的异常可以忽略
     * */

    public static void printInitWarnings(){
        // Same gate as the other debug-only printers: outside debug mode nothing is logged at all.
        if (AppContext.getInstance().isDebugMode()) {
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* SDK初始化会存在下面的异常，该异常并不影响正常的登录请求，可忽略不用关注：");
            YLog.info("YSDK_TIPS", "* beacon: no appkey !! ");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }

    /**
     * 自检模块检测开始
     */
    public static void printSelfCheckStart(){
        // Prints only the top border and one line; the bottom border comes from printSelfCheckEnd,
        // so the two calls are meant to bracket whatever the self-check logs in between.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_CHECK", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_CHECK", "*   SDK自检模块检测开始,游戏可以结合日志信息确认对应配置是否正确   *");
        }
    }

    /**
     * 自检模块检测结束
     */
    public static void printSelfCheckEnd(){
        // Closes the banner opened by printSelfCheckStart; called alone it prints a half banner
        // without a top border.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_CHECK", "*   SDK自检模块检测结束,游戏可以结合检测过程日志确认配置是否正确   *");
            YLog.info("YSDK_CHECK", "***************************************************************");
        }
    }

    /**
     * 支付模块初始化日志提示
     */
    public static void printPayInitFailTips(){
        // Logged under YSDK_CHECK, the self-check tag, so it lines up with the output framed by
        // printSelfCheckStart and printSelfCheckEnd.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_CHECK", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_CHECK", "* 支付模块初始化失败，如果没有接入支付模块，则不用关注，如果接入支付模块，请确认ysdkconf.ini中支付的offerid信息是否配置正确");
            YLog.info("YSDK_CHECK", "***************************************************************");
        }

    }

    /**
     * 手Q初始化模块检测日志提示
     */
    public static void printQqInitFailTips(){
        // Debug-gated like the payment variant; the message tells the integrator to ignore it if
        // that login module is not used.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_CHECK", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_CHECK", "* QQ 模块初始化失败，如果没有接入QQ模块，则不用关注，如果接入QQ模块，请确认ysdkconf.ini中手Q的appid信息是否配置正确");
            YLog.info("YSDK_CHECK", "***************************************************************");
        }

    }

    /**
     * 手Q登录异常排查配置
     */
    public static void printQqLoginTips(){
        // Log-only and debug-gated; no toast is attempted.
        if (AppContext.getInstance().isDebugMode()) {
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* 游戏接入过程中，如果遇到手Q登录无回调、手Q无法登录、手Q弹100044、100416等错误，请按照下面的检查步骤检查");
            YLog.info("YSDK_TIPS", "* 手Q登录异常检查步骤：http://wiki.open.qq.com/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#7.1_.E6.89.8BQ.E7.99.BB.E5.BD.95.E5.BC.82.E5.B8.B8.E6.A3.80.E6.9F.A5.E6.AD.A5.E9.AA.A4.EF.BC.88.E6.89.8BQ.E7.95.8C.E9.9D.A2.E6.8A.A5.E9.94.99.E3.80.81.E6.B2.A1.E6.9C.89.E5.9B.9E.E8.B0.83.E7.AD.89.EF.BC.89");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }

    }

    /**
     * 未初始化就调用接口时的提示
     *
     * @param className
     */
    public static void requireInit(String className){
        // The whole check sits in try/catch, so any exception from the AppContext lookup, the
        // logging or the toast becomes one error log line and never propagates to the caller.
        try {
            // Reacts to initialization state rather than debug mode: once init has run this does
            // nothing, and before that it logs in any build. className is concatenated as given,
            // so a null prints as the text null.
            if(!AppContext.getInstance().isInitialized()) {
                YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
                YLog.info("YSDK_TIPS", "* 在调用" + className + "之前需要先调用YSDKApi.init()进行初始化");
                YLog.info("YSDK_TIPS", "***************************************************************");
                showToast("在调用" + className + "之前需要先调用YSDKApi.init()进行初始化", true);
            }
        }catch(Exception e) {
            // getLocalizedMessage can return null, for example for an exception built without a
            // message, so this line may log null.
            YLog.error("YSDK_TIPS", e.getLocalizedMessage());
        }
    }

    /**
     * 手机时间设置不正确导致HTTPS登录失败时的提示
     */
    public static void printSystemTimeTips(){
        // Not debug-gated: this runs in release builds too, because a wrong device clock breaks
        // the HTTPS login for real users.
        YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
        YLog.info("YSDK_TIPS", "* 当游戏调用YSDK接口报上面的异常导致游戏无法登录时，请先检查手机的时间设置是否正确,YSDK的登录模块使用HTTPS，对设备时间有要求。");
        YLog.info("YSDK_TIPS", "***************************************************************");
        // Passes false, so showToast actually tries to display the message to the user.
        showToast("系统异常，请调整手机时间到当地时间并重启后重试！", false);
    }

    /**
     * 引用的jniLibs下的库缺失
     * */
    public static void printMissingLibraryTips(String missingFiles){
        YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
        // missingFiles is inserted verbatim into both the log line and the toast, so the caller
        // decides how the list is formatted.
        YLog.info("YSDK_TIPS", "* 需要将" + missingFiles + "拷贝到对应的jniLibs目录下");
        YLog.info("YSDK_TIPS", "***************************************************************");
        showToast("需要将" + missingFiles +  "拷贝到对应的jniLibs目录下！", false);
    }
    /**
     * 使用了YSDK的测试版本
     * */

    public static void printTestVersionTips(){
        // Not debug-gated, so a test build announces itself in the log and by toast on every call,
        // whatever the debug flag.
        YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
        YLog.info("YSDK_TIPS", "* This is a test version for YSDK!");
        YLog.info("YSDK_TIPS", "* 该版本非YSDK正式版本，游戏可以使用该版本定位问题、调试等，但是不可使用该版本正式上线，上线时请使用官网下载的SDK");
        YLog.info("YSDK_TIPS", "* YSDK 下载地址：http://wiki.open.qq.com/wiki/YSDK%E4%B8%8B%E8%BD%BD");
        YLog.info("YSDK_TIPS", "***************************************************************");
        showToast("This is a test version for YSDK", false);

    }

    /**
     * 游戏尚无对应YSDK环境权限时的提示
     * */
    public static void printPermissionTips(){
        // Not debug-gated and log-only: unlike the neighbouring test-build and test-environment
        // hints, no toast is shown.
        YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
        YLog.info("YSDK_TIPS", "* 当游戏调用接口报下面的错误时，表示游戏尚无对应YSDK环境权限。");
        // The escaped quotes reproduce the server's JSON error body literally, so a developer can
        // match it against the response they see.
        YLog.info("YSDK_TIPS", "* \"{\"ret\":-2,\"msg\":\"client request's app is not existed\"}\" ");
        YLog.info("YSDK_TIPS", "* 游戏可以按照下面的链接在open官网开通对应的权限。");
        YLog.info("YSDK_TIPS", "* YSDK 环境权限说明：http://wiki.open.qq.com/wiki/YSDK%E4%BB%8B%E7%BB%8D#4._YSDK.E7.8E.AF.E5.A2.83.E6.9D.83.E9.99.90");
        YLog.info("YSDK_TIPS", "***************************************************************");
    }
    /**
     * 使用了YSDK的测试环境
     * */
    public static void printTestEnvTips(final String ysdkEnv){
        // ysdkEnv is echoed unchanged into the first log line and into the toast, so its text is
        // what the user sees.
        YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
        YLog.info("YSDK_TIPS", "* You are using: " + ysdkEnv);
        YLog.info("YSDK_TIPS", "* 游戏当前连接的是YSDK的测试环境,测试环境主要用于联调和问题定位,上线前必须切换到正式环境!");
        YLog.info("YSDK_TIPS", "* YSDK环境切换方式可以通过下面的链接了解");
        YLog.info("YSDK_TIPS", "* YSDK 配置修改：http://wiki.open.qq.com/wiki/YSDK%E5%BF%AB%E9%80%9F%E6%8E%A5%E5%85%A5#2.1_.E9.85.8D.E7.BD.AE.E6.96.87.E4.BB.B6.E4.BF.AE.E6.94.B9");
        YLog.info("YSDK_TIPS", "* YSDK测试环境与正式环境权限完全分离、游戏可以通过下面的链接了解对应权限!");
        YLog.info("YSDK_TIPS", "* YSDK 环境权限说明：http://wiki.open.qq.com/wiki/YSDK%E4%BB%8B%E7%BB%8D#4._YSDK.E7.8E.AF.E5.A2.83.E6.9D.83.E9.99.90");
        YLog.info("YSDK_TIPS", "***************************************************************");
        showToast("You are using: " + ysdkEnv,false);
    }

    /**
     * Ungated warning plus toast, shown whenever JS debugging for the in-game icon is on, so it
     * cannot be missed before release.
     */
    public static void printJsDebugTips(){
        YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
        YLog.info("YSDK_TIPS", "* SDK 游戏内icon 的JS调试模式已开启,上线前请关闭");
        YLog.info("YSDK_TIPS", "***************************************************************");
        showToast("游戏内icon 的JS调试模式已开启,上线前请关闭！",false);
    }

    public static void printRelationNotifyTips(){
        // The three callback hints below are debug-gated and log-only; each points at the same
        // constant reference page for its flag values.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* RelationNotify 主要返回获取用户个人信息或者关系链相关的信息,回调设置请参考YSDK Demo");
            YLog.info("YSDK_TIPS", "* RelationNotify 中对应回调内容以及flag说明请参照：http://wiki.open.qq.com/wiki/YSDK_Android_%E5%B8%B8%E9%87%8F%E6%9F%A5%E8%AF%A2");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }

    public static void printLoginNotifyTips(){
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* LoginNotify 主要返回登陆相关的信息,回调设置请参考YSDK Demo");
            YLog.info("YSDK_TIPS", "* LoginNotify 中对应回调内容以及flag说明请参照：http://wiki.open.qq.com/wiki/YSDK_Android_%E5%B8%B8%E9%87%8F%E6%9F%A5%E8%AF%A2");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }

    public static void printWakeupNotifyTips(){
        // Debug-gated; the text stresses that this callback carries launch information only, not
        // login results.
        if (AppContext.getInstance().isDebugMode()) {
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* WakeupNotify 仅仅返回本次应用启动的信息，不会返回登录信息，登录信息请关注onLoginNotify,回调设置请参考YSDK Demo");
            YLog.info("YSDK_TIPS", "* WakeupNotify中对应回调内容以及flag说明请参照：http://wiki.open.qq.com/wiki/YSDK_Android_%E5%B8%B8%E9%87%8F%E6%9F%A5%E8%AF%A2");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }
    /**
     * 拉起支付时上下文为空日志提示
     */
    public static void printPayContextTips(){
        // Lists two checks, initialization and a premature onDestory call, as the causes of a null
        // payment context; nothing is verified here, it only logs.
        if (AppContext.getInstance().isDebugMode()) {
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* YSDK拉起支付时的上下文为空，无法正常拉起支付，请检查：");
            YLog.info("YSDK_TIPS", "*    1. 是否已经完成了YSDK的初始化");
            YLog.info("YSDK_TIPS", "*    2. 是否调用了YSDK的onDestory？YSDK的onDestory函数请在应用退出时调用，一般推荐在Main Activity的onDestory调用");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }
    /**
     * 拉起支付时错误码提示
     */
    public static void printPayErrorCodeTips(){
        // Debug-gated, log-only pointer to the payment error-code reference.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* 如果游戏支付失败,常见的错误码以及对应的解决方案，可以参考下面的链接：");
            YLog.info("YSDK_TIPS", "* 支付错误码：http://wiki.open.qq.com/wiki/Android%E5%B8%B8%E8%A7%81%E9%94%99%E8%AF%AF%E7%A0%81%E6%9F%A5%E8%AF%A2");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }

    /**
     * 告诉游戏使用米大师支付
     */
    public static void printMidasTips(){
        // Debug-gated; warns that the payment SDK is already bundled and must not be initialized
        // separately by the game.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* YSDK已经集成midas，游戏在接入过程中请不要再单独初始化或者调用米大师相关接口");
            YLog.info("YSDK_TIPS", "* YSDK关于米大师接入、游戏币模式、道具直购等说明，请参考YSDK wiki：");
            YLog.info("YSDK_TIPS", "* YSDK 支付接入wiki：http://wiki.open.qq.com/wiki/%E7%B1%B3%E5%A4%A7%E5%B8%88%E7%AE%80%E4%BB%8B");
            YLog.info("YSDK_TIPS", "* YSDK 从1.2.2版本开始切换为midas集成版，该版本支付不再依赖腾讯充值APP，而且接入有较大调整。游戏接入时可以参考文档更新");
            YLog.info("YSDK_TIPS", "* YSDK 支付接入wiki：http://wiki.open.qq.com/wiki/%E6%94%AF%E4%BB%98%EF%BC%88Midas%EF%BC%89%E6%8E%A5%E5%85%A5");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }
    /**
     * 针对米大师的说明
     */
    public static void printMidasPayTips(){
        // Log-only; prints three known payment pitfalls, including the activity names that show up
        // when an old payment package is left in the app.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* 目前YSDK的支付使用米大师，支付过程中可能会遇到以下问题，请游戏关注：");
            YLog.info("YSDK_TIPS", "* （1）由于米大师SDK的兼容性问题，在部分机型上，可能会遇到充值成功以后，无法正常弹出或者无法弹出完整支付成功界面或者，没有收到回调的问题，此时充值已经到账，建议应用触发查余额逻辑拉取余额解决。");
            YLog.info("YSDK_TIPS", "* （2）由于第三方支付的实现方式的原因，游戏可能会遇到充值成功以后，没有收到成功回调的问题。通过下面的地址了解：");
            YLog.info("YSDK_TIPS", "*     游戏币托管模式充值注意事项：http://wiki.open.qq.com/wiki/%E6%B8%B8%E6%88%8F%E6%8E%A5%E5%85%A5%E7%B1%B3%E5%A4%A7%E5%B8%88%E6%B5%81%E7%A8%8B#2.2.2_.E6.B3.A8.E6.84.8F.E4.BA.8B.E9.A1.B9");
            YLog.info("YSDK_TIPS", "* （3）游戏在如果使用过老版本YSDK，集成过TencentPay.apk的，在更新到1.2.2版本以上时，切记删除该apk。负责会导致拉起支付时有如下提示：");
            YLog.info("YSDK_TIPS", "*     需要注册以下Activity的权限但是未按要求注册：");
            YLog.info("YSDK_TIPS", "*     com.tencent.midas.qq.APMidasQQWalletActivity");
            YLog.info("YSDK_TIPS", "*     com.tencent.midas.proxyactivity.APMidasPayProxyActivity");
            YLog.info("YSDK_TIPS", "*     com.tencent.midas.wx.APMidasWXPayActivity");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }
    }

    /**
     * 微信初始化失败的日志打印
     */
    public static void printWechatInitFailTips(){
        // Same pattern as the other module-init failure hints: debug-gated and telling the
        // integrator to ignore it if the module is not integrated.
        if (AppContext.getInstance().isDebugMode()) {
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* 微信模块初始化失败，如果没有接入微信模块，则不用关注，如果接入微信模块，请确认ysdkconf.ini中微信的appid信息是否配置正确");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }

    }
    /**
     * 微信登录时无回调、无法拉起微信等排查步骤
     */
    public static void printWechatLoginTips(){
        // Debug-gated, log-only pointer to the login troubleshooting steps.
        if (AppContext.getInstance().isDebugMode()){
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* 游戏接入过程中，如果遇到微信登录无回调、无法拉起微信等错误，请按照下面的检查步骤检查");
            YLog.info("YSDK_TIPS", "* 微信登录异常检查步骤：http://wiki.open.qq.com/wiki/%E5%BE%AE%E4%BF%A1%E4%B8%8E%E6%89%8BQ%E6%8E%A5%E5%85%A5#7.2_.E5.BE.AE.E4.BF.A1.E7.99.BB.E5.BD.95.E4.B8.8D.E4.BA.86.E6.A3.80.E6.9F.A5.E6.AD.A5.E9.AA.A4");
            YLog.info("YSDK_TIPS", "***************************************************************");
        }

    }

    /**
     * 针对安全模块，查看anti日志，提示处理
     */
    public static void printAntiLogTips() {
        // Debug-gated; explains a recurring security-module log line so integrators can ignore it.
        if (AppContext.getInstance().isDebugMode()) {
            YLog.info("YSDK_TIPS", "******************* 游戏接入过程中请重点关注  *********************");
            YLog.info("YSDK_TIPS", "* YSDK 在运行过程中没秒钟都会有一行下面的日志打印，该日志不影响YSDK以及游戏的任何功能，无需关注");
            YLog.info("YSDK_TIPS", "* E/anti: anti once");
            YLog.info("YSDK_TIPS", "***************************************************************");

        }
    }

    /**
     * Shows msg as a long toast on the activity held by AppContext, or logs why it could not. With
     * isDebug true the method returns without doing anything: no toast and no log. With false, the
     * refusal cases are an empty or null msg (TextUtils.isEmpty covers both), running as a loaded
     * plugin and a null activity. Each refusal only sets errorInfo and falls through to the single
     * error log at the end.
     */
    private static void showToast(String msg, boolean isDebug) {
        String errorInfo;
        if (!isDebug) {
            if (TextUtils.isEmpty(msg)) {
                errorInfo = "toast msg empty";
            } else {
                // The plugin check comes before the activity lookup, so in a plugin environment no
                // toast is tried even when an activity exists.
                if (YSDKInitProvider.isLoadPlugin()) {
                    errorInfo = "userTips no show toast in plugin env";
                } else {
                    Activity activity = AppContext.getInstance().getActivity();
                    if (activity != null) {
                        try {
                            // Toast.makeText and show can throw, for instance when called from a
                            // thread without a Looper, which is why this call sits in its own try
                            // block.
                            Toast.makeText(activity, msg, android.widget.Toast.LENGTH_LONG).show();
                            // Returns on success so the trailing error log is skipped; only
                            // failures reach it.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorInfo = "userTips show toast but exception " + e.getMessage();
                            // The exception text goes to the info level, and the return below
                            // skips the error log, so this failure never appears under YLog.error.
                            YLog.info("YSDK", errorInfo);
                            return;
                        }
                    } else {
                        errorInfo = "activity is null";
                    }
                }
            }
            // Reached only through the three refusal branches (empty message, plugin environment,
            // null activity), each of which has set errorInfo before falling through.
            YLog.error("YSDK", errorInfo);
        }
    }
}
