package app.model;

/**
 * One shop photo of the document upload screen (Front, Side, Interior): the stored document it
 * came from and its upload state on this screen.
 */
public class UploadDocument {
    public String url;
    public String type;
    public String name;
    public String status;
    public String remark;
    public int documentId;
    public String isUpload;
    public String imageId;
    public String isCancel;

    public UploadDocument() {
    }

    public UploadDocument(String url, String type, String name, String status, String remark,
                          String isUpload, int documentId, String isCancel) {
        this.url = url;
        this.type = type;
        this.name = name;
        this.status = status;
        this.remark = remark;
        this.isCancel = isCancel;
        this.documentId = documentId;
        this.isUpload = isUpload;
    }
}
