/*
 * Holds a drop shadow's blur radius, offset and ARGB color, and applies it to a Paint or hands it
 * on. k and i change the stored values in place, a and c then set or clear the Paint's shadow
 * layer, and d and b pass a shadow into another object's d field.
 */
package com.airbnb.lottie.utils;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import numeric.AlphaMath;
import numeric.Clamping;

public class a_2 {

  // blur radius
  public float a = 0f;
  // horizontal offset
  public float b = 0f;
  // vertical offset
  public float c = 0f;
  // shadow color
  public int d = 0;

  // scratch vector reused when mapping the offset through a matrix
  public float[] e;

  public a_2(float radius, float dx, float dy, int color) {
    this.a = radius;
    this.b = dx;
    this.c = dy;
    this.d = color;
    this.e = null;
  }

  public a_2(a_2 other) {
    a = other.a;
    b = other.b;
    c = other.c;
    d = other.d;
    e = null;
  }

  public float h() {
    return a;
  }

  public float f() {
    return b;
  }

  public float g() {
    return c;
  }

  public int e() {
    return d;
  }
  
  /**
   * The scratch array is allocated once and reused; mapVectors ignores the matrix's translation,
   * so only scale, rotation and skew change the offset.
   */
  public void k(Matrix matrix) {
    if (e == null) {
      e = new float[2];
    }
    e[0] = b;
    e[1] = c;
    matrix.mapVectors(e);
    this.b = e[0];
    this.c = e[1];
    a = matrix.mapRadius(a);
  }

  public void i(int alpha) {
    // Example: stored alpha 200 and alpha 128 give round(200 * 128 / 255f) = round(100.39) = 100;
    // an alpha above 255 is clamped to 255 first.
    int blurAlpha = Math.round((Color.alpha(d) * Clamping.clamp(alpha,0, 255)) / 255f);
    d = Color.argb(blurAlpha, Color.red(d), Color.green(d), Color.blue(d));
  }

  public void a(Paint paint) {
    if (Color.alpha(d) > 0) {
      // The radius is raised to at least Float.MIN_VALUE because a zero radius makes
      // setShadowLayer remove the shadow instead of drawing a sharp one.
      paint.setShadowLayer(Math.max(a, Float.MIN_VALUE), b, c, d);
    } else {
      paint.clearShadowLayer();
    }
  }

  public void c(int alpha, Paint paint) {
    final int shadowAlpha = Color.alpha(d);
    final int clampedAlpha = Clamping.clamp(alpha, 0, 255);
    final int finalAlpha = AlphaMath.combineAlpha(shadowAlpha, clampedAlpha);
    if (finalAlpha > 0) {
      final int multipliedAlphaColor = Color.argb(finalAlpha, Color.red(d), Color.green(d), Color.blue(d));
      paint.setShadowLayer(Math.max(a, Float.MIN_VALUE), b, c, multipliedAlphaColor);
    } else {
      paint.clearShadowLayer();
    }
  }

  public void d(int alpha, OffscreenLayer.b_2 extraParams) {
    // A copy is scaled so this shadow keeps its own alpha; the copy starts without a scratch
    // array.
    extraParams.d = new a_2(this);
    extraParams.d.i(alpha);
  }

  public boolean j(a_2 other) {
    return a == other.a &&
        b == other.b && c == other.c &&
        d == other.d;
  }

  public void b(OffscreenLayer.b_2 extraParams) {
    if (Color.alpha(d) > 0) {
      // Hands over this object itself, not a copy, so later changes to it show through that field.
      extraParams.d = this;
    } else {
      extraParams.d = null;
    }
  }
}
