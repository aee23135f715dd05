package app.pos;

public enum TransactionResult {
    INR
}
