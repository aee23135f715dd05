/*
 * Its constructor writes the wrapped exception's stack trace, message and function name to the
 * terminal log in encrypted form. It then sends an MD34 failure result.
 */
package app.pos;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ReaderException extends Exception {

	public ReaderException(final Exception ex, final String function, PosApplication terminal) {
		final StringWriter sw = new StringWriter();
		final PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		try {
			String errLog = "Exception is: " + ByteUtils.encrypt("LOG_ENCRYPTION_KEY_PLACEHOLDER", ( sw.toString()+"\nreaderlib_v_1.1.0.0007.01\n"+ ex.getMessage()+" "+function));
			terminal.writeLog(errLog);
			Logger.logMessage("stackTrace:::::::" + sw);
		} catch (Exception e) {
			Logger.logException(e);
		}
		terminal.sendResultObject("ReaderException", Boolean.FALSE, "MD34", terminal.getErrorMessage("MD34"), "", "", null);
	}
}
