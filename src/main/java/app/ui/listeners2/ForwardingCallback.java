/*
 * Relays completion from a DoneCallback to PaymentScreenFragment.handleDone, passing the fragment
 * given at construction.
 */
package app.ui.listeners2;

import app.callbacks.DoneCallback;

public class ForwardingCallback implements DoneCallback {
  public final PaymentScreenFragment handler;

  public ForwardingCallback(PaymentScreenFragment paymentScreenFragment) {
    this.handler = paymentScreenFragment;
  }

  @Override
  public void onDone() {
    PaymentScreenFragment.handleDone(handler);
  }
}
