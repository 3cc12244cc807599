/*
 * Passes news creative data, an image handler pool and a name to the base handler, and returns
 * that data typed as NewsCreativeData.
 */
package com.ixtenix.promo.news;

import g9.PromoCreativeHandler;
import promo.image.PromoCreativeImageHandlerPool;

public class NewsCreativeRequest
  extends PromoCreativeHandler
{
  public NewsCreativeRequest(NewsCreativeData creativeData, PromoCreativeImageHandlerPool handlerPool, String name)
  {
    super(creativeData, handlerPool, name);
  }
  
  public NewsCreativeData getCreativeData()
  {
    return (NewsCreativeData)super.getData();
  }
}
