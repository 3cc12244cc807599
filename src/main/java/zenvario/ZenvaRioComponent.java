package zenvario;

import com.ixtenix.felis.aas.ZenvaRio;

/**
 * Exposes the ZenvaRio instance; obtain a component through ComponentFactory.
 */
public interface ZenvaRioComponent {

    ZenvaRio getZenvaRio();

    interface ComponentFactory {

        ZenvaRioComponent create();
    }
}
