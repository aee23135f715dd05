package app.model;

/**
 * One stored shop photo of the user (ResponseParser.parseMaterialDocuments): its address, its
 * kind (Front, Side, Interior), when it was stored and its ids; selected/uploaded are the upload
 * screen's state for it.
 */
public class B2bDocument {
    public String url;
    public String type;
    public String date;
    public String imageId;
    public String documentId;
    public String isUpload;
    public boolean selected;
    public boolean uploaded;

    public B2bDocument() {
    }

    public B2bDocument(String url, String type, String date, String imageId, String documentId, String isUpload) {
        this.url = url;
        this.type = type;
        this.date = date;
        this.imageId = imageId;
        this.documentId = documentId;
        this.isUpload = isUpload;
    }
}
