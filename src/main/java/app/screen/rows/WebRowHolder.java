/*
 * Exposes a ViewGroup row and a platform WebView. Each comes from a LazyViewProperty made by the
 * inherited viewById and is read through getValue with its KProperty from viewProperties.
 */
package app.screen.rows;

import android.view.ViewGroup;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class WebRowHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty web$delegate;

    public WebRowHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.web$delegate = this.viewById(R.id.web);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    static {
        // row is 0 and web is 1; getRow and getWeb read those indices.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(WebRowHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(WebRowHolder.class, "web", "getWeb()Landroid/webkit/WebView;", 0))
        };
        viewProperties = properties;
    }

    public final android.webkit.WebView getWeb() {
        // The cast fails if the view under R.id.web is not a WebView or a subclass of it.
        return (android.webkit.WebView) web$delegate.getValue(this, viewProperties[1]);
    }
}
