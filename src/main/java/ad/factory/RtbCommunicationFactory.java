/*
 * Supplies an RtbNotifier from ServiceFactories.createRtbCommunication, which needs no inputs. The
 * factory therefore has no fields, and create() returns the single InstanceHolder instance. Each
 * get() still calls createRtbCommunication afresh and rejects null with NullPointerException.
 */
package ad.factory;

import com.ixtenix.inventory.navidad.adapters.rtb.communication.RtbNotifier;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RtbCommunicationFactory implements Factory<RtbNotifier> {

    public static RtbCommunicationFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static RtbNotifier provide() {
        RtbNotifier rtbNotifier = ServiceFactories.createRtbCommunication();
        return Preconditions.checkNotNullFromProvides(rtbNotifier);
    }

    @Override
    public RtbNotifier get() {
        return provide();
    }

    /**
     * Singleton class
     */
    public abstract static class InstanceHolder {
        public static final RtbCommunicationFactory INSTANCE = new RtbCommunicationFactory();
    }

}
