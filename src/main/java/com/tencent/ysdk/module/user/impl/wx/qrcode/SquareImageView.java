/*
 * ImageView that makes its width and height come from one measure spec, so the QR image is laid
 * out square.
 */
package com.tencent.ysdk.module.user.impl.wx.qrcode;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class SquareImageView extends ImageView {
	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Compares the raw measure-spec ints and passes the smaller one for both dimensions. For
		// example, with equal modes, a 600 width and 400 height measure as 400 by 400.
		if (widthMeasureSpec > heightMeasureSpec) {
			super.onMeasure(heightMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
