/*
 * Auth task that takes its dialogs from the factory DialogFactoryProvider returns, leaving the
 * rest of the flow to BaseAuthTask.
 */
package com.tencent.ysdk.shell;

import androidx.annotation.NonNull;

import com.tencent.ysdk.shell.framework.AppContext;

public class GenericAuthTask extends BaseAuthTask {
    public GenericAuthTask(@NonNull AppContext appContext) {
        super(appContext);
    }

    @Override
    public DialogFactory getDialogFactory() {
        return DialogFactoryProvider.getFactory();
    }
}
