// Stand-in for DragDropSwipeRecyclerView (not served): a RecyclerView that keeps its list orientation, grid counts, item divider and listeners.
package r2;

import android.content.Context;
import android.util.AttributeSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

public class e extends RecyclerView {
    /** Columns per row in a grid list. */
    public int P1 = 1;
    /** Rows per column in a grid list. */
    public int Q1 = 1;
    private d_2 orientation;
    private DividerItemDecoration divider;
    private Object swipeListener;
    private Object scrollListener;
    private Object dragListener;

    public e(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOrientation(d_2 orientation) {
        this.orientation = orientation;
    }

    /** Draws the given drawable between items; null removes the divider. */
    public void setDividerDrawableId(Integer drawableId) {
        if (divider != null) {
            removeItemDecoration(divider);
            divider = null;
        }
        if (drawableId != null) {
            divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            divider.setDrawable(ContextCompat.getDrawable(getContext(), drawableId));
            addItemDecoration(divider);
        }
    }

    public void setSwipeListener(Object listener) {
        this.swipeListener = listener;
    }

    public void setScrollListener(Object listener) {
        this.scrollListener = listener;
    }

    public void setDragListener(Object listener) {
        this.dragListener = listener;
    }
}
