package app.model;

public class B2bDocument {
    public String documentUrl;
    public String materialName;
    public String insertedOn;
    public String imageId;
    public String documentId;
    public String isUpload;

    public B2bDocument() {
    }

    public B2bDocument(String documentUrl, String materialName, String insertedOn, String imageId, String documentId, String isUpload) {
        this.documentUrl = documentUrl;
        this.materialName = materialName;
        this.insertedOn = insertedOn;
        this.imageId = imageId;
        this.documentId = documentId;
        this.isUpload = isUpload;
    }
}
