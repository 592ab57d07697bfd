package app.screen.rows;

import com.garnelor.jallelor.model.OnGridItemOrderChangedEvent;

import java.util.List;

/**
 * Receives a grid row's item order: the events of a move, and the order shown first.
 */
public interface ItemOrderListener {

    void onItemMoved(String parentId, int from, int to, List<OnGridItemOrderChangedEvent> itemIndices);

    void setInitialOrders(String parentId, List<String> itemIndices);
}
