/*
 * Gives typed access to seven views of a row that pairs a description with an image: row and
 * content ViewGroups, a description TextView, a ConstraintLayout around a SimpleDraweeView, a
 * caption TextView and a drag-shadow View. The constructor creates one LazyViewProperty per layout
 * id through the inherited viewById. Each getter passes its delegate and the KProperty at its
 * index in viewProperties to getValue, then casts the result. Getters after the static block read
 * the array the same way as those before it.
 */
package app.screen.rows;

import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ImageContentHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty layoutContent$delegate;
    public final LazyViewProperty description$delegate;
    public final LazyViewProperty layoutImage$delegate;
    public final LazyViewProperty image$delegate;
    public final LazyViewProperty imageCaption$delegate;
    public final LazyViewProperty vDragShadow$delegate;

    public ImageContentHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.layoutContent$delegate = this.viewById(R.id.layoutContent);
        this.description$delegate = this.viewById(R.id.description);
        this.layoutImage$delegate = this.viewById(R.id.layoutImage);
        this.image$delegate = this.viewById(R.id.image);
        this.imageCaption$delegate = this.viewById(R.id.imageCaption);
        this.vDragShadow$delegate = this.viewById(R.id.v_drag_shadow);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    public final SimpleDraweeView getImage() {
        // Example: entries run row 0, layoutContent 1, description 2, layoutImage 3, image 4. So
        // the image reads index 4 here, though ImageCaptionHolder reads index 2 for the same id.
        return (SimpleDraweeView) this.image$delegate.getValue(this, viewProperties[4]);
    }

    public final TextView getImageCaption() {
        // imageCaption follows image at index 5. It shares R.id.imageCaption with
        // ImageCaptionHolder but not that holder's index.
        return (TextView) this.imageCaption$delegate.getValue(this, viewProperties[5]);
    }

    static {
        // Seven entries, one per delegate. Inserting a view anywhere but the end shifts the index
        // of every later getter.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(ImageContentHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageContentHolder.class, "layoutContent", "getLayoutContent()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageContentHolder.class, "description", "getDescription()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageContentHolder.class, "layoutImage", "getLayoutImage()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageContentHolder.class, "image", "getImage()Lcom/facebook/drawee/view/SimpleDraweeView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageContentHolder.class, "imageCaption", "getImageCaption()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageContentHolder.class, "vDragShadow", "getVDragShadow()Landroid/view/View;", 0))
        };
        viewProperties = properties;
    }

    public final android.view.ViewGroup getLayoutContent() {
        return (android.view.ViewGroup) layoutContent$delegate.getValue(this, viewProperties[1]);
    }

    public final android.widget.TextView getDescription() {
        // description is entry 2 and must be a TextView in the layout, or the cast fails.
        return (android.widget.TextView) description$delegate.getValue(this, viewProperties[2]);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout getLayoutImage() {
        return (androidx.constraintlayout.widget.ConstraintLayout) layoutImage$delegate.getValue(this, viewProperties[3]);
    }

    public final android.view.View getVDragShadow() {
        // vDragShadow is the seventh entry, index 6.
        return (android.view.View) vDragShadow$delegate.getValue(this, viewProperties[6]);
    }
}
