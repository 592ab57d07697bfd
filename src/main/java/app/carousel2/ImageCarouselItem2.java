/*
 * Holds four view delegates that share their integers with the parent, layoutImage, image and
 * imageCaption delegates of ImageCaptionItem, without the content and description views. Each
 * getter passes this and its viewProperties entry to the delegate's getValue and casts the result,
 * so a view of another type makes the cast throw ClassCastException.
 */
package app.carousel2;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

/**
 * Binds four views: parent, layoutImage, image and imageCaption.
 */
public final class ImageCarouselItem2 extends ModelHolder {
  public final LazyViewProperty parent$delegate;

  public final LazyViewProperty layoutImage$delegate;

  public final LazyViewProperty image$delegate;

  public final LazyViewProperty imageCaption$delegate;

  /**
   * The assignment order here matches the viewProperties order, parent through imageCaption at
   * indices 0 to 3.
   */
  public ImageCarouselItem2() {
    parent$delegate = view(2131362121);
    layoutImage$delegate = view(2131362117);
    image$delegate = view(2131362083);
    imageCaption$delegate = view(2131361924);
  }

  public final android.view.View getParent() {
    return (android.view.View)parent$delegate.getValue(this, viewProperties[0]);
  }

  public final androidx.constraintlayout.widget.ConstraintLayout getLayoutImage() {
    return (androidx.constraintlayout.widget.ConstraintLayout)layoutImage$delegate.getValue(this, viewProperties[1]);
  }

  public final SimpleDraweeView getImage() {
    return (SimpleDraweeView)image$delegate.getValue(this, viewProperties[2]);
  }

  public final TextView getImageCaption() {
    return (TextView)imageCaption$delegate.getValue(this, viewProperties[3]);
  }

  public static final KProperty[] viewProperties;
  static {

  // With no content entry, image sits at index 2 and imageCaption at index 3, one and two lower
  // than in ImageCaptionItem.
  viewProperties = new KProperty[] {Reflection.property1(new PropertyReference1Impl(ImageCarouselItem2.class, "parent", "getParent()Landroid/view/View;", 0)), Reflection.property1(new PropertyReference1Impl(ImageCarouselItem2.class, "layoutImage", "getLayoutImage()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)), Reflection.property1(new PropertyReference1Impl(ImageCarouselItem2.class, "image", "getImage()Lcom/facebook/drawee/view/SimpleDraweeView;", 0)), Reflection.property1(new PropertyReference1Impl(ImageCarouselItem2.class, "imageCaption", "getImageCaption()Landroid/widget/TextView;", 0))};}
}
