/*
 * An empty final class that exposes one shared INSTANCE and holds no state.
 */
package app.dispatch2;

public final class SharedDefault {

    public static final SharedDefault INSTANCE = new SharedDefault();

    public SharedDefault() {
    }
}
