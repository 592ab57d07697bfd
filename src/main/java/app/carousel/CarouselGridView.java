/*
 * A Carousel whose layout manager is a vertical, non-reversed GridLayoutManager starting with one
 * span. The span count can be changed later through setSpanCount.
 */
package app.carousel;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.epoxy.Carousel;

/**
 * Grid version of {@link CarouselView}: a carousel laid out by a {@link GridLayoutManager}.
 */
public final class CarouselGridView extends Carousel {
    @Override
    public final RecyclerView.LayoutManager createLayoutManager() {
        getContext();
        // Starts with a single span, so items stack in one column until setSpanCount changes it.
        return new GridLayoutManager(getContext(), 1, RecyclerView.VERTICAL, false);
    }

    public final void setSpanCount(int spanCount)
    {
        // Before a layout manager is installed this returns null and the new span count is not
        // applied or kept. The cast relies on createLayoutManager having supplied a
        // GridLayoutManager.
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager != null) {
            ((GridLayoutManager) layoutManager).setSpanCount(spanCount);
        }
    }

    public CarouselGridView(Context context) {
        super(context);
    }
}
