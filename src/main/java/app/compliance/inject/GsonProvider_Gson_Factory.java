/*
 * Dagger factory with no dependencies for the Moshi instance that
 * ComplianceModule.Companion.provideMoshi returns. create() always hands back the one instance
 * kept in InstanceHolder.
 */
package app.compliance.inject;

import com.squareup.moshi.Moshi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonProvider_Gson_Factory implements Factory<Moshi> {
    public static GsonProvider_Gson_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static Moshi newInstance() {
        // If provideMoshi returns null, this fails with a NullPointerException instead of passing
        // null on to an injection site.
        return Preconditions.checkNotNullFromProvides(ComplianceModule.Companion.provideMoshi());
    }

    @Override
    public Moshi get() {
        return newInstance();
    }

    public static final class InstanceHolder {
        public static final GsonProvider_Gson_Factory instance = new GsonProvider_Gson_Factory();

        public static GsonProvider_Gson_Factory getInstance() {
            return instance;
        }
    }
}
