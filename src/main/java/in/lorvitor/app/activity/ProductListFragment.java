package in.lorvitor.app.activity;

import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import app.AppConstants;
import app.api2.RequestPayloads;
import app.model.Product;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * A tab of AddServiceScreen listing products or services the user can buy. A tap asks for
 * confirmation and then buys the item by amount (purchaseProductUrl); the result is shown in a
 * status dialog and the list reloads.
 */
public abstract class ProductListFragment extends ServerListFragment {

    /** Whether tapping an item offers to buy it. */
    public boolean purchasable() {
        return true;
    }

    @Override
    public ArrayList<Row> parseRows(String response) {
        ArrayList<Row> result = new ArrayList<>();
        ArrayList<Product> products = ResponseParser.getRewardProducts(response);
        if (products != null) {
            for (Product p : products) {
                String name = !text(p.productName).isEmpty() ? p.productName : text(p.name);
                result.add(new Row(p, name, text(p.serviceName), text(p.description),
                        String.format(Locale.US, "\u20B9 %.2f", p.amount)));
            }
        }
        return result;
    }

    @Override
    public void onRowClicked(final Row row) {
        if (!purchasable()) {
            return;
        }
        final Product product = (Product) row.item;
        new AlertDialog.Builder(context)
                .setTitle("Buy " + row.title)
                .setMessage("Pay " + row.value + " from your wallet?")
                .setPositiveButton("Buy", (dialog, which) -> purchase(product))
                .setNegativeButton("Cancel", null)
                .show();
    }

    public void purchase(Product product) {
        try {
            new PreferenceStore(context);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + PreferenceStore.getUserToken());
            headers.put("x-data-enc-cred", PreferenceStore.getUserRandom());
            HashMap<String, String> params = new HashMap<>();
            String body = RequestPayloads.productPurchasePayload(product.productId, product.coins, product.amount,
                    false, true, product.isAddressRequire, "", "app");
            Log.e(getClass().getSimpleName(), "purchase body: " + body);
            progressBar.setVisibility(android.view.View.VISIBLE);
            ApiClient.request(context, AppConstants.purchaseProductUrl, 1, body, params, headers, new ResponseListener() {
                @Override
                public void onSuccess(String response) {
                    progressBar.setVisibility(android.view.View.GONE);
                    if (ResponseParser.isSuccessResponse(response)) {
                        AppUtils.showStatusDialog(context, "Success", "Purchase completed", 1);
                        load();
                    } else {
                        String error = ResponseParser.getErrorMessage(response);
                        AppUtils.showStatusDialog(context, "Error", error != null ? error : "Purchase failed", 0);
                    }
                }

                @Override
                public void onError(String error) {
                    progressBar.setVisibility(android.view.View.GONE);
                    AppUtils.showStatusDialog(context, "Error", error != null ? error : "Purchase failed", 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
