package app.pos;

public class ActionEvents {
    public enum TransactionType {
        SALE
    }
}
