/*
 * Wraps two view delegates, a FrameLayout and a LinearLayout, created from view(int) in the
 * constructor. Each getter passes the matching KProperty from viewProperties to its delegate and
 * then casts the result.
 */
package app.carousel2;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

public final class CarouselContainer extends ModelHolder {
  public final LazyViewProperty flCarousel$delegate;

  public final LazyViewProperty llParent$delegate;

  public CarouselContainer() {
    flCarousel$delegate = view(2131362113);
    llParent$delegate = view(2131362121);
  }

  public static final KProperty[] viewProperties;
  static {

  // Index 0 is flCarousel and index 1 is llParent, the order the getters rely on. llParent uses
  // the same integer as the first view(int) call of every other holder here.
  viewProperties = new KProperty[] {Reflection.property1(new PropertyReference1Impl(CarouselContainer.class, "flCarousel", "getFlCarousel()Landroid/widget/FrameLayout;", 0)), Reflection.property1(new PropertyReference1Impl(CarouselContainer.class, "llParent", "getLlParent()Landroid/widget/LinearLayout;", 0))};}

    public final android.widget.FrameLayout getFlCarousel() {
        return (android.widget.FrameLayout) flCarousel$delegate.getValue(this, viewProperties[0]);
    }

    public final android.widget.LinearLayout getLlParent() {
        return (android.widget.LinearLayout) llParent$delegate.getValue(this, viewProperties[1]);
    }
}
