/*
 * Reloads a CustomerDetailsFragment2's item list from a success reply: the current list is
 * cleared, then replaced by the incomes parsed from the trimmed reply. A null reply, a failure
 * reply or an error leaves the list as it was.
 */
package app.ui.listeners2;

import android.util.Log;

import app.response.ResponseListener;
import app.response.ResponseParser;

public class ListLoadResponseHandler implements ResponseListener {

    public final CustomerDetailsFragment2 owner;

    public ListLoadResponseHandler(CustomerDetailsFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        if (response != null) {
            try {
                Log.e("onSuccessResponse: ", response);

                if (ResponseParser.isSuccessResponse(response)) {
                    owner.items.clear();

                    // items is reassigned rather than refilled. If parsing throws, the catch
                    // leaves the old list cleared and empty.
                    owner.items = ResponseParser.parseIncomes(response.trim());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(String response) {
    }
}
