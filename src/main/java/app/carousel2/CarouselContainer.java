package app.carousel2;

import app.base.LazyViewProperty;
import app.base.ModelHolder;
import app.util.CodecRegistry;

import kotlin.reflect.KProperty;

/**
 * Binds two views and has no getters, so the delegates are reached only through the public fields.
 */
public final class CarouselContainer extends ModelHolder {
  public final LazyViewProperty flCarousel$delegate;

  public final LazyViewProperty llParent$delegate;

  public CarouselContainer() {
    flCarousel$delegate = view(2131362113);
    llParent$delegate = view(2131362121);
  }

  public static final KProperty[] viewProperties;
  static {

  // Entry 0 is flCarousel and entry 1 is llParent, matching the order in which the delegates are
  // created.
  viewProperties = new KProperty[] {CodecRegistry.property(CarouselContainer.class, "flCarousel", "getFlCarousel()Landroid/widget/FrameLayout;", 0), CodecRegistry.property(CarouselContainer.class, "llParent", "getLlParent()Landroid/widget/LinearLayout;", 0)};}
}
