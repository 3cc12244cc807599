/*
 * Base for a screen that toggles one view group, looked up by ID in the host activity on each
 * call. onShow makes the group visible and swallows every touch so views beneath it get none, and
 * onHide sets it gone. Either call does nothing when the ID is not found. Back presses go to the
 * subclass handler and are always reported as consumed.
 */
package com.ixtenix.promo.news;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import ui.Screen;

public abstract class ViewVisibilityController
  extends Screen
{
  public Activity activity;
  public int viewId;
  
  public ViewVisibilityController(Activity activity, int viewId)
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
    // 8 is View.GONE, so the group also gives up its layout space.
    viewGroup.setVisibility(8);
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
}
