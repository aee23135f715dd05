/*
 * Opens the bank list screen on click and hands it the fragment's bank list under the "DataList"
 * key; it is started for a result with the fragment's request code, so the choice comes back to
 * that fragment.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import in.lorvitor.app.activity.BankListScreen;

public class BankListClickListener2 implements View.OnClickListener {

    public final CustomerDetailsFragment screen;

    public BankListClickListener2(CustomerDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(screen.context, BankListScreen.class);
        Bundle extras = new Bundle();
        extras.putParcelableArrayList("DataList", screen.bankList);
        intent.putExtras(extras);
        screen.startActivityForResult(intent, screen.requestCode);
    }
}
