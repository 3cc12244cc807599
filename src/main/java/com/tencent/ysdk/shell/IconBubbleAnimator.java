/*
 * Animates a floating icon between a small collapsed icon and a wide message bubble by resizing
 * and moving the float view's window layout params frame by frame. startWithTag expands the icon
 * in two phases. First, a 400 ms move grows the window to a bubbleHeight square at a spot chosen
 * from screen orientation and dock side. Then a 500 ms phase sets the full bubble size and reports
 * rising widths to the listener. cancel reverses this with a 500 ms width phase followed by a 400
 * ms shrink back to the position saved when expansion began. The animating flag and the shared
 * layoutParams tie the phases together.
 */
package com.tencent.ysdk.shell;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.AppContext;

public class IconBubbleAnimator implements TaskHandler {
    /**
     * Holds the window position at the moment an expansion starts; the collapse shrink moves back
     * to it.
     */
    private Point position = new Point();
    /**
     * True from the start to the end of either animation set; startWithTag returns early while it
     * is set.
     */
    private boolean animating = false;
    /**
     * 气泡的宽高
     */
    private int bubbleWidth;
    private int bubbleHeight;
    /**
     * 气泡展开时icon的大小
     */
    private int iconDockSize;
    /**
     * 收起时icon的大小
     */
    private int minBubbleSize;
    /**
     * 缩小到最小时的宽度
     */
    private int collapsedSize;

    /**
     * 屏幕距离气泡边缘的距离
     */
    private int margin;

    /**
     * The float view's window params, held by reference and changed in place by every animator
     * before each updateViewLayout call.
     */
    private WindowManager.LayoutParams layoutParams;

    private TaskListener listener;

    public IconBubbleAnimator(@NonNull WindowManager.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    
        // For the worked examples below, take these values as margin 14, bubbleHeight 104,
        // bubbleWidth 278, iconDockSize 52, minBubbleSize 40 and collapsedSize 88 px.
        this.margin = DisplayUtil.dp2px(AppContext.getInstance().getContext(), 7f);
    
        this.bubbleHeight = DisplayUtil.dp2px(AppContext.getInstance().getContext(), 52f);
        this.bubbleWidth = DisplayUtil.dp2px(AppContext.getInstance().getContext(), 139f);
        this.iconDockSize = DisplayUtil.dp2px(AppContext.getInstance().getContext(), 26f);
        this.minBubbleSize = DisplayUtil.dp2px(AppContext.getInstance().getContext(), 20f);
        this.collapsedSize = DisplayUtil.dp2px(AppContext.getInstance().getContext(), 44f);
    }

    @Override
    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * 设置收起状态下icon的大小
     *
     * @param task
     */
    @Override
    public void start(AnimationTarget task) {
        // Puts the icon at minBubbleSize square and, when its parent is a ViewGroup, the parent at
        // collapsedSize square; nothing moves or animates.
        ViewGroup.LayoutParams layoutParams = task.getIconView().getLayoutParams();
        layoutParams.height = layoutParams.width = minBubbleSize;

        if (task.getIconView().getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) task.getIconView().getParent();
            ViewGroup.LayoutParams layoutParamsParent = viewGroup.getLayoutParams();
            layoutParamsParent.width = collapsedSize;
            layoutParamsParent.height = collapsedSize;
        }
    }

    /**
     * 设置标题
     *
     * @param task
     * @param title
     */
    @Override
    public void startWithTag(AnimationTarget task, String title) {
        // Expansion is refused while an animation runs, and for a null target or float view, a
        // float view that is not VISIBLE, or one with no parent.
        if (animating) {
            return;
        }

        if (task == null || task.getFloatView() == null) {
           return;
       }
       if (task.getFloatView().getVisibility() != View.VISIBLE) {
           return;
       }
       if (task.getFloatView().getParent() == null) {
           return;
       }

       // Only TextBubbleItem targets receive the title; other targets expand without it.
       if (task instanceof TextBubbleItem) {
           ((TextBubbleItem) task).setTitle(title);
       }

       playHideAnimation(task);
    }

    /**
     * 收起气泡
     *
     * @param task
     */
    @Override
    public void cancel(AnimationTarget task) {
        // Collapsing runs without preconditions: it plays the width phase, then the shrink phase.
        playShowAnimation(task);
    }

    @Override
    public boolean isRunning() {
        return animating;
    }

    private Activity getCurrentActivity() {
        return AppContext.getInstance().getTopActivity();
    }

    /**
     * 获取ActivityWindowManager
     *
     * @return WindowManager
     */
    private WindowManager getActivityWindowManager() {
        // Looked up on every call, so each frame goes to the current top activity's window
        // manager.
        return getCurrentActivity().getWindowManager();
    }
    
    private void playShowAnimation(final AnimationTarget target) {
        // The first phase reports widths from bubbleWidth down to bubbleHeight without touching
        // the window. The shrink phase is built now, so it captures the current, expanded window
        // position as its start.
        final ValueAnimator show = createSizeAnimator(target, bubbleWidth, bubbleHeight, false);
        final Animator shrink = createShrinkAnimator(target);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        // playSequentially makes the shrink begin only after the width phase ends.
        set.playSequentially(show, shrink);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears animating so that startWithTag accepts the next expansion.
                animating = false;
                if (null != listener) {
                    listener.onCollapseEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (null != listener) {
                    listener.onAnimationBegin();
                }
            }
        });
        set.start();
    }

    private void playHideAnimation(final AnimationTarget target) {
        int orientation = target.getOrientation();
        // The current window position is both the move's starting point and, through
        // onAnimationStart below, the saved return point for collapsing.
        int endX = this.layoutParams.x;
        int endY = this.layoutParams.y;

        Animator position = createMoveAnimator(target, orientation, endX, endY, this.layoutParams.width,
                this.layoutParams.height);
        // Because reset is true, the window jumps to the full bubbleWidth by bubbleHeight when
        // this phase starts, and the listener then receives widths rising from bubbleHeight to
        // bubbleWidth.
        ValueAnimator size = createSizeAnimator(target, bubbleHeight, bubbleWidth, true);

        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new LinearInterpolator());
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (null != listener) {
                    listener.onExpandEnd();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Stores the pre-expansion position that the shrink phase of a later collapse
                // moves back to.
                IconBubbleAnimator.this.position.x = endX;
                IconBubbleAnimator.this.position.y = endY;
                animating = true;
                if (null != listener) {
                    listener.onExpandStart();
                }
            }
        });
        set.playSequentially(position, size);
        set.start();
    }

    private Animator createMoveAnimator(final AnimationTarget target,  final int orientation, final int endX,
            final int endY, final int floatWidth, final int floatHeight) {

        // targetPosition starts at the current window position, and adjustPosition rewrites it in
        // place as the bubble's destination.
        final Point targetPosition = new Point(endX, endY);
        int screenWidth = DisplayUtil.getScreenWidth(getCurrentActivity());
        adjustPosition(orientation, target, targetPosition, floatWidth, floatHeight, screenWidth);

        // The float values are never read; the update listener uses only the animated fraction.
        ValueAnimator position = ValueAnimator.ofFloat(floatWidth, bubbleHeight);
        position.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame grows the window from floatWidth by floatHeight to a bubbleHeight
                // square; for example, at fraction 0.5 a width of 88 becomes 88 + 0.5 × 16 = 96.
                interpolateSize(target, animation, floatWidth, floatHeight, bubbleHeight, bubbleHeight, layoutParams);


                if (target.getIconView().getParent() instanceof View) {
                    View cloneParentView = (View) target.getIconView().getParent();
                    interpolateViewSize(cloneParentView, animation, collapsedSize, collapsedSize, bubbleHeight,
                            bubbleHeight);
                }

                interpolateViewSize(target.getIconView(), animation, minBubbleSize, minBubbleSize, iconDockSize,
                        iconDockSize);
                // The window moves linearly from the current position to targetPosition; values
                // land in layoutParams and take effect through the updateViewLayout call that
                // follows.
                interpolatePosition(animation, targetPosition.x, targetPosition.y, orientation, endX,
                        endY, layoutParams);
                getActivityWindowManager().updateViewLayout(target.getFloatView(), layoutParams);
            }
        });
        position.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The icon is reset and the bubble view shown before the first frame, so the
                // bubble is visible while the window grows.
                target.resetIcon();
                target.showBubbleView();
            }
        });
        position.setDuration(400);
        return position;
    }

    private Animator createShrinkAnimator(final AnimationTarget target) {
        // Captured when the collapse is requested, so it is the expanded bubble position, which
        // serves as the shrink's starting point.
        final int endX = this.layoutParams.x;
        final int endY = this.layoutParams.y;


        // As in the move phase, only the animated fraction is used, not the int values.
        ValueAnimator shrink = ValueAnimator.ofInt(bubbleHeight, target.getIconSize());
        shrink.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                interpolateViewSize(target.getIconView(), animation, iconDockSize, iconDockSize, minBubbleSize,
                        minBubbleSize);
                if (target.getIconView().getParent() instanceof View) {
                    View cloneParentView = (View) target.getIconView().getParent();
                    interpolateViewSize(cloneParentView, animation, bubbleHeight, bubbleHeight, collapsedSize,
                            collapsedSize);
                }
                // The window goes from a bubbleHeight square to a collapsedSize square, while the
                // icon shrinks from iconDockSize to minBubbleSize and its parent from bubbleHeight
                // to collapsedSize.
                interpolateSize(target, animation, bubbleHeight, bubbleHeight, collapsedSize, collapsedSize, layoutParams);
                // Moves from the expanded position toward the position saved when the expansion
                // started.
                interpolateToTarget(animation, endX, endY, layoutParams);

                getActivityWindowManager().updateViewLayout(target.getFloatView(), layoutParams);
            }
        });
        shrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Restores the full bubble size before the first frame, because the preceding
                // width phase never changes the window; the first frame then sets it to the
                // bubbleHeight square.
                layoutParams.width = bubbleWidth;
                layoutParams.height = bubbleHeight;
                getActivityWindowManager().updateViewLayout(target.getFloatView(), layoutParams);
                if (null != listener) {
                    listener.onShrinkStart();
                }
            }
        });
        shrink.setDuration(400);
        return shrink;
    }

    private void adjustPosition(int orientation, AnimationTarget target, Point result, int floatWidth, int floatHeight,
                                                                                                                         int screenWidth) {
        // Screen orientation 1 uses the landscape rules and 2 the portrait rules; any other value
        // leaves result at the current window position.
        int currentScreenOrientation = DeviceUtil.getScreenOrientation(getCurrentActivity());
        if (currentScreenOrientation == 1) {
            adjustPositionLandscape(orientation, target, result, floatWidth, floatHeight, screenWidth);
        } else if (currentScreenOrientation == 2) {
            adjustPositionPortrait(orientation, target, result, floatWidth, floatHeight, screenWidth);
        }
    }

    // orientation: 0 左侧, 1 右侧, 2 顶部
    private void adjustPositionLandscape(int orientation, AnimationTarget target, Point result, int floatWidth,
            int floatHeight, int screenWidth) {
        switch (orientation) {
            case 0: {
                // On the left side, the bubble is pinned margin px from the left edge and centred
                // vertically on the float; for example, y 500 with floatHeight 88 gives 500 + 44 -
                // 52 = 492.
                result.x = margin;
                result.y = (int) (result.y + (floatHeight / 2.0f - bubbleHeight / 2.0f));
                break;
            }
            case 2: {
                // Without a position provider, result keeps the current window position.
                if (target.getPositionProvider() == null) {
                    break;
                }
                // The provider overwrites result for the float view before margin and clamping are
                // applied.
                target.getPositionProvider().getPosition(target.getFloatView(), result);

                result.y += margin;
                // A bubble that would cross the right margin is pinned there; for example, on a
                // 1080 px screen with x 900, 900 + 278 + 14 = 1192 > 1080, so x becomes 1080 - 14
                // - 278 = 788. Otherwise it is centred horizontally on the float.
                if (result.x + bubbleWidth + margin > screenWidth) {
                    result.x = screenWidth - margin - bubbleWidth;
                } else {
                    result.x = (int) (result.x + (floatWidth / 2.0f - bubbleHeight / 2.0f));
                }
                break;
            }
            case 1: {
                // On the right side, x is only clamped against the right margin, and y is centred
                // on the float.
                if (result.x + bubbleWidth + margin > screenWidth) {
                    result.x = screenWidth - margin - bubbleWidth;
                }
                result.y = (int) (result.y + (floatHeight / 2.0f - bubbleHeight / 2.0f));

                break;
            }
            default : {
                break;
            }
        }
    }

    private void adjustPositionPortrait(int orientation, AnimationTarget target, Point result, int floatWidth,
            int floatHeight, int screenWidth) {
        switch (orientation) {
            case 0: {
                if (target.getPositionProvider() == null) {
                    break;
                }
                target.getPositionProvider().getPosition(target.getFloatView(), result);
                // 浮窗拖动的时候可能拖到屏幕外面相对坐标值为负值，这个时候动画位置需要设为0
                if (result.x < 0) {
                    result.x = 0;
                }
                // The margin is added after clamping, so a float dragged off-screen still leaves
                // the bubble margin px from the left edge.
                result.x += margin;
                result.y = (int) (result.y + (floatHeight / 2.0f - bubbleHeight / 2.0f));
                break;
            }
            case 2: {
                if (result.x + bubbleWidth + margin > screenWidth) {
                    result.x = screenWidth - margin - bubbleWidth;
                } else {
                    result.x = (int) (result.x + (floatWidth / 2.0f - bubbleHeight / 2.0f));
                }
                // On the top side in portrait, y is pinned margin px from the top, whatever the
                // current y.
                result.y = margin;
                break;
            }
            case 1: {
                // On the right side in portrait, the bubble is always pinned margin px from the
                // right edge, for example 1080 - 14 - 278 = 788.
                result.x = screenWidth - margin - bubbleWidth;
                result.y = (int) (result.y + (floatHeight / 2.0f - bubbleHeight / 2.0f));
                break;
            }
            default : {
                break;
            }
        }
    }

    private void interpolatePosition(ValueAnimator animation, int logicEndX, int logicEndY, int orientation, int logicStartX,
            int logicStartY, WindowManager.LayoutParams layoutParams) {
        // Orientations 0, 1 and 2 interpolate identically; any other value leaves layoutParams x
        // and y unchanged.
        switch (orientation) {
            case 0:
            case 1:
            case 2: {
                // For example, a start x of 1000 and an end x of 788 at fraction 0.5 give 1000 +
                // 0.5 × (-212) = 894.
                float offsetX = animation.getAnimatedFraction() * (logicEndX - logicStartX);
                float offsetY = animation.getAnimatedFraction() * (logicEndY - logicStartY);
                layoutParams.x = (int) (logicStartX + offsetX);
                layoutParams.y = (int) (logicStartY + offsetY);
                break;
            }

            default:
        }
    }

    private void interpolateToTarget(ValueAnimator animation, int logicStartX, int logicStartY, WindowManager.LayoutParams layoutParams) {
        // Interpolates from the given start toward the saved position field rather than toward a
        // parameter.
        float offsetX = (position.x - logicStartX) * animation.getAnimatedFraction();
        float offsetY = (position.y - logicStartY) * animation.getAnimatedFraction();
        layoutParams.x = (int) (logicStartX + offsetX);
        layoutParams.y = (int) (logicStartY + offsetY);
    }

    private void interpolateViewSize(View view, ValueAnimator animation, int startWidth, int startHeight, int endWidth,
            int endHeight) {
        float offsetWidth = (endWidth - startWidth) * animation.getAnimatedFraction();
        float offsetHeight = (endHeight - startHeight) * animation.getAnimatedFraction();

        // Changes the view's own params object and reapplies it with setLayoutParams, so the view
        // must already have layout params.
        ViewGroup.LayoutParams layoutParamsClone = view.getLayoutParams();


        layoutParamsClone.width = (int) (startWidth + offsetWidth);
        layoutParamsClone.height = (int) (startHeight + offsetHeight);
        YLog.debug("ShowIconBubbleAnimatorImpl","width : "+layoutParamsClone.width +" , height : "+layoutParamsClone.height);
        view.setLayoutParams(layoutParamsClone);
    }

    private void interpolateSize(AnimationTarget target, ValueAnimator animation, int startWidth, int startHeight, int endWidth,
            int endHeight, WindowManager.LayoutParams layoutParams) {
        // Only writes into layoutParams; callers apply the change with updateViewLayout.
        float offsetWidth = (endWidth - startWidth) * animation.getAnimatedFraction();
        float offsetHeight = (endHeight - startHeight) * animation.getAnimatedFraction();
        layoutParams.width = (int) (startWidth + offsetWidth);
        layoutParams.height = (int) (startHeight + offsetHeight);
    }

    private ValueAnimator createSizeAnimator(final AnimationTarget target, final int startWidth, final int endWidth,
            final boolean whetherReset) {
        // A 500 ms int animator whose values go only to listener.onWidthChanged; it never resizes
        // views itself.
        final ValueAnimator size = ValueAnimator.ofInt(startWidth, endWidth);
        size.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                Object v = animation.getAnimatedValue();
                if (listener != null)
                    listener.onWidthChanged((Integer) v);
            }
        });
        size.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

                if (listener != null) {
                    listener.onAnimationBegin();
                }
                // Only the expansion's width phase passes true, which jumps the window to the full
                // bubble size at its start.
                if (whetherReset) {
                    layoutParams.width = bubbleWidth;
                    layoutParams.height = bubbleHeight;
                    getActivityWindowManager().updateViewLayout(target.getFloatView(),layoutParams);
                }
            }
        });
        size.setDuration(500);
        return size;
    }
}
