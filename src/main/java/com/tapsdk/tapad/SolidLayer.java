/*
 * Draws an animation layer that is a solid colour rectangle of the model's width and height. The
 * colour's own alpha is combined with the layer opacity and the parent alpha for each draw. The
 * rectangle's four corners are mapped through the current matrix and filled as a path, so rotation
 * and skew are kept. An optional colour filter can be supplied through a value callback, and
 * bounds are reported from the same rectangle.
 */
package com.tapsdk.tapad;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.Nullable;

public final class SolidLayer extends BaseLayer {
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    /**
     * Holds the four corners as x, y pairs, reused on every draw so no array is allocated per
     * frame.
     */
    public final float[] points = new float[8];
    public final Path path = new Path();
    public final LayerModel layerModel;
    @Nullable
    public ValueCallbackWrapper colorFilterCallback;

    public SolidLayer(LottieDrawable lottieDrawable, LayerModel layerModel) {
        super(lottieDrawable, layerModel);
        this.layerModel = layerModel;
        // Starts fully transparent; the real alpha is set on each draw.
        paint.setAlpha(0);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(layerModel.getSolidColor());
    }

    @Override
    public final <T> void setValue(T property, @Nullable LottieValueCallback<T> callback) {
        transform.applyValueCallback(property, callback);
        if (property == LottieProperty.COLOR_FILTER) {
            // Clearing the callback drops the wrapper, but a filter already set on the paint stays
            // set, because draw only sets the filter when a callback exists.
            colorFilterCallback = callback == null ? null : new ValueCallbackWrapper<>(callback);
        }
    }

    @Override
    public final void drawLayer(Canvas canvas, Matrix matrix, int parentAlpha) {
        // A fully transparent colour draws nothing, and the opacity lookup is skipped.
        int alpha = Color.alpha(this.layerModel.solidColor);
        if (alpha == 0) {
            return;
        }
        // Multiplies colour alpha, opacity as a percentage, and parent alpha. For example, colour
        // alpha 128, opacity 50 and parent alpha 255 give 128/255 × 0.5 × 1 × 255 = 64. The cast
        // then truncates toward zero.
        int solidAlpha = (int)
                (
                    alpha / 255f * ((Integer) this.transform.opacity.getValue()).intValue() / 100f
                            * (parentAlpha / 255f) * 255f
                );
        paint.setAlpha(solidAlpha);
        if (colorFilterCallback != null) {
            paint.setColorFilter(((ValueCallbackWrapper<ColorFilter>) colorFilterCallback).getValue());
        }
        // Small products can truncate to 0, and then the layer is skipped.
        if (solidAlpha > 0) {
            points[0] = 0;
            points[1] = 0;
            points[2] = layerModel.solidWidth;
            points[3] = 0;
            points[4] = layerModel.solidWidth;
            points[5] = layerModel.solidHeight;
            points[6] = 0;
            points[7] = layerModel.solidHeight;
            // The corners are transformed before the path is built, so the path is already in
            // canvas space and the canvas matrix is left untouched.
            matrix.mapPoints(points);
            path.reset();
            path.moveTo(points[0], points[1]);
            path.lineTo(points[2], points[3]);
            path.lineTo(points[4], points[5]);
            path.lineTo(points[6], points[7]);
            path.lineTo(points[0], points[1]);
            path.close();
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix parentMatrix) {
        super.getBounds(outBounds, parentMatrix);
        // The solid rectangle, mapped through the inherited boundsMatrix, replaces whatever the
        // superclass wrote into outBounds.
        bounds.set(0, 0, layerModel.solidWidth, layerModel.solidHeight);
        boundsMatrix.mapRect(bounds);
        outBounds.set(bounds);
    }
}
