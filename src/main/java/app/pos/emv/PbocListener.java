package app.pos.emv;

/**
 * The item list of a selection dialog of the EMV flow.
 */
public interface PbocListener {
}
