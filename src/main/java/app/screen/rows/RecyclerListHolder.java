/*
 * Gives typed access to a ViewGroup row, a description TextView and a RecyclerView. The
 * constructor creates a LazyViewProperty per id through the inherited viewById. Each getter passes
 * its delegate and the KProperty at its index in viewProperties to getValue, then casts the
 * result.
 */
package app.screen.rows;

import android.view.ViewGroup;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class RecyclerListHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty description$delegate;
    public final LazyViewProperty recyclerView$delegate;

    public RecyclerListHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.description$delegate = this.viewById(R.id.description);
        // The RecyclerView is looked up under R.id.rv_section, so its id name differs from the
        // recyclerView field.
        this.recyclerView$delegate = this.viewById(R.id.rv_section);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    static {
        // Order fixes the indices: row 0, description 1, recyclerView 2.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(RecyclerListHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(RecyclerListHolder.class, "description", "getDescription()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(RecyclerListHolder.class, "recyclerView", "getRecyclerView()Landroidx/recyclerview/widget/RecyclerView;", 0))
        };
        viewProperties = properties;
    }

    public final android.widget.TextView getDescription() {
        return (android.widget.TextView) description$delegate.getValue(this, viewProperties[1]);
    }

    public final androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        // Index 2 is the last entry. The cast fails if the view under R.id.rv_section is not a
        // RecyclerView.
        return (androidx.recyclerview.widget.RecyclerView) recyclerView$delegate.getValue(this, viewProperties[2]);
    }
}
