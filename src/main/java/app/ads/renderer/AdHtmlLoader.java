/*
 * Turns a VAST companion ad into an HTML page and loads it into a RendererView. loadContent fills
 * the html field from the static image resource, the HTML resource, or both. render later pushes
 * that page into the renderer and sets htmlLoaded. Built pages share one template from buildHtml,
 * whose fire_click function runs window.open for the click-through URL when one exists.
 */
package app.ads.renderer;

import android.view.View;

import com.ixtenix.inventory.renderer.legacy.view.RendererView;

import java.util.Map;

import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import navidad.logging.NavidadLoggerProvider;
import vast.VastCompanionAd;

public final class AdHtmlLoader {
    /**
     * Null until loadContent produces a page; render returns early while it stays null.
     */
    public String html;
    public final RendererView renderer;
    /**
     * Set only by render and only when html was present; it becomes true even when there is no
     * renderer to load into.
     */
    public boolean htmlLoaded;

    public AdHtmlLoader(RendererView renderer
    ) {
        this.renderer = renderer;
    }

    public final void render() {
        if (!this.hasHtml()) {
            NavidadLoggerProvider.getNavidadLogger();
            return;
        }
        RendererView rendererView = this.renderer;
        if (rendererView != null) {
            rendererView.loadContent(this.html != null ? this.html : "");
        }
        this.htmlLoaded = true;
    }

    public final boolean hasHtml() {
        return this.html != null;
    }

    public final void loadContent(VastCompanionAd companionAd) {
        if (companionAd != null && companionAd.getStaticResource() != null) {
            this.loadImage(companionAd);
        }

        // The HTML resource is checked second, so when a companion has both resources its HTML
        // page overwrites the image page.
        if (companionAd != null && companionAd.getHtmlResource() != null) {
            this.loadHtml(companionAd);
        }

    }

    /**
     * Reports no views as friendly obstructions for OMID measurement.
     */
    public final Map<View, FriendlyObstructionPurpose> getParams() {
        return MapsKt.emptyMap();
    }

    public final void loadHtml(VastCompanionAd companionAd) {
        CharSequence clickThrough = companionAd.getCompanionClickThrough();
        boolean hasClickThrough = clickThrough != null && clickThrough.length() > 0;
        String htmlResource = companionAd.getHtmlResource();
        // These checks are case-sensitive, so a resource that opens with <HTML is not treated as a
        // full document.
        boolean hasHtml = htmlResource != null && StringsKt.contains(htmlResource, "<html", false);
        htmlResource = companionAd.getHtmlResource();
        boolean hasHref = htmlResource != null && StringsKt.contains(htmlResource, "href", false);
        htmlResource = companionAd.getHtmlResource();
        boolean hasWindowOpen = htmlResource != null && StringsKt.contains(htmlResource, "window.open", false);
        // Only bare markup with a click-through gets wrapped with a click handler
        if (!hasClickThrough || hasHtml || hasHref || hasWindowOpen) {
            this.html = companionAd.getHtmlResource();
        } else {
            // Example: click-through u and resource <p>hi</p> reach this branch and become the
            // template, with <p>hi</p> inside the anchor and window.open("u", "_blank"); in
            // fire_click. A resource that already contains href is kept as it is.
            String content = companionAd.getHtmlResource();
            StringBuilder scriptBuilder = new StringBuilder();
            scriptBuilder.append("window.open(\"");
            scriptBuilder.append(companionAd.getCompanionClickThrough());
            scriptBuilder.append("\", \"_blank\");");
            String script = scriptBuilder.toString();
            this.html = this.buildHtml(content == null ? "" : content, script);
        }

    }

    public final void loadImage(VastCompanionAd companionAd) {
        String script;
        // Both branches wrap the img tag in the template. Without a non-empty click-through the
        // script is empty, so fire_click does nothing when tapped.
        if (companionAd.getCompanionClickThrough() != null && companionAd.getCompanionClickThrough().length() > 0) {
            StringBuilder scriptBuilder = new StringBuilder();
            scriptBuilder.append("window.open(\"");
            scriptBuilder.append(companionAd.getCompanionClickThrough());
            scriptBuilder.append("\", \"_blank\");");
            script = scriptBuilder.toString();
            StringBuilder imageBuilder = new StringBuilder();
            imageBuilder.append("<img src=\"");
            imageBuilder.append(companionAd.getStaticResource());
            imageBuilder.append("\"/>");
            this.html = this.buildHtml(imageBuilder.toString(), script);
        } else {
            StringBuilder imageBuilder = new StringBuilder();
            imageBuilder.append("<img src=\"");
            imageBuilder.append(companionAd.getStaticResource());
            imageBuilder.append("\"/>");
            script = "";
            this.html = this.buildHtml(imageBuilder.toString(), script);
        }

    }

    public final String buildHtml(String content, String script) {
        // trimIndent strips the shared leading whitespace. The style removes the body margin and
        // centres the image with auto margins inside oversized absolute bounds, capped at full
        // page width and height. A null script becomes an empty function body.
        return StringsKt.trimIndent("\n            <!doctype html>\n            <html>\n            <head>\n            <style>\n                body { margin:0; }\n                img { max-height:100%; max-width:100%; position:absolute; left:-100%; right:-100%; top:-100%; bottom:-100%; margin:auto; }\n            </style>\n            </head>\n               <body>\n                 <script> function fire_click() { " + (script != null ? script : "") + " } </script>\n                 <a onclick=\"fire_click()\"> " + content + " </a>\n               </body>\n             </html>\n    ");
    }

    public final View getEndCardView() {
        // Returns null when no renderer was supplied.
        return this.renderer != null ? this.renderer.getEndCardView() : null;
    }
}
