/*
 * Callbacks for news events: a creative becoming ready, and a change in the manager's state.
 */
package com.ixtenix.promo.news;

public abstract interface NewsEventListener
{
  public abstract void onCreativeReady(NewsInteraction interaction, NewsContext context, NewsCreativeRequest request, boolean flag);
  
  public abstract void onStateChanged(NewsManager manager);
}
