/*
 * Copies feature switches from a JSON object into the preference store and reads them back.
 * parseSwitches stores the boolean keys "load_url_hook" and "ysdk_self_update" when present.
 * isSelfUpdateEnabled reads "ysdk_self_update" and defaults to true.
 */
package com.tencent.ysdk.shell;

import org.json.JSONObject;

public class SwitchManager
{

    private static volatile SwitchManager instance = null;
    
    private static final String TAG = "YSDKSwitchManager";

    private Object getValue(String key, Object defaultValue)
    {
        
        return PreferenceStore.get(key, defaultValue);
    }
    
    public static SwitchManager getInstance()
    {
        if (instance == null)
        {
            synchronized (BuglyApi.class)
            {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null)
                {
                    instance = new SwitchManager();
                }
            }
        }
        return instance;
    }
    
    private void setValue(String key, Object value)
    {
        try
        {
            PreferenceStore.put(key, value);
        }
        
        catch (Exception e)
        {
            YLog.e(TAG, "setValueForKey e:" + e);
        }
    }

    public void parseSwitches(JSONObject jsonObject)
    {
        try
        {
            YLog.i(TAG, "jsonObject:" + jsonObject);

            if (jsonObject.has("load_url_hook"))
            {
                // getBoolean also accepts the strings "true" and "false". Any other type throws,
                // which is caught below and skips the remaining keys.
                setValue("load_url_hook", jsonObject.getBoolean("load_url_hook"));
            }
            
            if (jsonObject.has("ysdk_self_update"))
            {
                setValue("ysdk_self_update", jsonObject.getBoolean("ysdk_self_update"));
            }
        }
        catch (Exception e)
        {
            YLog.e(TAG, "parse e:" + e);
        }
    }
    
    public boolean isSelfUpdateEnabled()
    {
        Object loadValue = getValue("ysdk_self_update", true);
        if (loadValue instanceof Boolean)
        {
            return (boolean)loadValue;
        }
        // A stored value that isn't a Boolean also counts as enabled.
        return true;
    }
    
   
}
