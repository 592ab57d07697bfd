/*
 * Gives typed access to a ViewGroup row, a material-components TabLayout and a TextView. The
 * constructor creates one LazyViewProperty per id through the inherited viewById. Each getter
 * hands its delegate and the KProperty at its index in viewProperties to getValue, then casts the
 * result.
 */
package app.screen.rows;

import com.google.android.material.tabs.TabLayout;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TabLayoutHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty tabLayout$delegate;
    public final LazyViewProperty text$delegate;

    public TabLayoutHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.tabLayout$delegate = this.viewById(R.id.tabLayout);
        this.text$delegate = this.viewById(R.id.text);
    }

    public final TabLayout getTabLayout() {
        // Index 1. The cast requires the view under R.id.tabLayout to be a TabLayout.
        return (TabLayout) this.tabLayout$delegate.getValue(this, viewProperties[1]);
    }

    static {
        // Order fixes the indices: row 0, tabLayout 1, text 2.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(TabLayoutHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(TabLayoutHolder.class, "tabLayout", "getTabLayout()Lcom/google/android/material/tabs/TabLayout;", 0)),
                Reflection.property1(new PropertyReference1Impl(TabLayoutHolder.class, "text", "getText()Landroid/widget/TextView;", 0))
        };
        viewProperties = properties;
    }

    public final android.view.ViewGroup getRow() {
        // Index 0, even though this getter appears after the static block; a getter's place in the
        // file does not affect its index.
        return (android.view.ViewGroup) row$delegate.getValue(this, viewProperties[0]);
    }

    public final android.widget.TextView getText() {
        // text is the last entry, index 2, and must be a TextView in the layout.
        return (android.widget.TextView) text$delegate.getValue(this, viewProperties[2]);
    }
}
