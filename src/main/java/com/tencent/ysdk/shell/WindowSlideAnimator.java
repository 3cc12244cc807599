/*
 * Animates a floating window in from one screen edge, holds it, and slides it back. slide picks
 * start and end coordinates from position. buildAnimator then chains a 300 ms slide with fade-in,
 * a 2000 ms pause, and a 300 ms slide back to the start while fading to 0.35 alpha. Screen size
 * and an 8 dp margin are captured once, at construction. cancel stops the animator most recently
 * built by slide.
 */
package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.tencent.ysdk.shell.framework.AppContext;

public class WindowSlideAnimator implements SlideListener {
  private WindowManager.LayoutParams layoutParams;
  private WindowManager windowManager;
  private Point windowPosition = new Point();

  private Pipeline listener;

  private AnimatorSet currentAnimator;
  private final int screenWidth;
  private final int screenHeight;
  private int marginPx;

  public WindowSlideAnimator(WindowManager.LayoutParams layoutParams, WindowManager windowManager,
      Pipeline listener) {
    this.layoutParams = layoutParams;
    this.windowManager = windowManager;
    this.listener = listener;
    marginPx = DisplayUtil.dp2px(AppContext.getInstance().getContext(), 8);
    screenWidth = DisplayUtil.getScreenWidth(AppContext.getInstance().getActivity());
    screenHeight = DisplayUtil.getScreenHeight(AppContext.getInstance().getActivity());
  }

  @Override
  public void cancel() {
    if (currentAnimator != null) {
      currentAnimator.cancel();
    }
  }

  @Override
  public void slide(int position, AnimationTarget target) {
    // A position that matches no case leaves no animator, so nothing runs and a later cancel does
    // nothing.
    currentAnimator = null;
    switch (position) {
      case 3: {
        // slide in from the bottom edge
        int fromY = screenHeight - target.getHeight() / 2;
        int toY = fromY - target.getHeight() / 2 - marginPx;
        currentAnimator = buildAnimator(fromY, toY, false, target.getView());
        break;
      }
      case 1: {
        // slide in from the right edge
        int fromX = screenWidth - target.getWidth() / 2;
        int toX = fromX - target.getWidth() / 2 - marginPx;
        currentAnimator = buildAnimator(fromX, toX, true, target.getView());
        break;
      }
      // Top edge: y moves from the window's current position to the margin.
      case 2: {
        int fromY = layoutParams.y;
        int toY = marginPx;
        currentAnimator = buildAnimator(fromY, toY, false, target.getView());
        break;
      }
      case 0: {
        int fromX = layoutParams.x;

        // The listener may change windowPosition before it is read. A negative x is then clamped
        // to 0, and the margin is added to form the target.
        windowPosition.x = layoutParams.x;
        windowPosition.y = layoutParams.y;
        if (listener != null) {
          listener.process(target.getView(), windowPosition);
        }

        if (windowPosition.x < 0) {
          windowPosition.x = 0;
        }

        currentAnimator = buildAnimator(fromX, windowPosition.x + marginPx, true, target.getView());
        break;
      }
    }

    if (currentAnimator != null) {
      currentAnimator.start();
    }
  }

  private AnimatorSet buildAnimator(final int from, final int to, final boolean sideSlide,
      final View logoView) {
    final AnimatorSet slideAnimatorSet = new AnimatorSet();
    Animator in1 = AnimatorFactory.createSlideAnimator(logoView, layoutParams, windowManager, sideSlide, from, to);
    Animator in2 = AnimatorFactory.createAlphaAnimator(logoView, 0.0f, 1.0f);
    slideAnimatorSet.setDuration(300);
    slideAnimatorSet.playTogether(in1, in2);

    // Played in sequence the phases take 2600 ms. The out slide swaps from and to, so the window
    // ends where it began.
    final Animator wait = AnimatorFactory.createDelayAnimator(2000);

    Animator out1 = AnimatorFactory.createAlphaAnimator(logoView, 1.0f, 0.35f);
    Animator out2 =
        AnimatorFactory.createSlideAnimator(logoView, layoutParams, windowManager, sideSlide, to, from);
    final AnimatorSet outSlideAnimatorSet = new AnimatorSet();
    outSlideAnimatorSet.setDuration(300);
    outSlideAnimatorSet.playTogether(out2, out1);

    AnimatorSet resultSet = new AnimatorSet();
    resultSet.playSequentially(slideAnimatorSet, wait, outSlideAnimatorSet);

    return resultSet;
  }
}
