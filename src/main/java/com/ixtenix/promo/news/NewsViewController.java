/*
 * Base for a screen bound to one view group, looked up by ID in the host activity. onShow makes
 * the group visible and swallows every touch on it, and returns early if the ID is not found.
 * onOpen runs the base open logic, then notifies NewsHelper. Back presses go to the subclass
 * handler and are always reported as handled.
 */
package com.ixtenix.promo.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ui.Screen;

public abstract class NewsViewController
  extends Screen
{
  public Activity activity;
  public int viewId;
  
  public NewsViewController(Activity activity, int viewId)
  {
    this.activity = activity;
    this.viewId = viewId;
  }
  
  public abstract void handleBackPressed();
  
  @Override
  public void onOpen()
  {
    super.onOpen();
    NewsHelper.notifyOpened();
  }
  
  @Override
  public void onHide()
  {
    ViewGroup viewGroup = (ViewGroup)this.activity.findViewById(this.viewId);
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
    // 0 is View.VISIBLE.
    viewGroup.setVisibility(0);
  }
}
