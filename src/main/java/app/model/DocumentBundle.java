/*
 * Groups a list of MaterialDocument and a list of B2bDocument for use together.
 */
package app.model;

import java.util.ArrayList;

public class DocumentBundle {
    public ArrayList<MaterialDocument> materialDocuments;
    public ArrayList<B2bDocument> b2bDocuments;

    public DocumentBundle() {
    }

    /**
     * Stores the given lists themselves, not copies, so later changes to either list show through
     * this object.
     */
    public DocumentBundle(ArrayList<MaterialDocument> materialDocuments, ArrayList<B2bDocument> b2bDocuments) {
        this.materialDocuments = materialDocuments;
        this.b2bDocuments = b2bDocuments;
    }
}
