/*
 * Turns a client event name and its argument string into a command object, one command class per
 * known event, and falls back to an empty command for a blank or unknown name.
 */
package com.tencent.ysdk.shell;

import android.text.TextUtils;

public class CgClientCommandFactory
{
  public static ClientCommand createCommand(String eventName, String args)
  {
    if (TextUtils.isEmpty(eventName))
    {
      YLog.log("YSDK_CG_LOGIN", "createCGClientCommand empty event");
      return EmptyCommandFactory.create();
    }
    YLog.log("YSDK_CG_LOGIN", "createCGClientCommand event= " + eventName);
    switch (eventName)
    {
    case "CG_INIT_YSDK_EVENT": 
      return new InitCommand(args);
    case "SHOW_CG_DEBUG_VIEW": 
      return new DebugViewCommand(args);
    case "AUTH_LOGIN_CANCEL_FAIL": 
      return new AuthLoginCancelCommand(args);
    case "CG_YSDK_PHONE_OAUTH_LOGIN_EVENT": 
      return new CgPhoneOauthLoginCommand(args);
    case "CG_YSDK_FREE_LOGIN_EVENT": 
      return new FreeLoginCommand(args);
    }
    // Any name not matched above ends here with the same fallback as a blank name; the string
    // switch is exact, so a name in a different case also lands here.
    return EmptyCommandFactory.create();
  }
}
