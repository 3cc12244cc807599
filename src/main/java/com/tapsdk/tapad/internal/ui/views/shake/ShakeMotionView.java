/*
 * Draws a rounded, bordered prompt made of a shake icon, a spacer and one line of text. Its size
 * and colours come from defaults, which XML attributes may override. Each constructor sets the
 * style fields first and only then builds the child views, so the fields must be set before
 * initView. Later changes to the fields restyle nothing, except that setShakeText updates the
 * text. A tap reports a ClickEvent, tracks an event carrying the current text and time, and then
 * calls the ShakeClickListener. The listener is kept in two fields so that detaching from the
 * window silences the callback and attaching brings it back.
 */
package com.tapsdk.tapad.internal.ui.views.shake;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tapsdk.tapad.R;
import com.tapsdk.tapad.ActionReporter;
import com.tapsdk.tapad.ClickEvent;
import com.tapsdk.tapad.DensityUtils;
import com.tapsdk.tapad.EventTracker;
import com.tapsdk.tapad.ShakeListener;
import com.tapsdk.tapad.ShakeMotionContract;
import com.tapsdk.tapad.log.TapADLogger;

import java.util.HashMap;

/**
 * 摇一摇创意视图组件
 * 基于文本的摇一摇创意样式
 * <p>
 * 功能特性：
 * - 自定义文本内容和样式
 * - 可配置的尺寸和间距
 * - 点击事件监听
 */
public class ShakeMotionView extends LinearLayout implements ShakeMotionContract {

    /**
     * 摇一摇文本
     */
    public String shakeText;

    /**
     * 文本尺寸
     */
    public int textSize;

    /**
     * 文本颜色
     */
    public int textColor;

    /**
     * 背景颜色
     */
    public int backgroundColor;

    /**
     * 圆角半径
     */
    public float cornerRadius;

    /**
     * 水平内边距
     */
    public int paddingHorizontal;

    /**
     * 垂直内边距
     */
    public int paddingVertical;

    /**
     * 图标尺寸
     */
    public int iconSize;

    /**
     * 图标和文本之间的间距
     */
    public int gap;

    /**
     * 边框宽度（用于背景边框效果）
     */
    public int strokeWidth;

    /**
     * 背景边框颜色（用于背景边框效果）
     */
    public int strokeColor;

    /**
     * 摇一摇图标容器
     */
    public FrameLayout iconContainer;

    /**
     * 文本视图
     */
    public TextView shakeTextView;

    /**
     * 间距视图
     */
    public View gapView;

    /**
     * 点击监听器
     */
    public ShakeClickListener clickListener;

    /**
     * The listener the caller set. onAttachedToWindow sets it again after a detach cleared
     * clickListener.
     */
    private ShakeClickListener shakeClickListener;

    /**
     * 行为上报器 - 用于记录用户交互行为
     */
    public final ActionReporter actionReporter;

    /**
     * 事件追踪器 - 用于追踪和分析用户事件
     */
    public final EventTracker eventTracker;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public ShakeMotionView(@NonNull Context context) {
        // A view created in code skips XML parsing and keeps the defaults.
        super(context);
        this.actionReporter = ActionReporter.getInstance();
        this.eventTracker = EventTracker.getInstance();
        initDefaultAttributes();
        initView(context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param attrs   属性集
     */
    public ShakeMotionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.actionReporter = ActionReporter.getInstance();
        this.eventTracker = EventTracker.getInstance();
        // initAttributes calls initDefaultAttributes itself, so every field has a value even when
        // attrs is null or an attribute is absent.
        initAttributes(context, attrs);
        initView(context);
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param attrs        属性集
     * @param defStyleAttr 默认样式
     */
    public ShakeMotionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.actionReporter = ActionReporter.getInstance();
        this.eventTracker = EventTracker.getInstance();
        initAttributes(context, attrs);
        initView(context);
    }

    /**
     * 初始化默认属性值
     */
    public final void initDefaultAttributes() {
        // The text size stays in sp, while the lengths below are converted to pixels. The XML path
        // keeps the same units, turning the size back into sp and the lengths into pixels.
        this.shakeText = "点击立即查看";
        this.textSize = 14;
        this.textColor = Color.WHITE;
        this.backgroundColor = 0xB3000000;
        this.cornerRadius = DensityUtils.dp2px(100f);
        this.paddingHorizontal = DensityUtils.dp2px(16f);
        this.paddingVertical = DensityUtils.dp2px(8f);
        this.iconSize = DensityUtils.dp2px(20f);
        this.gap = DensityUtils.dp2px(4f);
        this.strokeWidth = DensityUtils.dp2px(1f); // 边框宽度
        this.strokeColor = 0x33FFFFFF; // 半透明白色边框颜色
    }


    /**
     * 设置布局参数
     */
    public final void setupLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Padding is read from the fields, so they must already hold pixel values at this point.
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);

        // 创建背景drawable
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setCornerRadius(cornerRadius);
        backgroundDrawable.setColor(backgroundColor);
        // 添加边框
        backgroundDrawable.setStroke(strokeWidth, strokeColor);
        // The border uses strokeWidth and strokeColor. initAttributes reads no XML value for them,
        // so a view built by any constructor gets the default border.
        setBackground(backgroundDrawable);

        // 设置默认布局参数
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        setLayoutParams(layoutParams);

        // 确保视图可以处理触摸事件
        setClickable(true);
        setFocusable(true);
    }

    /**
     * 初始化视图
     */
    public final void initView(@NonNull Context context) {
        // A failure anywhere in these steps is logged, and the view may be left partly built. That
        // is why the setters below check their child views for null.
        try {
            setupLayout();
            // 添加图标、间距和文本
            addContentViews(context);
            // 设置点击事件
            setupClickListener();
        } catch (Exception e) {
            TapADLogger.e("ShakeMotionView: Failed to initialize ShakeMotionView", e);
        }
    }


    /**
     * 从XML属性初始化
     */
    public final void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        // 设置默认值
        initDefaultAttributes();

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.tapad_ShakeMotionView);
            try {
                // 解析文本
                String text = typedArray.getString(R.styleable.tapad_ShakeMotionView_tapad_shake_text);
                // A missing text attribute falls back to the same default text that
                // initDefaultAttributes sets.
                shakeText = text != null ? text : "点击立即查看";

                // getDimension returns pixels, so dividing by scaledDensity recovers sp, and the
                // cast truncates the result. For example, 31 px at a scaledDensity of 2 gives
                // 15.5, which becomes 15.
                textSize = typedArray.hasValue(R.styleable.tapad_ShakeMotionView_tapad_shake_text_size) ? (int) (typedArray.getDimension(R.styleable.tapad_ShakeMotionView_tapad_shake_text_size, 0f) / context.getResources().getDisplayMetrics().scaledDensity) : textSize;
                textColor = typedArray.getColor(R.styleable.tapad_ShakeMotionView_tapad_shake_text_color, textColor);
                backgroundColor = typedArray.getColor(R.styleable.tapad_ShakeMotionView_tapad_shake_background_color, backgroundColor);
                // The current default is passed as the fallback each time. The values come back in
                // pixels, and the casts below drop any fraction.
                cornerRadius = typedArray.getDimension(R.styleable.tapad_ShakeMotionView_tapad_shake_corner_radius, cornerRadius);
                paddingHorizontal = (int) typedArray.getDimension(R.styleable.tapad_ShakeMotionView_tapad_shake_padding_horizontal, paddingHorizontal);
                paddingVertical = (int) typedArray.getDimension(R.styleable.tapad_ShakeMotionView_tapad_shake_padding_vertical, paddingVertical);
                iconSize = (int) typedArray.getDimension(R.styleable.tapad_ShakeMotionView_tapad_shake_icon_size, iconSize);
                gap = (int) typedArray.getDimension(R.styleable.tapad_ShakeMotionView_tapad_shake_gap, gap);


            } finally {
                // Recycling in finally returns the TypedArray even if one of the reads throws.
                typedArray.recycle();
            }
        }
    }

    /**
     * 按照布局规范添加图标、间距和带样式的文本
     */
    public final void addContentViews(@NonNull Context context) {
        // 添加合成图标
        FrameLayout iconLayout = new FrameLayout(context);
        // The icon box is a fixed square of iconSize. The image fills it, and FIT_CENTER keeps the
        // image's aspect ratio.
        iconLayout.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.tapad_ic_shake_motion_composite);
        iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iconView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        iconLayout.addView(iconView);
        iconContainer = iconLayout;
        addView(iconLayout);

        // 添加间距
        View spaceView = new View(context);
        // A width of gap and a height of 0 make a pure horizontal spacer. It is kept in gapView so
        // it can be hidden together with the icon.
        LinearLayout.LayoutParams gapParams = new LinearLayout.LayoutParams(gap, 0);
        spaceView.setLayoutParams(gapParams);

        addView(spaceView);

        gapView = spaceView;

        // 添加带样式的文本
        TextView textView = new TextView(context);
        textView.setText(shakeText);
        // COMPLEX_UNIT_SP matches textSize being stored in sp rather than pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        textView.setTypeface(null, Typeface.NORMAL);
        // 设置文本居中对齐
        textView.setGravity(Gravity.CENTER);
        // 设置文本容器不强制换行
        textView.setSingleLine(true);
        textView.setShadowLayer(2, 0, 2, 0x66000000);
        // This replaces the NORMAL typeface set above, so the text ends up bold.
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // 设置行高
        textView.setLineSpacing(0, 1.4f);

        // 设置布局参数
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textView.setLayoutParams(textParams);

        shakeTextView = textView;
        addView(textView);
    }


    /**
     * 处理点击事件
     */
    private void handleClick(View v) {
        // 触发上报逻辑
        ClickEvent event = new ClickEvent();
        // report sits outside the try, so an exception from it ends the click before tracking and
        // the callback. A tracking failure is only logged, and the callback still runs.
        actionReporter.report(event);
        // 触发事件跟踪
        try {
            HashMap<String, Object> params = new HashMap<>();
            params.put("action", "click");
            // The current shakeText is read here, so text changed through setShakeText is what
            // gets tracked.
            params.put("text", shakeText);
            params.put("timestamp", System.currentTimeMillis());
            eventTracker.track("70df206f", params);
        } catch (Exception e) {
            TapADLogger.e("ShakeMotionView: Failed to track click", e);
        }
        // 触发回调
        if (clickListener != null) {
            clickListener.onShakeClick();
        }
    }

    /**
     * 设置点击事件
     */
    public final void setupClickListener() {
        setOnClickListener(v -> handleClick(v));
    }

    public void setListener(ShakeListener listener) {
    }

    /**
     * 设置摇一摇点击监听
     */
    public void setOnShakeMotionClickListener(@Nullable ShakeClickListener listener) {
        // handleClick reads clickListener, while shakeClickListener is the copy that attaching
        // restores. Passing null clears both. A listener set while the view is detached takes
        // effect at once, not only at the next attach.
        clickListener = listener;
        shakeClickListener = listener;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Puts back whatever was last passed to setOnShakeMotionClickListener, including null.
        clickListener = shakeClickListener;
    }

    @Override
    public final void onDetachedFromWindow() {
        // While detached, clicks still report and track but reach no callback. onAttachedToWindow
        // sets the caller's listener again.
        super.onDetachedFromWindow();
        // 清理资源
        clickListener = null;
    }

    @Override
    public final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    /**
     * 设置带样式的摇一摇文本
     *
     * @param text 文本内容
     */
    public void setShakeText(@NonNull String text) {
        // The field is updated even when the text view was never built, because handleClick tracks
        // the field.
        shakeText = text;
        if (shakeTextView != null) {
            shakeTextView.setText(text);
        }
    }

    /**
     * 获取带样式的摇一摇文本
     *
     * @return 文本内容
     */
    @NonNull
    public String getShakeText() {
        // Not null after any constructor, since the XML path falls back to the default text when
        // the attribute is missing.
        return shakeText;
    }

    /**
     * 设置摇一摇图标是否可见
     * 控制摇一摇图标的显示和隐藏
     *
     * @param visible 是否显示图标
     */
    public void setShakeIconVisible(boolean visible) {
        // The spacer is hidden along with the icon, so GONE leaves no empty gap in front of the
        // text.
        if (iconContainer != null) {
            iconContainer.setVisibility(visible ? VISIBLE : GONE);
        }
        if (gapView != null) {
            gapView.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    /**
     * 按照布局规范的摇一摇点击监听器接口
     */
    public interface ShakeClickListener {

        /**
         * 当摇一摇创意被点击时的回调
         */
        void onShakeClick();
    }

}
