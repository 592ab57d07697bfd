/*
 * Binds the views of one selectable option (a LinearLayout parent, a ConstraintLayout image frame,
 * a Fresco SimpleDraweeView image, a caption and a text view), each resolved by id through a
 * delegate from the inherited viewProperty. On a click, OptionSelectListener reads this holder and
 * passes the parent, the text view or the image to RichOptionInputModel.isSelectable, depending on
 * its kind.
 */
package app.functional.input;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import com.garnelor.jallelor.R;

import kotlin.reflect.KProperty;

public final class ImageOptionHolder extends ModelHolder {
    /**
     * The getters rely on these positions: 0 is the parent, 1 the image frame, 2 the image, 3 the
     * caption and 4 the text. Adding a view needs both a new entry here and a getter that reads
     * its index.
     */
    public static final KProperty[] properties = {Reflection.property1(new PropertyReference1Impl(ImageOptionHolder.class, "llParent", "getLlParent()Landroid/widget/LinearLayout;", 0)), Reflection.property1(new PropertyReference1Impl(ImageOptionHolder.class, "clImage", "getClImage()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)), Reflection.property1(new PropertyReference1Impl(ImageOptionHolder.class, "ivImage", "getIvImage()Lcom/facebook/drawee/view/SimpleDraweeView;", 0)), Reflection.property1(new PropertyReference1Impl(ImageOptionHolder.class, "tvCaption", "getTvCaption()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(ImageOptionHolder.class, "tvText", "getTvText()Landroid/widget/TextView;", 0))};
    public final LazyViewProperty llParent$delegate = viewProperty(R.id.layout_image_option);
    public final LazyViewProperty clImage$delegate = viewProperty(R.id.cl_image);
    public final LazyViewProperty ivImage$delegate = viewProperty(R.id.iv_image);
    public final LazyViewProperty tvCaption$delegate = viewProperty(R.id.tv_caption);
    public final LazyViewProperty tvText$delegate = viewProperty(R.id.option_tv_text);

    public final ConstraintLayout getClImage() {
        return (ConstraintLayout) this.clImage$delegate.getValue(this, properties[1]);
    }

    public final SimpleDraweeView getIvImage() {
        return (SimpleDraweeView) this.ivImage$delegate.getValue(this, properties[2]);
    }

    public final LinearLayout getLlParent() {
        return (LinearLayout) this.llParent$delegate.getValue(this, properties[0]);
    }

    public final TextView getTvCaption() {
        return (TextView) this.tvCaption$delegate.getValue(this, properties[3]);
    }

    public final TextView getTvText() {
        return (TextView) this.tvText$delegate.getValue(this, properties[4]);
    }
}
