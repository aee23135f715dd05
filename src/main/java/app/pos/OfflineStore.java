package app.pos;

public class OfflineStore {
}
