// Stand-in for fragment's package-private SpecialEffectsController.Operation.State, the view states app.core.getVisibilityState reports.
package androidx.fragment.app;

public enum z0_2 { REMOVED, VISIBLE, GONE, INVISIBLE }
