/*
 * Binds six views for an image with caption text: a parent and a content View, a ConstraintLayout,
 * a Fresco SimpleDraweeView and two TextViews. The constructor creates one delegate per integer
 * through the inherited view(int), and every getter calls getValue(this, viewProperties[i]) and
 * then casts to its declared type. The getters sit both before and after the static block, but
 * each index is fixed by the array order, not by where the getter appears.
 */
package app.carousel2;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class ImageCaptionItem extends ModelHolder {
  public final LazyViewProperty parent$delegate;

  public final LazyViewProperty content$delegate;

  public final LazyViewProperty layoutImage$delegate;

  public final LazyViewProperty image$delegate;

  public final LazyViewProperty description$delegate;

  public final LazyViewProperty imageCaption$delegate;

  public ImageCaptionItem() {
    parent$delegate = view(2131362121);
    content$delegate = view(2131362115);
    layoutImage$delegate = view(2131362117);
    image$delegate = view(2131362083);
    description$delegate = view(2131361983);
    imageCaption$delegate = view(2131361924);
  }

  /**
   * Index 3 is the image entry here, while ImageCarouselItem2 binds the same integer at index 2,
   * so indices cannot be copied between the two classes.
   */
  public final SimpleDraweeView getImage() {
    return (SimpleDraweeView)image$delegate.getValue(this, viewProperties[3]);
  }

  public final TextView getImageCaption() {
    return (TextView)imageCaption$delegate.getValue(this, viewProperties[5]);
  }

  public static final KProperty[] viewProperties;
  static {

  // The order is parent, content, layoutImage, image, description, imageCaption, so
  // getImageCaption reads entry 5, the sixth element. Inserting an entry earlier would shift every
  // later getter.
  viewProperties = new KProperty[] {Reflection.property1(new PropertyReference1Impl(ImageCaptionItem.class, "parent", "getParent()Landroid/view/View;", 0)), Reflection.property1(new PropertyReference1Impl(ImageCaptionItem.class, "content", "getContent()Landroid/view/View;", 0)), Reflection.property1(new PropertyReference1Impl(ImageCaptionItem.class, "layoutImage", "getLayoutImage()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)), Reflection.property1(new PropertyReference1Impl(ImageCaptionItem.class, "image", "getImage()Lcom/facebook/drawee/view/SimpleDraweeView;", 0)), Reflection.property1(new PropertyReference1Impl(ImageCaptionItem.class, "description", "getDescription()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(ImageCaptionItem.class, "imageCaption", "getImageCaption()Landroid/widget/TextView;", 0))};}

    public final android.view.View getParent() {
        return (android.view.View) parent$delegate.getValue(this, viewProperties[0]);
    }

    public final android.view.View getContent() {
        return (android.view.View) content$delegate.getValue(this, viewProperties[1]);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout getLayoutImage() {
        return (androidx.constraintlayout.widget.ConstraintLayout) layoutImage$delegate.getValue(this, viewProperties[2]);
    }

    public final android.widget.TextView getDescription() {
        return (android.widget.TextView) description$delegate.getValue(this, viewProperties[4]);
    }
}
