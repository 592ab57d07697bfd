// Stand-in for Firebase components' OptionalProvider and LazySet (package-private in firebase-components).
package app.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * Only holds a provider and a pending handler; unlike Firebase's OptionalProvider, it implements
 * neither Provider nor Deferred.
 */
public class LazyProvider<T> {
    public static final Provider<Object> EMPTY = () -> null;

    public Provider<T> provider;
    public Deferred.DeferredHandler<T> pendingHandler;

    public LazyProvider(Provider<T> provider, Deferred.DeferredHandler<T> pendingHandler) {
        this.provider = provider;
        this.pendingHandler = pendingHandler;
    }
}
