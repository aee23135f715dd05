/*
 * One document entry with its type id, description, link, status, and uploaded and selected flags.
 */
package app.model;

public class KycDocument {
    public String status;
    public int documentTypeId;
    public String documentDescription;
    public String documentUrl;
    public boolean uploaded;
    public boolean selected;
}
