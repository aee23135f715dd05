package app.ui.listeners2;

import app.model.ListItem;
import app.model.SelectionListener;

/**
 * Only stores its CustomerDetailsFragment2; it declares no methods of its own.
 */
public class StateHolder implements SelectionListener {
    public final CustomerDetailsFragment2 fragment;

    public StateHolder(CustomerDetailsFragment2 fragment) {
        this.fragment = fragment;
    }

    /** Keeps the relation picked in RelationshipSheet as the nominee relation of the form and shows it. */
    @Override
    public void onSelected(ListItem item) {
        fragment.relationId = item.relationId;
        fragment.nomineeRelationInput.setText(item.relation);
    }
}
