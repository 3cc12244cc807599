package com.ixtenix.promo.news;

import g9.PromoCreativeHandler;
import app.image.HandlerPool;

public class NewsCreativeRequest
  extends PromoCreativeHandler
{
  public NewsCreativeRequest(NewsCreativeData creativeData, HandlerPool handlerPool, String name)
  {
    super(creativeData, handlerPool, name);
  }
  
  public NewsCreativeData getCreativeData()
  {
    return (NewsCreativeData)super.getData();
  }
}
