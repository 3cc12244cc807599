/*
 * Wraps a ViewGroup supplied at construction and exposes it unchanged.
 */
package app.ads;

import android.view.ViewGroup;

public class ContainerHolder {
    public ViewGroup container;

    public ContainerHolder(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }
}
