/*
 * Shared static set of MRAID native features holding only INLINE_VIDEO.
 */
package app.mraid;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.constants.MraidNativeFeature;

import java.util.EnumSet;

public abstract class MraidFeatures {

    public static final EnumSet<MraidNativeFeature> nativeFeatures = EnumSet.of(MraidNativeFeature.INLINE_VIDEO);

}
