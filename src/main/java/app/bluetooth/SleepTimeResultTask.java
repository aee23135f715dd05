/*
 * When the host has a listener, switches the terminal's card trade mode and then starts a trade
 * with 30. The mode is set first so that it already applies when the trade begins. Any failure is
 * wrapped in a ReaderException for the controller.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import app.pos.Logger;
import app.pos.ReaderException;

public class SleepTimeResultTask implements Runnable {
  public final CallbackHost owner;
  public final boolean success;
  
  public SleepTimeResultTask(CallbackHost host, boolean success) {
    owner = host;
    this.success = success;
  }
  
  @Override
  public void run() {
    if (owner.listener != null)
    {
        CardTransactionHandler handler = (CardTransactionHandler)owner.listener;
        
       try {
        Logger.logMessage("------------onReturnSetSleepTimeResult-----------------");
        handler.terminal.setCardTradeMode(CallbackHost.CardTradeMode.UNALLOWED_LOW_TRADE);
        handler.terminal.startTrade(30);
        	
    } catch (Exception e) {
        new ReaderException(e, " onReturnSetSleepTimeResult", handler.controller);
    }
}
}
}
