/*
 * Mutable box for a raw WeakReference, replaced through the setter or the public field.
 */
package ads.selection2;

import java.lang.ref.WeakReference;

public class WeakReferenceHolder {
    public WeakReference reference;

    public void setReference(WeakReference reference) {
        this.reference = reference;
    }
}
