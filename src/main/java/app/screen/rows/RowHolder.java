package app.screen.rows;

import android.view.ViewGroup;

import app.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import util.CodecRegistry;
import kotlin.reflect.KProperty;

/**
 * The smallest holder: one row view typed as ViewGroup, at slot 0 of a one-entry viewProperties
 * array.
 */
public final class RowHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;

    public RowHolder() {
        this.row$delegate = this.viewById(R.id.row);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    static {
        KProperty[] properties = new KProperty[]{
                CodecRegistry.propertyReference(RowHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)
        };
        viewProperties = properties;
    }
}
