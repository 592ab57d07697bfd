/*
 * Declares the same five view delegates as CarouselButtonItem, built from the same five integers
 * in the same order, but with getters only for the label and the two images. Each getter passes
 * this and the KProperty at its index in viewProperties to the delegate's getValue and casts the
 * result. The array order and the getter indices must therefore change together.
 */
package app.carousel2;

import android.widget.ImageView;
import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class CarouselLabelItem extends ModelHolder {
  public final LazyViewProperty layoutParent$delegate;

  public final LazyViewProperty layoutButton$delegate;

  public final LazyViewProperty tvLabel$delegate;

  public final LazyViewProperty ivLeft$delegate;

  public final LazyViewProperty ivRight$delegate;

  public CarouselLabelItem() {
    layoutParent$delegate = view(2131362121);
    layoutButton$delegate = view(2131362112);
    tvLabel$delegate = view(2131362470);
    ivLeft$delegate = view(2131362102);
    ivRight$delegate = view(2131362104);
  }

  public final TextView getTvLabel() {
    return (TextView)tvLabel$delegate.getValue(this, viewProperties[2]);
  }

  public final ImageView getIvLeft() {
    return (ImageView)ivLeft$delegate.getValue(this, viewProperties[3]);
  }

  public final ImageView getIvRight() {
    return (ImageView)ivRight$delegate.getValue(this, viewProperties[4]);
  }

  public static final KProperty[] viewProperties;
  static {

  // Entry names and signatures still list getLayoutParent and getLayoutButton at indices 0 and 1.
  // This keeps tvLabel, ivLeft and ivRight at 2, 3 and 4, as the getters above expect.
  viewProperties = new KProperty[] {Reflection.property1(new PropertyReference1Impl(CarouselLabelItem.class, "layoutParent", "getLayoutParent()Landroid/view/View;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselLabelItem.class, "layoutButton", "getLayoutButton()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselLabelItem.class, "tvLabel", "getTvLabel()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselLabelItem.class, "ivLeft", "getIvLeft()Landroid/widget/ImageView;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselLabelItem.class, "ivRight", "getIvRight()Landroid/widget/ImageView;", 0))};}
}
