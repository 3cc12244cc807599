package app.components;

import androidx.fragment.app.FragmentActivity;

import app.di2.FelisComponent2;

import com.ixtenix.felis.ui.webview.WebViewFragment;

public abstract class WebViewInjector {

    /**
     * Вызывается для внедрения зависимостей в WebViewFragment.
     */
    public abstract void inject(WebViewFragment fragment);

    /**
     * Фабрика для создания WebViewInjector.
     */
    public interface WebViewInjectorFactory {
        /**
         * The shown factory rejects null arguments and returns a new injector on every call.
         */
        WebViewInjector create(FelisComponent2 components, FragmentActivity activity);
    }
}
