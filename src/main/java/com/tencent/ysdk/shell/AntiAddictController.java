/*
 * Declares the operations a controller for anti-addiction checks provides: setup through
 * initAntiAddict and parseConfig, listener registration, user and force-check settings, starting a
 * check, state queries, result delivery, reset and release, and certification queries answered
 * through a callback. No call order or shared state is fixed here; implementations define both.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.listener.QueryCertificationCallback;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.json.JSONObject;

public interface AntiAddictController
{
  void initAntiAddict();

  boolean parseConfig(JSONObject config, JSONObject extraConfig, AntiAddictInfo info, boolean fromCache);

  void addAntiAddictListener(AntiAddictListener listener);

  void removeAntiAddictListener(AntiAddictListener listener);

  void onQuit();

  void setUserId(String userId);

  void setForceCheck(boolean forceCheck);

  void startCheck();

  void saveResultAt(AntiAddictRet ret, long time);

  boolean isAntiAddictOn();

  boolean isPassed();

  boolean isShowing();

  int getStatus();

  void onAntiAddictResult(int code, AntiAddictRet ret);

  void release();

  void resetAntiAddict();

  void queryCertification(QueryCertificationCallback callback);

  void setWindowCloseListener(AntiRegisterWindowCloseListener listener);

  void setDebugMode(boolean debug);
}
