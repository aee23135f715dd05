/*
 * Handles a PIN-entry result off the callback host: it validates the PIN block, stores the PIN
 * block and KSN in the controller's tag map, then either asks for an account type or continues the
 * transaction. Any exception, including a missing key in either map, is caught and wrapped in a
 * ReaderException tied to the controller.
 */
package app.bluetooth;

import app.pos.CardTransactionHandler;
import app.pos.Logger;
import app.pos.ReaderException;
import java.util.Hashtable;

public class PinResultTask implements Runnable {
  public final CallbackHost owner;
  public final Hashtable result;
  public PinResultTask(CallbackHost host, Hashtable table) {
    owner = host;
    result = table;
  }
 
  @Override
  public void run() {
      if (owner.listener != null)
          {
            Hashtable decodeData = result;
            CardTransactionHandler handler = (CardTransactionHandler)owner.listener;
            
           try {
            // Only the keys are logged so the PIN block and KSN stay out of the log
            Logger.logMessage("onReturnGetPinResult :--------------------" + decodeData.keySet());
            String encPIN = (String) decodeData.get("pinBlock");
            String maskedPan="";
             // A PIN block counts as present only when it does not start with "0000" and has at
             // least 10 characters; a block of "0000…" becomes null.
             if(!encPIN.startsWith("0000") && encPIN.length() >= 10){
                   encPIN = (String) decodeData.get("pinBlock");
              }else{
                   encPIN = null;
             }
     
            String KSN = (String) decodeData.get("pinKsn");
            java.util.Map<String,String> tagList = handler.controller.getTagMap();
            String strPinStatus =tagList.get("PINStatus");
            // A null PIN block together with PINStatus 1006 is reported as error 1006, and nothing
            // is written to the tag map.
            if(encPIN == null && (strPinStatus.equals(String.valueOf(1006))))
            { 
               handler.controller.handleError(1006);
            }
            else
              {
                 tagList.put("DFAE04", encPIN); /* PIN Block*/
                 tagList.put("DFAE05", KSN); /* KSN*/
                 maskedPan = tagList.get("maskedPAN");
                 // The first six digits of the masked PAN form the BIN; a PAN shorter than six
                 // characters throws and is caught below.
                 maskedPan = maskedPan.substring(0,6);
                 String strMaskedPan="BIN : " + maskedPan + "\n";
               //Get BIN details
             strMaskedPan=strMaskedPan+handler.controller.getBinDetails(maskedPan);

              // Only for HDFC with AccSelection true is the PIN data kept and the account dialog
              // shown; otherwise processing continues straight away.
              if(handler.controller.getBankName().equals("HDFC")
                 && ((Boolean) handler.controller.getBinDetails(maskedPan).get("AccSelection")).equals(Boolean.TRUE))

              {
                  handler.controller.setPinData(decodeData);
                   String[] appsTypeArray= {"Saving","Current","Checking"};
                   handler.controller.showStatus("Select App..");
                   handler.controller.showSelectionDialog(appsTypeArray);
              }
              else 
                {
                  handler.controller.showStatus("Processing...");
                  handler.controller.continueTransaction();
                }

              }
        } catch (Exception e) {
            new ReaderException(e, " ---onReturnGetPinResult", handler.controller);
        }
}
}
}
