/*
 * Loads typefaces from the fonts/ asset folder and caches them at two levels: by family alone, and
 * by family plus style. getTypeface looks in the styled cache with the shared fontKey. On a miss
 * it calls loadTypeface, which checks the family cache, then any typeface carried by the font,
 * then reads the asset file. applyStyle then derives the bold or italic variant, which is stored
 * under the key.
 */
package font;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.airbnb.lottie.a_2;

import java.util.HashMap;
import java.util.Map;

import model.Font;
import model.MutablePair;
import utils.Logger;

/**
 * Class that loads {@link Typeface} objects from the assets folder and caches them.
 */
public class FontLoader {

  /**
   * This single key instance is overwritten with family and style on every getTypeface call and
   * then used as the map key.
   */
  public final MutablePair<String> fontKey = new MutablePair<>();
  public final Map<MutablePair<String>, Typeface> styledTypefaces = new HashMap<>();
  public final Map<String, Typeface> typefaces = new HashMap<>();

  /**
   * Suffix appended to the family name to form the asset path; it can be changed through
   * setExtension.
   */
  public String extension = ".ttf";
  public final AssetManager assets;

  public FontLoader(Drawable.Callback callback, @Nullable a_2 lottieDrawable) {
    if (!(callback instanceof View)) {
      Logger.warning("LottieDrawable must be inside of a view for images to work.");
      // Without a View there is no Context to read assets from, so assets is left null.
      assets = null;
      return;
    }

    assets = ((View) callback).getContext().getAssets();
  }

  public final Typeface loadTypeface(Font font) {
    String fontFamily = font.getFamily();
    Typeface tf = typefaces.get(fontFamily);
    if (tf != null) {
      return tf;
    }

    font.getStyle();
    font.getName();
    // A typeface attached to the font takes precedence over the asset file
    Typeface customTf = font.getTypeface();
    // This typeface is returned without being put in typefaces, so later calls for the same family
    // reach this point again.
    if (customTf != null) {
      return customTf;
    }

    // For example, family "Roboto" with the default extension gives "fonts/Roboto.ttf".
    String fontPath = "fonts/" + fontFamily + extension;
    tf = Typeface.createFromAsset(assets, fontPath);
    typefaces.put(fontFamily, tf);
    return tf;
  }

  public Typeface getTypeface(Font font) {
    fontKey.set(font.getFamily(), font.getStyle());
    Typeface typeface = styledTypefaces.get(fontKey);
    if (typeface != null) {
      return typeface;
    }

    Typeface newTypeface = loadTypeface(font);
    newTypeface = applyStyle(newTypeface, font.getStyle());
    styledTypefaces.put(fontKey, newTypeface);

    return newTypeface;
  }

  public void setExtension(String extension) {
    this.extension = extension;
  }

  public void setLottieDrawable(@Nullable a_2 lottieDrawable) {
  }

  public final Typeface applyStyle(Typeface typeface, String style) {
    // Matching is by case-sensitive substring: "Bold Italic" gives BOLD_ITALIC, "SemiBold" also
    // counts as bold, and "bold" gives NORMAL.
    boolean isItalic = style.contains("Italic");
    boolean isBold = style.contains("Bold");

    final int stylenumber;
    if (isItalic && isBold) {
      stylenumber = Typeface.BOLD_ITALIC;
    } else if (isItalic) {
      stylenumber = Typeface.ITALIC;
    } else if (isBold) {
      stylenumber = Typeface.BOLD;
    } else {
      stylenumber = Typeface.NORMAL;
    }

    // When the typeface already has the wanted style it is returned as is, and no new Typeface is
    // created.
    return typeface.getStyle() == stylenumber ? typeface : Typeface.create(typeface, stylenumber);
  }
}
