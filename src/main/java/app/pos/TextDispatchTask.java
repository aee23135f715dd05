/*
 * Sets the terminal's posTxnId to the given text, then calls postHandler.handleMessage directly
 * with a message whose what is 2, so it runs on the calling thread rather than being queued.
 */
package app.pos;

import android.os.Message;

public class TextDispatchTask implements Runnable {

	public final PosApplication terminal;
	public final String text;
	public TextDispatchTask(PosApplication terminal, String text) {
		this.terminal = terminal;
		this.text = text;
	}

	@Override
	public void run() {
		final Message msg = new Message();
		msg.what = 2;
		terminal.posTxnId = text;
		terminal.postHandler.handleMessage(msg);
	}
}
