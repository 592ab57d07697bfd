/*
 * Holds five view delegates for a carousel button item. The constructor asks the inherited
 * view(int) for one LazyViewProperty per integer, and each getter reads its delegate with
 * getValue(this, viewProperties[i]) and casts the result to the declared widget type. The static
 * viewProperties array supplies the Kotlin property objects, so index i in a getter must name the
 * same property as entry i of that array.
 */
package app.carousel2;

import android.widget.ImageView;
import android.widget.TextView;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class CarouselButtonItem extends ModelHolder {
  public final LazyViewProperty layoutParent$delegate;

  public final LazyViewProperty layoutButton$delegate;

  public final LazyViewProperty tvLabel$delegate;

  public final LazyViewProperty ivLeft$delegate;

  public final LazyViewProperty ivRight$delegate;

  /**
   * The integers and their order match CarouselLabelItem, and the first one is also the first
   * integer passed to view(int) by every other holder in this package.
   */
  public CarouselButtonItem() {
    layoutParent$delegate = view(2131362121);
    layoutButton$delegate = view(2131362112);
    tvLabel$delegate = view(2131362470);
    ivLeft$delegate = view(2131362102);
    ivRight$delegate = view(2131362104);
  }

  /**
   * If the delegate yields a view that is not a TextView, the cast throws ClassCastException; the
   * two ImageView getters below behave the same way.
   */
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

  // Entries 0 to 4 are layoutParent, layoutButton, tvLabel, ivLeft and ivRight, each with its
  // getter's JVM signature. Reordering them would make getters such as getIvRight, which uses
  // index 4, pass another property's object to its delegate.
  viewProperties = new KProperty[] {Reflection.property1(new PropertyReference1Impl(CarouselButtonItem.class, "layoutParent", "getLayoutParent()Landroid/view/View;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselButtonItem.class, "layoutButton", "getLayoutButton()Landroidx/constraintlayout/widget/ConstraintLayout;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselButtonItem.class, "tvLabel", "getTvLabel()Landroid/widget/TextView;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselButtonItem.class, "ivLeft", "getIvLeft()Landroid/widget/ImageView;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselButtonItem.class, "ivRight", "getIvRight()Landroid/widget/ImageView;", 0))};}

    public final android.view.View getLayoutParent() {
        return (android.view.View) layoutParent$delegate.getValue(this, viewProperties[0]);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout getLayoutButton() {
        return (androidx.constraintlayout.widget.ConstraintLayout) layoutButton$delegate.getValue(this, viewProperties[1]);
    }
}
