package app.carousel;

import android.content.Context;

import androidx.recyclerview.widget.SnapHelper;

import app.jallelor.ui.PagingSnapHelper;

import com.airbnb.epoxy.Carousel;

/**
 * A snap helper factory that creates a {@link PagingSnapHelper}.
 */
public final class LocalSnapHelperFactory extends Carousel.SnapHelperFactory {
    public final CarouselView carousel;

    public LocalSnapHelperFactory(CarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public final SnapHelper buildSnapHelper(Context context) {
          // The flag passed to PagingSnapHelper is whether the carousel has an indicator
          // decoration at the moment the helper is built.
          return new PagingSnapHelper(carousel.indicatorDecoration != null);
     }
}
