/*
 * Provides the Object binding that EngineComponent uses as its file manager storage. Each get()
 * resolves the activity, asks ServiceLocator to load the file manager storage for it, and then
 * yields null. The chain from get() to binding() to provideBinding() repeats the lookup on every
 * call, because nothing is cached.
 */
package app.di;

import androidx.fragment.app.FragmentActivity;

import filemanager.FileManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ActivityBindingFactory implements Factory<Object> {
    public final Provider<FragmentActivity> activityProvider;

    public ActivityBindingFactory(Provider<FragmentActivity> activityProvider) {
        this.activityProvider = activityProvider;
    }

    public static ActivityBindingFactory create(Provider<FragmentActivity> activityProvider) {
        return new ActivityBindingFactory(activityProvider);
    }

    @Override
    public Object get() {
        binding();
        return null;
    }

    public FileManager binding() {
        ActivityBindingFactory.provideBinding(this.activityProvider.get());
        return null;
    }

    // The storage is looked up for its side effects only; callers always receive null.
    public static FileManager provideBinding(FragmentActivity activity) {
        ServiceLocator.loadFileManagerStorage(activity);
        return null;
    }
}
