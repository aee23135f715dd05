package app.model;

/**
 * Receiver of the relationship picked in RelationshipSheet.
 */
public interface SelectionListener {
}
