/*
 * Snaps a floating window view toward a screen edge by animating the x or y of its WindowManager
 * layout params. animate plays two animators together over 300 ms: a fade from full alpha to 0.35,
 * and a snap toward the target from computePosition. Each frame writes the value into the shared
 * layout params and calls updateViewLayout. Type 0 snaps left, 1 right, 2 top and 3 bottom, and
 * the target lies half the view's size past that edge. The optional pipeline may adjust the target
 * before that half-size shift.
 */
package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.AppContext;

public class WindowAnimationController implements AnimationController {

    private AnimatorSet animatorSet;
    private Pipeline positionListener;
    private boolean animating;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private Point currentPosition = new Point();

    public WindowAnimationController(Pipeline positionListener, @NonNull WindowManager.LayoutParams layoutParams,
                                     @NonNull WindowManager windowManager) {
        this.positionListener = positionListener;
        this.layoutParams = layoutParams;
        this.windowManager = windowManager;
    }

    @Override
    public void animate(int type, AnimationTarget target) {
        // Each call replaces the field, and an earlier set is not cancelled here, so cancel
        // reaches only the latest set.
        animatorSet = new AnimatorSet();
        Animator[] array = {createFadeAnimator(target.getView()), createSnapAnimator(target.getView(), type)};
        animatorSet.playTogether(array);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void attach(View floatIconView) {
    }

    private Animator createFadeAnimator(View floatIconView) {
        return ObjectAnimator.ofFloat(floatIconView, View.ALPHA, 1f, 0.35f);
    }

    private Animator createSnapAnimator(final View target, final int type) {
        // The target and the start value are both read from layoutParams at build time, not when
        // the animation starts.
        final Point point = computePosition(target, type);
        ValueAnimator valueAnimator = null;
        if (isHorizontal(type)) {
            valueAnimator = ValueAnimator.ofFloat(layoutParams.x, point.x);
        } else {
            valueAnimator = ValueAnimator.ofFloat(layoutParams.y, point.y);
        }
        valueAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                // These flags replace the window's previous flags. FLAG_LAYOUT_NO_LIMITS lets the
                // window slide partly off-screen.
                layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // Android also calls onAnimationEnd after a cancel, so the position reached is
                // reported and animating is cleared in both cases.
                StatsReporter.reportPosition(LoginManager.getInstance().getLoginRecord().open_id, layoutParams.x, layoutParams.y);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final Object animatedValue = animation.getAnimatedValue();
                if (animatedValue instanceof Float) {
                    WindowAnimationController.this.setCoordinate(type, target, (Float) animatedValue);
                }
            }
        });
        return valueAnimator;
    }

    private Point computePosition(View target, int type) {
        final int horizontalMax = DisplayUtil.getScreenWidth(AppContext.getInstance().getActivity());
        final int verticalMax = DisplayUtil.getScreenHeight(AppContext.getInstance().getActivity());
        final int statusBarHeight = DisplayUtil.getStatusBarHeight(AppContext.getInstance().getActivity());
        currentPosition.x = layoutParams.x;
        currentPosition.y = layoutParams.y;
        switch (type) {
            default:
                currentPosition.x = 0;
                notifyPosition(target, currentPosition);
                // Left edge: x starts at 0, so a 120 px wide view ends at -60, half hidden.
                currentPosition.x = (int) (currentPosition.x - target.getMeasuredWidth() / 2f);
                break;
            case 1:
                // Example: screen width 1080, view width 120 and status bar 60 give 900. Adding
                // half the measured width (60) yields 960, with half the view past the right edge.
                currentPosition.x = horizontalMax - target.getWidth() - statusBarHeight;
                notifyPosition(target, currentPosition);
                currentPosition.x = (int) (currentPosition.x + target.getMeasuredWidth() / 2f);
                break;
            case 2:
                currentPosition.y = 0;
                notifyPosition(target, currentPosition);
                currentPosition.y = (int) (currentPosition.y - target.getMeasuredHeight() / 2f);
                break;
            case 3:
                currentPosition.y = verticalMax - target.getMeasuredHeight();
                notifyPosition(target, currentPosition);
                currentPosition.y = (int) (currentPosition.y + target.getMeasuredHeight() / 2f);
                break;
        }
        // The returned Point is the reused field; ValueAnimator.ofFloat copies its value at once,
        // so later calls don't change an animator already built.
        return currentPosition;
    }

    private void notifyPosition(View target, Point point) {
        if (positionListener != null) {
            positionListener.adjustPosition(target, point);
        }
    }

    private void setCoordinate(int type, View target, float value) {
        try {
            if (isHorizontal(type)) {
                layoutParams.x = (int) value;
            } else {
                layoutParams.y = (int) value;
            }

            windowManager.updateViewLayout(target, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // types 0 and 1 move along the x axis, the others along the y axis
    private boolean isHorizontal(int type) {
        return type == 0 || type == 1;
    }

    @Override
    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
