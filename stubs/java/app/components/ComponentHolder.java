// Stand-in for Firebase components' LazySet (package-private in firebase-components): providers queued until the set is resolved.
package app.components;

import com.google.firebase.inject.Provider;
import java.util.HashSet;
import java.util.Set;

public class ComponentHolder<T> {
    public final Set<Provider<T>> providers = new HashSet<>();
    public Set<T> values;
}
