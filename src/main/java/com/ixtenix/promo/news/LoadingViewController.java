/*
 * Shows and hides one view group, looked up by ID in the host activity on each call. onShow makes
 * it visible and swallows every touch on it, and onHide sets it gone and clears the visible flag.
 * showWithPayload stores the payload and sets the flag before calling show(). Back presses go to
 * the subclass handler and are always reported as handled.
 */
package com.ixtenix.promo.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ui.Screen;

public abstract class LoadingViewController
  extends Screen
{
  public Activity activity;
  public String payload;
  public int viewId;
  public boolean visible;
  
  public LoadingViewController(Activity activity, int viewId)
  {
    this.activity = activity;
    this.viewId = viewId;
  }
  
  public abstract void handleBackPressed();
  
  @Override
  public void onHide()
  {
    ViewGroup viewGroup = (ViewGroup)this.activity.findViewById(this.viewId);
    if (viewGroup == null) {
      return;
    }
    // 8 is View.GONE. A missing group returns early above and leaves the visible flag set.
    viewGroup.setVisibility(8);
    this.visible = false;
  }
  
  @Override
  public boolean onBackPressed()
  {
    handleBackPressed();
    return true;
  }
  
  @Override
  public void onShow()
  {
    ViewGroup viewGroup = (ViewGroup)this.activity.findViewById(this.viewId);
    if (viewGroup == null) {
      return;
    }
    // Consume all touches so they do not reach views underneath
    viewGroup.setOnTouchListener(new View.OnTouchListener()
    {
      public boolean onTouch(View view, MotionEvent event)
      {
        return true;
      }
    });
    viewGroup.setVisibility(0);
  }
  
  public void showWithPayload(String payload)
  {
    this.visible = true;
    this.payload = payload;
    show();
  }
}
