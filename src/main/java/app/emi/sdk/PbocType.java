package app.emi.sdk;

/**
 * The choices of an application selection dialog of the EMV flow.
 */
public interface PbocType {
}
