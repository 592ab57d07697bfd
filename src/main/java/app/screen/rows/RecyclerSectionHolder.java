/*
 * Exposes a ViewGroup row, a description TextView and a RecyclerView, using the same ids and index
 * order as RecyclerListHolder. The constructor creates the delegates through the inherited
 * viewById. Each getter passes its delegate and its KProperty from viewProperties to getValue,
 * then casts the result.
 */
package app.screen.rows;

import android.view.ViewGroup;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RecyclerSectionHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty description$delegate;
    public final LazyViewProperty recyclerView$delegate;

    public RecyclerSectionHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.description$delegate = this.viewById(R.id.description);
        // The id is R.id.rv_section, not one named after the field.
        this.recyclerView$delegate = this.viewById(R.id.rv_section);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    static {
        // Order fixes the indices: row 0, description 1, recyclerView 2, matching the three
        // getters.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(RecyclerSectionHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(RecyclerSectionHolder.class, "description", "getDescription()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(RecyclerSectionHolder.class, "recyclerView", "getRecyclerView()Landroidx/recyclerview/widget/RecyclerView;", 0))
        };
        viewProperties = properties;
    }

    public final android.widget.TextView getDescription() {
        // Index 1; the view must be a TextView for the cast to succeed.
        return (android.widget.TextView) description$delegate.getValue(this, viewProperties[1]);
    }

    public final androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return (androidx.recyclerview.widget.RecyclerView) recyclerView$delegate.getValue(this, viewProperties[2]);
    }
}
