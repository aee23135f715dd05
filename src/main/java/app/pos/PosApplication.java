package app.pos;

public class PosApplication {
}
