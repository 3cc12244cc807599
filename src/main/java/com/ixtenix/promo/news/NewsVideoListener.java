/*
 * Callbacks a news video player raises for play, pause, end, replay, mute and close events.
 */
package com.ixtenix.promo.news;

public abstract interface NewsVideoListener
{
  public abstract void onClose();
  
  public abstract void onEnded();
  
  public abstract void onMuteChanged(boolean muted);
  
  public abstract void onPause();
  
  public abstract void onPlay();
  
  public abstract void onReplay();
}
