package app.model;

/**
 * Receiver of the item picked in RelationshipSheet.
 */
public interface SelectionListener {
    void onSelected(ListItem item);
}
