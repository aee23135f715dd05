/*
 * Shows a passed-in wallet list for picking. onCreate reads "DataList" into walletList, keeps the
 * list hidden behind a running shimmer and posts WalletListRefreshTask to fill the RecyclerView.
 * WalletSearchListener filters on typed text, and WalletSelectListener, hooked up through
 * ItemClickSupport, returns the tapped wallet.
 */
package in.lorvitor.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.MaterialToolbar;

import app.model.WalletItem;
import app.response.ItemClickSupport;
import app.adapter.WalletListAdapter;
import app.ui.listeners.WalletListRefreshTask;
import app.ui.listeners.WalletSearchListener;
import app.ui.listeners.WalletSelectListener;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;

/**
 * Wallet picker opened for a result with the wallets under "DataList". The search field filters
 * the list by name and a tap returns the wallet under "SelWallet".
 */
public class WalletListScreen extends AppCompatActivity {

    public String tag = WalletListScreen.class.getSimpleName();
    public Context context;
    public MaterialToolbar toolbar;
    public SearchView searchView;
    public RecyclerView walletRecyclerView;
    public ShimmerFrameLayout loadingView;
    /**
     * Starts empty, so a missing "DataList" gives an empty picker instead of a null list.
     */
    public ArrayList<WalletItem> walletList = new ArrayList<>();
    public WalletListAdapter walletAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_list_screen);
        context = this;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("DataList")) {
            // A null list under the key keeps the empty default.
            ArrayList<WalletItem> list = extras.getParcelableArrayList("DataList");
            if (list != null) {
                walletList = list;
            }
        }

        walletRecyclerView = findViewById(R.id.rvWallets);
        walletRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The list stays hidden and the shimmer shown until WalletListRefreshTask runs.
        walletRecyclerView.setVisibility(View.GONE);

        loadingView = findViewById(R.id.shimmerLayout);
        loadingView.setVisibility(View.VISIBLE);
        // The list is shown on the next pass of the main thread, after the rest of onCreate.
        UiHelper.startShimmerAnimation(loadingView).postDelayed(new WalletListRefreshTask(this), 0);

        searchView = findViewById(R.id.searchView);
        // Each query change goes to WalletSearchListener together with this screen, which holds
        // walletList and the adapter.
        searchView.setOnQueryTextListener(new WalletSearchListener(this));

        // The select listener receives this screen, which it needs to return the tapped wallet
        // under "SelWallet".
        ItemClickSupport.get(walletRecyclerView).listener = new WalletSelectListener(this);
    }
}
