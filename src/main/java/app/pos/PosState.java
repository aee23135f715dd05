package app.pos;

public class PosState {
}
