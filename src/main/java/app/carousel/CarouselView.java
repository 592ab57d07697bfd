/*
 * A Carousel that can draw a circle or dash page indicator as an item decoration and can swap in a
 * paging snap helper built by LocalSnapHelperFactory. updateSnapHelper always detaches the current
 * helper first. It then builds a new one only while local snapping is on, and it runs on window
 * attach and whenever the snap flag changes. The built helper reads whether an indicator is
 * present when it is built. After setIndicator, the snap helper keeps its old indicator setting
 * until the next updateSnapHelper.
 */
package app.carousel;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.airbnb.epoxy.Carousel;
import com.garnelor.jallelor.model.CarouselPageIndicator;

import kotlin.NoWhenBranchMatchedException;

import org.jetbrains.annotations.Nullable;

/**
 * A carousel with an optional page indicator decoration and optional local snapping.
 */
public final class CarouselView extends Carousel {
    /**
     * The helper this view attached itself; null when local snapping is off or the view has not
     * yet attached.
     */
    public SnapHelper snapHelper;
    /**
     * The decoration currently added to this view, kept so setIndicator can remove it before
     * adding another.
     */
    public RecyclerView.ItemDecoration indicatorDecoration;

    @Nullable
     @Override
     public Carousel.SnapHelperFactory getSnapHelperFactory()
     {
         // While local snapping is on, the local factory replaces the one Carousel supplies; off,
         // the carousel does not snap (Carousel would attach its global default once it is built).
         if (localSnapEnabled) {
             return new LocalSnapHelperFactory(this);
         }
         return null;
    }

    public boolean localSnapEnabled;

    public CarouselView(Context context) {
        super(context);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebuilding here means the helper reflects the indicator and snap flag as they stand when
        // the view reaches the window.
        updateSnapHelper();
    }

    public final void setIndicator(@Nullable CarouselPageIndicator carouselPageIndicator)
    {
         // The old decoration is removed first so that repeated calls never stack two indicators;
         // passing null just clears it.
         RecyclerView.ItemDecoration previousDecoration = indicatorDecoration;
         if (previousDecoration != null) {
             removeItemDecoration(previousDecoration);
         }
         indicatorDecoration = null;
         if (carouselPageIndicator != null) {
              CarouselPageIndicator.CarouselPageIndicatorType type =
                      CarouselPageIndicator.CarouselPageIndicatorType.Companion.getType(carouselPageIndicator.getType());
              RecyclerView.ItemDecoration indicatorView;
              switch (type) {
                    case CIRCLE:
                        indicatorView = new CircleIndicatorDecoration(carouselPageIndicator);
                        // Index -1 appends the decoration after any decorations already present.
                        addItemDecoration(indicatorView, -1);
                        break;
                    case DASH:
                        indicatorView = new LineIndicatorDecoration(carouselPageIndicator);
                        addItemDecoration(indicatorView, -1);
                        break;
                    default:
                        // Any type other than CIRCLE or DASH throws here, leaving
                        // indicatorDecoration null because it was cleared above.
                        throw new NoWhenBranchMatchedException();
              }
              indicatorDecoration = indicatorView;
         }
    }

    public final void setLocalSnap(boolean flag)
    {
         // An unchanged flag returns early, so the snap helper is not torn down and rebuilt
         // needlessly.
         if (localSnapEnabled == flag) { return; }
         localSnapEnabled = flag;
         updateSnapHelper();
     }

    public final void updateSnapHelper()
    {
        SnapHelper currentSnapHelper = snapHelper;
        if (currentSnapHelper != null) {
             // Detaching before attaching a new helper matters because SnapHelper refuses to
             // attach to a RecyclerView that already has an on-fling listener set.
             currentSnapHelper.attachToRecyclerView(null);
             snapHelper = null;
        }

        if (localSnapEnabled) {
            Carousel.SnapHelperFactory snapHelperFactory = getSnapHelperFactory();
            if (snapHelperFactory != null) {
                getContext();
                snapHelper = snapHelperFactory.buildSnapHelper(getContext());
                snapHelper.attachToRecyclerView(this);
            }
        }
    }
}
