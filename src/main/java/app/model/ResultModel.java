package app.model;

/**
 * Result handed to ResultCallback.onResult.
 */
public class ResultModel {
}
