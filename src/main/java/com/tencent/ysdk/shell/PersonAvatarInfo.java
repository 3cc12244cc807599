/*
 * Fills a person record's base, small, middle and large avatar URLs from one avatar string,
 * cutting size suffixes for WeChat and reading either size suffixes or a JSON object for QQ.
 */
package com.tencent.ysdk.shell;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;

import org.json.JSONException;

public class PersonAvatarInfo
  extends PersonInfo
{
  public String pictureUrl = "";
  
  public void setPictureByPlatform(ePlatform platform, String avaterUrl)
  {
    if (ePlatform.WX == platform) {
      setWxPictures(avaterUrl);
    } else if (ePlatform.QQ == platform) {
      // The same string goes in as both the JSON text and the URL, and the suffix test in
      // setQqPictures decides which reading applies.
      setQqPictures(avaterUrl, avaterUrl);
    } else {
      // Any other platform only logs, leaving every picture field as it was.
      YLog.log("YSDK_USER_PERSON", "bad platform:" + platform.platformStr());
    }
  }
  
  private void setWxPictures(String avaterUrl)
  {
    // A known size suffix is cut first, so a URL ending in /132 becomes its base and then gets
    // /46, /96 and /132 appended; a URL with none of these suffixes is used whole as the base.
    if ((avaterUrl.endsWith("/0")) || (avaterUrl.endsWith("/46")) || (avaterUrl.endsWith("/96")) || (avaterUrl.endsWith("/132")) || (avaterUrl.endsWith("/64"))) {
      avaterUrl = avaterUrl.substring(0, avaterUrl.lastIndexOf("/"));
    }
    this.pictureUrl = avaterUrl;
    this.pictureSmall = (avaterUrl + "/46");
    this.pictureMiddle = (avaterUrl + "/96");
    this.pictureLarge = (avaterUrl + "/132");
  }
  
  // A QQ avatar is either a sized URL or a JSON object with the three picture URLs.
  private void setQqPictures(String jsonStr, String pictureURL)
  {
    if ((pictureURL.endsWith("/30")) || (pictureURL.endsWith("/50")) || (pictureURL.endsWith("/100")))
    {
      String prefixUrl = pictureURL.substring(0, pictureURL.lastIndexOf("/"));
      this.pictureUrl = prefixUrl;
      this.pictureSmall = (prefixUrl + "/30");
      this.pictureMiddle = (prefixUrl + "/50");
      this.pictureLarge = (prefixUrl + "/100");
    }
    else
    {
      try
      {
        // On this path pictureUrl is not set, and a parse failure is only logged.
        JsonWrapper root = new JsonWrapper(jsonStr);
        this.pictureSmall = root.getString("small_url");
        this.pictureMiddle = root.getString("middle_url");
        this.pictureLarge = root.getString("big_url");
      }
      catch (JSONException e)
      {
        YLog.log("YSDK_USER_PERSON", "bad avatar json string");
      }
    }
  }
  
  @Override
  public String toString()
  {
    String str = "pictureURL: " + this.pictureUrl + "\n";
    return super.toString() + "" + str;
  }
}
