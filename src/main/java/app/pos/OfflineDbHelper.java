package app.pos;

public class OfflineDbHelper {
}
