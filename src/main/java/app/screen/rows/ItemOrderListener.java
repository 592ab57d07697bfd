package app.screen.rows;

import java.util.List;

/**
 * The List parameters are raw, so element types go unchecked at compile time.
 */
public interface ItemOrderListener {

    void onItemMoved(String parentId, int from, int to, List itemIndices);

    void setInitialOrders(String parentId, List itemIndices);
}
