package app.emi.sdk;

import android.os.Bundle;
import android.os.RemoteException;

import app.emv.EmvHandler;

/**
 * Hands the user's answers to the terminal's EMV kernel: the chosen application (procedure 1)
 * and the answer to a card information confirmation (procedure 3: 0 confirmed, -1 cancelled).
 */
public class KernelChoice {
    public static final int PROCEDURE_SELECT_APP = 1;
    public static final int PROCEDURE_CONFIRM_CARD = 3;

    public final TransactionContext context;

    public KernelChoice(TransactionContext context) {
        this.context = context;
    }

    private EmvHandler kernel() throws RemoteException {
        if (context.emvService == null) {
            throw new RemoteException("EMV kernel not connected");
        }
        return context.emvService;
    }

    public void submitSelection(int index) throws RemoteException {
        Bundle b = new Bundle();
        b.putInt("index", index);
        kernel().runProcedure(PROCEDURE_SELECT_APP, b);
    }

    public void selectItem(int index) throws RemoteException {
        submitSelection(index);
    }

    public void callBackListener(int result) throws RemoteException {
        Bundle b = new Bundle();
        b.putInt("result", result);
        kernel().runProcedure(PROCEDURE_CONFIRM_CARD, b);
    }
}
