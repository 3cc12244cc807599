/*
 * Exposes one list built from a Context, through a factory that takes that Context.
 */
package app.errors;

import android.content.Context;

import java.util.List;

public interface ListComponent {

    List getList();

    public interface ListComponentFactory {
        public ListComponent create(
                Context context);
    }
}
