/*
 * Wraps a Context in a ContextThemeWrapper when a view's attributes or default style name a
 * Material theme overlay. wrapWithThemeOverlay reads materialThemeOverlay first. Only if that
 * value is non-zero and not already the wrapper's theme does it build a wrapper, then re-apply any
 * theme from the attributes on top with force.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

/**
 * Utilities for wrapping a context with a Material theme overlay.
 */
public abstract class MaterialThemeUtils {
	/**
	 * Index 0 is android:theme and index 1 is the Material theme attribute; readThemeOverlayId
	 * reads them by these positions.
	 */
	public static final int[] themeAttrs = new int[] { android.R.attr.theme, R.attr.theme };
	public static final int[] overlayAttrs =	new int[] { R.attr.materialThemeOverlay };
	
	/**
	 * Reads the theme resource from the attributes, preferring android:theme over the
	 * Material theme attribute.
	 */
	public static int readThemeOverlayId(Context context, AttributeSet attributeSet) {
		TypedArray a=context.obtainStyledAttributes(attributeSet, themeAttrs);
		// A missing attribute yields the default 0, so 0 means no theme was set.
		int androidTheme = a.getResourceId(0, 0);
		int materialTheme = a.getResourceId(1, 0 /* default value */);
		a.recycle();
		return androidTheme != 0 ? androidTheme : materialTheme;
	}
	
	/**
	 * Utility method for reading Material Components theme overlays.
	 */
	public static int readMaterialThemeOverlayId(
			Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		TypedArray a =context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
		int materialThemeOverlay = a.getResourceId(0, 0);
		a.recycle();
		return materialThemeOverlay;
	}
	
	public static Context wrapWithThemeOverlay(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
		int themeOverlayId =readMaterialThemeOverlayId(context, attributeSet, defStyleAttr, defStyleRes);
		// Skips wrapping when the context is already a ContextThemeWrapper on the same overlay, so
		// repeated calls do not stack identical wrappers.
		boolean shouldUseTheme = !(context instanceof ContextThemeWrapper
				&& ((ContextThemeWrapper) context).getThemeResId() == themeOverlayId);
		
		if (themeOverlayId != 0 && shouldUseTheme) {
			Context wrappedContext = new ContextThemeWrapper(context, themeOverlayId);
			
			int materialThemeOverlayResourceId =readThemeOverlayId(context, attributeSet);
			if (materialThemeOverlayResourceId != 0) {
				// Passing force as true lets the view's own theme override values the overlay set.
				wrappedContext.getTheme().applyStyle(materialThemeOverlayResourceId, true);
			}
			return wrappedContext;
		}
		// With no overlay, or with the overlay already in place, the original context is returned
		// unchanged.
		return context;
	}
}
