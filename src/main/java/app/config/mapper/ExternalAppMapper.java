/*
 * Converts external-app entries into ExternalApp objects that keep only each entry's id, in input
 * order; a null input gives an empty list, not null.
 */
package app.config.mapper;

import app.config.ExternalApp;

import com.ixtenix.felis.core.config.dto.ExternalAppData;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ExternalAppMapper {
    public static final List<ExternalApp> mapExternalApps(List<ExternalAppData> apps) {
        if (apps != null) {
            // Because the input is a List, collectionSizeOrDefault returns its size, so the result
            // is allocated at the final size and never grows.
            ArrayList<ExternalApp> result = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(apps, 10));
            for (ExternalAppData app : apps) {
                result.add(new ExternalApp(app.getId()));
            }
            return result;
        }
        return CollectionsKt.emptyList();
    }
}
