/*
 * Gives typed access to a ConstraintLayout parent, a ConstraintLayout Flow helper and a
 * drag-shadow View. The constructor creates one LazyViewProperty per id with the inherited
 * viewById. Each getter hands its delegate and the matching KProperty from viewProperties to
 * getValue, then casts the result to its declared type.
 */
package app.screen.rows;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class FlowHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty clParent$delegate;
    public final LazyViewProperty flow$delegate;
    public final LazyViewProperty vDragShadow$delegate;

    /**
     * The ids for clParent and vDragShadow use snake case, so their R.id names differ from the
     * field names.
     */
    public FlowHolder() {
        this.clParent$delegate = this.viewById(R.id.cl_parent);
        this.flow$delegate = this.viewById(R.id.flow);
        this.vDragShadow$delegate = this.viewById(R.id.v_drag_shadow);
    }

    public final ConstraintLayout getClParent() {
        return (ConstraintLayout) this.clParent$delegate.getValue(this, viewProperties[0]);
    }

    public final Flow getFlow() {
        // The cast throws ClassCastException if the view found for R.id.flow is not a Flow.
        return (Flow) this.flow$delegate.getValue(this, viewProperties[1]);
    }

    public final android.view.View getVDragShadow() {
        return (android.view.View) this.vDragShadow$delegate.getValue(this, viewProperties[2]);
    }

    static {
        // clParent at 0, flow at 1 and vDragShadow at 2 match their getters.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(FlowHolder.class, "clParent", "getClParent()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)),
                Reflection.property1(new PropertyReference1Impl(FlowHolder.class, "flow", "getFlow()Landroidx/constraintlayout/helper/widget/Flow;", 0)),
                Reflection.property1(new PropertyReference1Impl(FlowHolder.class, "vDragShadow", "getVDragShadow()Landroid/view/View;", 0))
        };
        viewProperties = properties;
    }
}
