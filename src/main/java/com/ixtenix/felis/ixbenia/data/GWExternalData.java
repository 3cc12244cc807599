package com.ixtenix.felis.ixbenia.data;

/**
 * The native ad tile, known by its ad provider's key.
 */
public class GWExternalData extends GWBaseData {

    public GWExternalData(String key) {
        super(ItemType.EXTERNAL, key, null, null, null);
    }
}
