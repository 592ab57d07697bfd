/*
 * Adds nothing to BaseDispatcher; it is a final subclass with no members of its own.
 */
package app.dispatch2;

import app.internal.BaseDispatcher;

public final class DefaultDispatcher extends BaseDispatcher {
}
