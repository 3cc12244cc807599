/*
 * Supplies ZenvaRioComponent instances that hold no state: the factory creates a new component on
 * every create call, and each component forwards getZenvaRio to ZenvaRioLoader.
 */
package zenvario;

import com.ixtenix.felis.aas.ZenvaRio;

public abstract class DaggerZenvaRioComponent {

    /**
     * Returns a new factory each time; factories are interchangeable since they carry no fields.
     */
    public static ZenvaRioComponent.ComponentFactory newFactory() {
        return new ComponentFactoryImpl();
    }

    public static final class ComponentImpl implements ZenvaRioComponent {

        public final ComponentImpl self = this;

        public ComponentImpl() {
        }

        @Override
        public ZenvaRio getZenvaRio() {
            // The component holds no instance of its own; each call asks ZenvaRioLoader
            // again.
            return ZenvaRioLoader.getZenvaRio();
        }
    }

    public static final class ComponentFactoryImpl implements ZenvaRioComponent.ComponentFactory {

        public ComponentFactoryImpl() {
        }

        @Override
        public ZenvaRioComponent create() {
            return new ComponentImpl();
        }
    }
}
