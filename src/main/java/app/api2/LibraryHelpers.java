package app.api2;

import java.util.List;

import okhttp3.HttpUrl;

import rx.exceptions.CompositeException;
import rx.exceptions.OnCompletedFailedException;
import rx.exceptions.OnErrorFailedException;
import rx.exceptions.OnErrorNotImplementedException;

/**
 * OkHttp and RxJava 1 helpers that R8 had inlined into RequestPayloads (moved here so that
 * RequestPayloads does not need those libraries; nothing in the app calls them).
 */
public class LibraryHelpers {

    /** Path of the URL, followed by its query when there is one. */
    public static String requestPath(HttpUrl url) {
        // A null query yields the path alone. A non-null but empty query still appends "?". For
        // example, "/a" with "x=1" gives "/a?x=1".
        String path = url.encodedPath();
        String query = url.encodedQuery();
        return query != null ? path + "?" + query : path;
    }

    /** Rethrows a single error as is, or several errors wrapped together. */
    public static void throwIfAny(List<? extends Throwable> errors) {
        if (errors != null && !errors.isEmpty()) {
            // An empty or null list returns normally. Two or more errors are always wrapped in
            // CompositeException, even when every one of them is unchecked.
            if (errors.size() != 1) {
                throw new CompositeException(errors);
            }
            Throwable error = errors.get(0);
            // A single unchecked throwable is rethrown unwrapped, so callers can still catch its
            // own type. Only a checked one is wrapped in RuntimeException.
            if (error instanceof RuntimeException) {
                throw (RuntimeException) error;
            }
            if (error instanceof Error) {
                throw (Error) error;
            }
            throw new RuntimeException(error);
        }
    }

    /** Rethrows errors that must not be swallowed. */
    public static void throwIfFatal(Throwable error) {
        // Any other throwable falls through and the method returns normally, leaving the caller to
        // handle it. VirtualMachineError covers OutOfMemoryError and StackOverflowError.
        // LinkageError covers class loading and linking failures.
        if (error instanceof OnErrorNotImplementedException) {
            throw (OnErrorNotImplementedException) error;
        }
        if (error instanceof OnErrorFailedException) {
            throw (OnErrorFailedException) error;
        }
        if (error instanceof OnCompletedFailedException) {
            throw (OnCompletedFailedException) error;
        }
        if (error instanceof VirtualMachineError) {
            throw (VirtualMachineError) error;
        }
        if (error instanceof ThreadDeath) {
            throw (ThreadDeath) error;
        }
        if (error instanceof LinkageError) {
            throw (LinkageError) error;
        }
    }
}
