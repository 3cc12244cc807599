/*
 * Holds a static EnumSet whose only member is the INLINE_VIDEO native feature.
 */
package ads.mraid;

import com.ixtenix.inventory.renderer.legacy.plugins.impl.mraid.constants.MraidNativeFeature;

import java.util.EnumSet;

public class MraidNativeFeatures {

    public static final EnumSet<MraidNativeFeature> inlineVideoFeatures = EnumSet.of(
            MraidNativeFeature.INLINE_VIDEO
    );
}
