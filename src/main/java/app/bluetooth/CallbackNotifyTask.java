/*
 * Holds a callback host and a map as a Runnable whose run, when the host has a listener, only
 * casts it to CardTransactionHandler, so a wrong listener type throws ClassCastException.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import java.util.HashMap;
import java.util.Objects;

public class CallbackNotifyTask implements Runnable {
  public final CallbackHost owner;
  public final HashMap pinSalt;
  
  public CallbackNotifyTask(CallbackHost host, HashMap map) {
    owner = host;
    pinSalt = map;
  }
  
  @Override
  public void run() {
    if (owner.listener != null) {
        Objects.requireNonNull((CardTransactionHandler)owner.listener);
    }
  }
}
