/*
 * A raw Collection that also exposes a set of keys.
 */
package app.inference.stats;

import java.util.Collection;
import java.util.Set;

public interface InputPhoneHolder extends Collection {

    Set keySet();
}
