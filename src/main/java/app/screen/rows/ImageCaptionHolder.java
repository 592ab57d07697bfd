/*
 * Gives typed access to five views of an image row: a ViewGroup row, a ConstraintLayout around the
 * image, a SimpleDraweeView, a caption TextView and a drag-shadow View. The constructor gets a
 * LazyViewProperty for each view from the inherited viewById. Each getter passes that delegate
 * with the KProperty at its fixed index in viewProperties to getValue, then casts the result.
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

public final class ImageCaptionHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty layoutImage$delegate;
    public final LazyViewProperty image$delegate;
    public final LazyViewProperty imageCaption$delegate;
    public final LazyViewProperty vDragShadow$delegate;

    public ImageCaptionHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.layoutImage$delegate = this.viewById(R.id.layoutImage);
        this.image$delegate = this.viewById(R.id.image);
        this.imageCaption$delegate = this.viewById(R.id.imageCaption);
        this.vDragShadow$delegate = this.viewById(R.id.v_drag_shadow);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    public final SimpleDraweeView getImage() {
        // Index 2 is the image because layoutImage sits at 1, between row and image. The cast
        // requires the R.id.image view to be a SimpleDraweeView.
        return (SimpleDraweeView) this.image$delegate.getValue(this, viewProperties[2]);
    }

    public final TextView getImageCaption() {
        return (TextView) this.imageCaption$delegate.getValue(this, viewProperties[3]);
    }

    static {
        // Five entries in the order row, layoutImage, image, imageCaption, vDragShadow. Inserting
        // one anywhere but the end shifts every later getter's index.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(ImageCaptionHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageCaptionHolder.class, "layoutImage", "getLayoutImage()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageCaptionHolder.class, "image", "getImage()Lcom/facebook/drawee/view/SimpleDraweeView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageCaptionHolder.class, "imageCaption", "getImageCaption()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(ImageCaptionHolder.class, "vDragShadow", "getVDragShadow()Landroid/view/View;", 0))
        };
        viewProperties = properties;
    }

    /**
     * Index 1 belongs to layoutImage. This getter and the one below follow the array order, not
     * their place in the file.
     */
    public final androidx.constraintlayout.widget.ConstraintLayout getLayoutImage() {
        return (androidx.constraintlayout.widget.ConstraintLayout) layoutImage$delegate.getValue(this, viewProperties[1]);
    }

    public final android.view.View getVDragShadow() {
        // vDragShadow is the last of five entries, hence index 4.
        return (android.view.View) vDragShadow$delegate.getValue(this, viewProperties[4]);
    }
}
