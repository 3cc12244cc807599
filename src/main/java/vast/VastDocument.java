/*
 * Represents the root of a VAST response: the version attribute, one VastAd per Ad child, and an
 * error list. mergeFrom combines another document's errors and ads into this one, pairing ads by
 * index.
 */
package vast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

import navidad.logging.NavidadLoggerProvider;

public class VastDocument extends VastNode {

    public List<VastAd> ads;
    public List<String> errors;
    public String version;

    public VastDocument(Node node) {
        super(node);
    }

    @Override
    public void reset() {
        super.reset();
        ads = new ArrayList();
        errors = new ArrayList();
    }

    @Override
    public void onChildElement(String elementName, Node child) {
        switch (elementName) {
            case "Ad":
                ads.add(new VastAd(child));
                break;
        }
    }

    @Override
    public void onAttribute(String key, String value) {
        switch (key) {
            case "version":
                version = value;
                break;
        }
    }

    public void mergeFrom(VastDocument vastDocument) {

        this.errors.addAll(vastDocument.getErrors());

        if (vastDocument.getAds().size() == 0) {
            // When the other document has no ads, only its errors are taken.
            return;
        }

        // remove extra ads
        if (vastDocument.getAds().size() != ads.size() && this.getAds().size() > 0) {
            // When the counts differ and this document has ads, only its first ad is kept.
            // Example: 3 ads here and 2 there leaves 1 ad, merged with the other's first; equal
            // counts merge pair by pair.
            VastAd wrapper = (VastAd)this.getAds().get(0);
            this.getAds().clear();
            this.getAds().add(wrapper);
        }

        // merge ads
        for (int i = 0; i < ads.size(); i++) {

            VastAd wrappedVastAd = (VastAd)vastDocument.getAds().get(i);

            VastAd ad = (VastAd)ads.get(i);
            ad.mergeFrom(wrappedVastAd);
        }
    }

    public List<VastAd> getAds() {
        return ads;
    }

    public List<String> getErrors() {
        return errors;
    }

    public Double getVersion() {
        // Returns null when version is absent or not a number.
        try {
            return Double.parseDouble(version);
        } catch (Exception e) {
            NavidadLoggerProvider.getNavidadLogger().getClass();
        }
        return null;
    }
}
