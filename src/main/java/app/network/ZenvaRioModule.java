/*
 * Declares no methods. Its holder constant is implicitly public static final as an interface
 * field, and it gives ZenvaRioFactory access to the shared ZenvaRioModuleHolder.
 */
package app.network;

import com.ixtenix.felis.aas.ZenvaRio;
import com.ixtenix.felis.aas.FelisZenvaRio;

public interface ZenvaRioModule {

   ZenvaRioModuleHolder holder = ZenvaRioModuleHolder.INSTANCE;

   final class ZenvaRioModuleHolder {
      /**
       * Single shared holder, and provideZenvaRio always returns the same
       * FelisZenvaRio.INSTANCE.
       */
      public static final ZenvaRioModuleHolder INSTANCE = new ZenvaRioModuleHolder();

      public ZenvaRio provideZenvaRio() {
         return FelisZenvaRio.INSTANCE;
      }
   }
}
