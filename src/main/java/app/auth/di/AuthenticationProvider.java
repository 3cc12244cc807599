/*
 * Supplies Authentication from AuthenticationLoader. checkNotNullFromProvides throws if the loader
 * returns null.
 */
package app.auth.di;

import com.ixtenix.felis.authentication.Authentication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AuthenticationProvider implements Factory<Authentication> {

    public static Authentication getAuthentication(){
        return Preconditions.checkNotNullFromProvides(AuthenticationLoader.getAuthentication());
    }
}
