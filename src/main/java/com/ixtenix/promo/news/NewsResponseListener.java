/*
 * Callback that receives a JSON response together with a date and a flag.
 */
package com.ixtenix.promo.news;

import java.util.Date;

import org.json.JSONObject;

public abstract interface NewsResponseListener
{
  public abstract void onResponse(JSONObject json, Date date, boolean flag);
}
