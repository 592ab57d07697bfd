// Stand-in for DragDropSwipeRecyclerView's DragDropSwipeAdapter (not served): an adapter over the mutable item list that drags reorder.
package r2;

import androidx.recyclerview.widget.RecyclerView;
import java.util.List;

public abstract class c_2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The items in their shown order; moves swap entries here. */
    public final List b;

    protected c_2(List items) {
        this.b = items;
    }

    @Override
    public int getItemCount() {
        return b.size();
    }
}
