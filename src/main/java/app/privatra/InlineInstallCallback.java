/*
 * Kotlin no-argument callback that, when invoked, asks the inline install helper to resolve the
 * installer for the activity it was built with.
 */
package app.privatra;

import androidx.fragment.app.FragmentActivity;

import com.ixtenix.felis.core.inlineinstall.InlineInstallHelper;

import kotlin.jvm.functions.Function0;

public final class InlineInstallCallback implements Function0 {
    public final FragmentActivity activity;

    public InlineInstallCallback(FragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    @Override
    public final Object invoke() {
        InlineInstallHelper.INSTANCE.resolveInstaller(this.activity);
        return null;
    }
}
