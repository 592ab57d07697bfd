/*
 * Wraps one AttributeProvider so a set of them can be passed to AttributeSanitizer.
 */
package app.attributes;

import provider.AttributeProvider;

/** Parameter used for holding AttributeProvider */
public final class ProviderHolder {

    public final AttributeProvider provider;

    public ProviderHolder(AttributeProvider provider) {
        this.provider = provider;
    }
}
