/*
 * Contract for a news video player: query and start playback, set the source, looping, mute and ad
 * label, and react to manager state changes.
 */
package com.ixtenix.promo.news;

import androidx.annotation.Nullable;

public abstract interface NewsVideoControl
{
  public abstract boolean isPlaying();
  
  public abstract void onStateChanged(NewsManager manager);
  
  public abstract void play();
  
  public abstract void setAdLabel(@Nullable String adLabel);
  
  public abstract void setLooping(boolean looping);
  
  public abstract void setMuted(boolean muted);
  
  public abstract void setSource(String source);
}
