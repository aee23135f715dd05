package app.model;

public class ListItem {
    public String relationId;
    public String relation;

    public ListItem() {
    }

    public ListItem(String relationId, String relation) {
        this.relationId = relationId;
        this.relation = relation;
    }
}
