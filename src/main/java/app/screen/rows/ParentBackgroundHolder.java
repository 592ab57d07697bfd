/*
 * Gives typed access to a LinearLayout parent, an ImageView and a drag-shadow View. The
 * constructor creates a LazyViewProperty for each id through the inherited viewById. Each getter
 * resolves its view by passing that delegate and the KProperty at its index in viewProperties to
 * getValue.
 */
package app.screen.rows;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ParentBackgroundHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty llParent$delegate;
    public final LazyViewProperty llParentBackground$delegate;
    public final LazyViewProperty vDragShadow$delegate;

    /**
     * Only llParent and llParentBackground use camel-case ids; the drag shadow uses
     * R.id.v_drag_shadow.
     */
    public ParentBackgroundHolder() {
        this.llParent$delegate = this.viewById(R.id.llParent);
        this.llParentBackground$delegate = this.viewById(R.id.llParentBackground);
        this.vDragShadow$delegate = this.viewById(R.id.v_drag_shadow);
    }

    public final LinearLayout getLlParent() {
        return (LinearLayout) this.llParent$delegate.getValue(this, viewProperties[0]);
    }

    public final ImageView getLlParentBackground() {
        // The getter and its descriptor both declare ImageView, so the view under
        // R.id.llParentBackground must be one, or the cast fails.
        return (ImageView) this.llParentBackground$delegate.getValue(this, viewProperties[1]);
    }

    static {
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(ParentBackgroundHolder.class, "llParent", "getLlParent()Landroid/widget/LinearLayout;", 0)),
                Reflection.property1(new PropertyReference1Impl(ParentBackgroundHolder.class, "llParentBackground", "getLlParentBackground()Landroid/widget/ImageView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ParentBackgroundHolder.class, "vDragShadow", "getVDragShadow()Landroid/view/View;", 0))
        };
        viewProperties = properties;
    }

    public final android.view.View getVDragShadow() {
        // Index 2, the last of three entries. It is defined after the static block but pairs with
        // the delegate from the constructor.
        return (android.view.View) vDragShadow$delegate.getValue(this, viewProperties[2]);
    }
}
