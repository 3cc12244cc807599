/*
 * Declares the contract for one selection step: select runs one provider's load and reports a
 * States value, and getType tells the caller which selection role the processor plays.
 */
package com.ixtenix.inventory.navidad.core.selection.processors;

import android.app.Activity;

import adconfig.AdFetchTask;
import adconfig.AdRequest2;

import com.ixtenix.inventory.api.core.AdUnits;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.List;

public interface AdSelectorProcessor {

    /**
     * Outcomes of select. In the base class, active is the in-progress value that onLoaded turns
     * into loaded, onResult into failed, and the wait into timeout; stopped means no load was
     * started.
     */
    enum States {
        active,
        loaded,
        failed,
        timeout,
        stopped,
    }

    enum Types
    {
        common,
        hbLoader,
        hbRenderer,
        tailMediation,
        preHbLoader,
    }

    Types getType();

    AdAdapter getAdAdapter();
    AdUnits getAdUnits();

    States select(AdRequest2 request, AdFetchTask fetchTask, Activity activity, int i, List adProviders, AdSelectorProcessor hbProcessor, Double bidPrice, Double loadPrice);

    /**
     * The default does nothing, so an implementation overrides it only when it has to react to a
     * request.
     */
    default void onAdRequest(AdRequest2 request, AdFetchTask fetchTask, Activity activity, int i) { }

    void prepare();
    void cleanUp();

    void setAdProviders(List adProviders);
}
