/*
 * Supplies a NotificationClient that needs no inputs and is built by
 * NavidadFactory2.createRtbHandler. create() hands out one shared factory instance held in a
 * nested class.
 */
package ad.navidad.selection;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.NotificationClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RtbCommunicationFactory implements Factory<NotificationClient> {
    public static RtbCommunicationFactory create() {
        return Holder.getInstance();
    }

    public static NotificationClient provide() {
        return Preconditions.checkNotNullFromProvides(NavidadFactory2.createRtbHandler());
    }

    @Override
    public NotificationClient get() {
        return provide();
    }

    public static final class Holder {
        /**
         * The JVM initializes Holder on first access, so INSTANCE is created on the first create()
         * call. The factory has no fields, so sharing it carries no state.
         */
        public static final RtbCommunicationFactory INSTANCE = new RtbCommunicationFactory();
        public static RtbCommunicationFactory getInstance(){
            return INSTANCE;
        }
    }
}
