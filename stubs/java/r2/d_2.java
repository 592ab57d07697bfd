// Stand-in for DragDropSwipeRecyclerView's ListOrientation (not served): the list shape and its swipe direction.
package r2;

public enum d_2 {
    GRID_LIST_WITH_VERTICAL_SWIPING
}
