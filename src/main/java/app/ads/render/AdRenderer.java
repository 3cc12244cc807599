package app.ads.render;

import android.app.Activity;

import com.ixtenix.inventory.api.renderer.CreativeType;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The creative type and settings travel with each render call. Results go through the callback set
 * beforehand.
 */
public interface AdRenderer {
    void render(Activity activity, Map<String, Object> settings, String adm, CreativeType creativeType, Function1<Boolean, Unit> onComplete);

    void setCallback(AdCallback adCallback);
}
