/*
 * Paint subclass whose constructors can also set a PorterDuff transfer mode, and whose setAlpha
 * clamps the value to 0..255 before applying it.
 */
package graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import math.RangeUtils;

public class AlphaPaint extends Paint {
	public AlphaPaint() {
		super(); 			}
	public AlphaPaint(int color) { 
		super(color); 				}
	/**
	 * The no-argument Paint constructor runs implicitly before the mode is installed.
	 */
	public AlphaPaint(PorterDuff.Mode mode) {
		setXfermode(new PorterDuffXfermode(mode));
	}
	public AlphaPaint(int color, PorterDuff.Mode mode) {
		super(color);
		setXfermode(new PorterDuffXfermode(mode));
	}
	
	// Below API 30 the clamped alpha is written directly into the color's top byte.
	@Override public void setAlpha(int a) {
		// Worked example for a = 300 with color 0x80336699: the clamp gives 255, so below API 30
		// the color becomes 0xFF336699, because the mask keeps only the RGB bits and the shifted
		// alpha replaces the top byte.
		if(Build.VERSION.SDK_INT>=30) { super.setAlpha(RangeUtils.clamp(a, 0, 255)); }
		else { setColor(  (RangeUtils.clamp(a, 0, 255) << 24)  | (getColor() & 0x00FFFFFF)  ); }
		
	}
	
	// Locale changes are ignored.
	@Override public void setTextLocales(LocaleList locales) {
	}
}
