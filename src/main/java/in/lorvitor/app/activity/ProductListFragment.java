package in.lorvitor.app.activity;

import android.os.Bundle;

import app.callbacks.DoneCallback;
import app.model.Product;
import app.response.ResponseParser;
import app.ui.listeners2.ServiceDetailsFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A tab of AddServiceScreen listing products or services the user can buy. A tap opens the item's
 * details sheet (ServiceDetailsFragment); the list reloads when the sheet closes.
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

    /** A tap opens the item's details sheet, which buys it as the combo sheet does (asking for the delivery address where needed). */
    @Override
    public void onRowClicked(final Row row) {
        if (!purchasable()) {
            return;
        }
        ServiceDetailsFragment sheet = new ServiceDetailsFragment(new DoneCallback() {
            @Override
            public void onDone() {
                load();
            }
        });
        Bundle args = new Bundle();
        args.putBoolean("isCombo", false);
        args.putBoolean("isAlreadyPurchased", false);
        args.putParcelable("Product", (Product) row.item);
        sheet.setArguments(args);
        sheet.show(getChildFragmentManager(), ServiceDetailsFragment.class.getSimpleName());
    }
}
