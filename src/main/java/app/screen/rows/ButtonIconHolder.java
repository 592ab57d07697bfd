/*
 * Gives typed access to six views of one row layout: a ViewGroup, a ConstraintLayout, a TextView,
 * two ImageViews and a plain View. The constructor asks the inherited viewById for one
 * LazyViewProperty per layout id. Each getter passes its delegate and the KProperty at a fixed
 * index of the static viewProperties array to getValue, then casts the result. The static
 * initializer fills that array when the class is initialized, before any instance is built, so
 * every getter finds its entry.
 */
package app.screen.rows;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ButtonIconHolder extends ModelHolder {
    /**
     * Entry order is row, layoutButton, tvLabel, ivLeft, ivRight, vDragShadow, and each getter's
     * index must equal its entry's position here.
     */
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty layoutButton$delegate;
    public final LazyViewProperty tvLabel$delegate;
    public final LazyViewProperty ivLeft$delegate;
    public final LazyViewProperty ivRight$delegate;
    public final LazyViewProperty vDragShadow$delegate;

    public ButtonIconHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.layoutButton$delegate = this.viewById(R.id.layoutButton);
        this.tvLabel$delegate = this.viewById(R.id.tvLabel);
        this.ivLeft$delegate = this.viewById(R.id.iv_left);
        this.ivRight$delegate = this.viewById(R.id.iv_right);
        this.vDragShadow$delegate = this.viewById(R.id.v_drag_shadow);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    public final TextView getTvLabel() {
        // Example: tvLabel is the third entry, so the index is 2. The cast throws
        // ClassCastException if the view under R.id.tvLabel is of another type.
        return (TextView) this.tvLabel$delegate.getValue(this, viewProperties[2]);
    }

    public final ImageView getIvLeft() {
        return (ImageView) this.ivLeft$delegate.getValue(this, viewProperties[3]);
    }

    public final ImageView getIvRight() {
        return (ImageView) this.ivRight$delegate.getValue(this, viewProperties[4]);
    }

    static {
        // Each string pair gives a property name and its getter's JVM signature. To add a view,
        // append an entry here and use the new index in its getter.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(ButtonIconHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(ButtonIconHolder.class, "layoutButton", "getLayoutButton()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)),
                Reflection.property1(new PropertyReference1Impl(ButtonIconHolder.class, "tvLabel", "getTvLabel()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ButtonIconHolder.class, "ivLeft", "getIvLeft()Landroid/widget/ImageView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ButtonIconHolder.class, "ivRight", "getIvRight()Landroid/widget/ImageView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ButtonIconHolder.class, "vDragShadow", "getVDragShadow()Landroid/view/View;", 0))
        };
        viewProperties = properties;
    }

    /**
     * Reads index 1, the second entry. The getter sits after the static block but pairs with
     * layoutButton$delegate from the constructor.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout getLayoutButton() {
        return (androidx.constraintlayout.widget.ConstraintLayout) layoutButton$delegate.getValue(this, viewProperties[1]);
    }

    public final android.view.View getVDragShadow() {
        return (android.view.View) vDragShadow$delegate.getValue(this, viewProperties[5]);
    }
}
