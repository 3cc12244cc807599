package com.ixtenix.felis.lanvitec;

import com.ixtenix.felis.core.inlineinstall.InlineInstall;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a Function0 callback as InlineInstall.InstallOptions; nothing in this class invokes the
 * callback.
 */
public final class InlineInstallCallbackAdapter implements InlineInstall.InstallOptions {
    public final Function0 callback;

    public InlineInstallCallbackAdapter(Function0 callback) {
        this.callback = callback;
    }
}
