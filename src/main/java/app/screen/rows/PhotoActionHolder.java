/*
 * Gives typed access to the views of a row: a ViewGroup, a description TextView, a
 * SimpleDraweeView image, two Buttons and a drag-shadow View. The constructor gets a
 * LazyViewProperty for each view from the inherited viewById. Each getter passes its delegate and
 * the KProperty at a fixed index of viewProperties to getValue, then casts the result. Nothing
 * here attaches listeners to the buttons; the class only finds views.
 */
package app.screen.rows;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garnelor.jallelor.R;
import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PhotoActionHolder extends ModelHolder {
    public static final KProperty[] viewProperties;

    public final LazyViewProperty row$delegate;
    public final LazyViewProperty description$delegate;
    public final LazyViewProperty image$delegate;
    public final LazyViewProperty pickImageButton$delegate;
    public final LazyViewProperty takePhotoButton$delegate;
    public final LazyViewProperty vDragShadow$delegate;

    public PhotoActionHolder() {
        this.row$delegate = this.viewById(R.id.row);
        this.description$delegate = this.viewById(R.id.description);
        // Unlike every other lookup in this class, the image view is found by a numeric literal
        // rather than an R.id constant.
        this.image$delegate = this.viewById(2131362349);
        this.pickImageButton$delegate = this.viewById(R.id.pickImageButton);
        this.takePhotoButton$delegate = this.viewById(R.id.takePhotoButton);
        this.vDragShadow$delegate = this.viewById(R.id.v_drag_shadow);
    }

    public final ViewGroup getRow() {
        return (ViewGroup) this.row$delegate.getValue(this, viewProperties[0]);
    }

    public final TextView getDescription() {
        return (TextView) this.description$delegate.getValue(this, viewProperties[1]);
    }

    public final Button getPickImageButton() {
        // Index 3, because image sits at 2, between description and the two buttons.
        return (Button) this.pickImageButton$delegate.getValue(this, viewProperties[3]);
    }

    public final Button getTakePhotoButton() {
        // takePhotoButton follows at index 4.
        return (Button) this.takePhotoButton$delegate.getValue(this, viewProperties[4]);
    }

    static {
        // Six entries whose positions are the getters' indices, from row at 0 through vDragShadow
        // at 5.
        KProperty[] properties = new KProperty[]{
                Reflection.property1(new PropertyReference1Impl(PhotoActionHolder.class, "row", "getRow()Landroid/view/ViewGroup;", 0)),
                Reflection.property1(new PropertyReference1Impl(PhotoActionHolder.class, "description", "getDescription()Landroid/widget/TextView;", 0)),
                Reflection.property1(new PropertyReference1Impl(PhotoActionHolder.class, "image", "getImage()Lcom/facebook/drawee/view/SimpleDraweeView;", 0)),
                Reflection.property1(new PropertyReference1Impl(PhotoActionHolder.class, "pickImageButton", "getPickImageButton()Landroid/widget/Button;", 0)),
                Reflection.property1(new PropertyReference1Impl(PhotoActionHolder.class, "takePhotoButton", "getTakePhotoButton()Landroid/widget/Button;", 0)),
                Reflection.property1(new PropertyReference1Impl(PhotoActionHolder.class, "vDragShadow", "getVDragShadow()Landroid/view/View;", 0))
        };
        viewProperties = properties;
    }

    public final com.facebook.drawee.view.SimpleDraweeView getImage() {
        // Reads index 2. The cast requires a SimpleDraweeView at the looked-up id.
        return (com.facebook.drawee.view.SimpleDraweeView) image$delegate.getValue(this, viewProperties[2]);
    }

    public final android.view.View getVDragShadow() {
        // vDragShadow is index 5, the last entry.
        return (android.view.View) vDragShadow$delegate.getValue(this, viewProperties[5]);
    }
}
