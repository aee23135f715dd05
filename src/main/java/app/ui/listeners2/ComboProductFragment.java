/*
 * Shows a list of combo products. The view is inflated with a shimmer placeholder, and the adapter
 * is bound to the fragment's products list. 400 ms later loadCombos fetches the combos with the
 * user's bearer token. A successful reply replaces the list contents and notifies the adapter, and
 * every reply path ends by stopping the shimmer and showing the list.
 */
package app.ui.listeners2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import app.AppConstants;
import app.adapter.ComboProductAdapter;
import app.callbacks.DoneCallback;
import app.model.ComboProduct;
import app.response.ApiClient;
import app.response.AppUtils;
import app.response.ItemClickSupport;
import app.response.PreferenceStore;
import app.response.ResponseListener;
import app.response.ResponseParser;
import app.response.SpaceItemDecoration;
import app.ui.util.UiHelper;

import in.co.gurupay.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ComboProductFragment extends Fragment {

    /**
     * Used as the log tag for the request URL and for error logging.
     */
    public static final String TAG = ComboProductFragment.class.getSimpleName();
    /**
     * Created once in the constructor and handed to the adapter, so the adapter and loadCombos
     * share one instance, which loadCombos clears and refills in place.
     */
    public ArrayList<ComboProduct> products;
    public Context context;
    public ComboProductAdapter adapter;
    public RecyclerView recyclerView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Built from this fragment in onCreateView and passed to the adapter together with the child
     * fragment manager.
     */
    public DoneCallback callback;

    public ComboProductFragment() {
        this.products=new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_combo_product, container, false);
        // Kept in a field because loadCombos and its response listener use it later, after this
        // method has returned.
        context = getContext();

        callback=new RefreshCallback(this);
        adapter=new ComboProductAdapter(context,products,getChildFragmentManager(),callback);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvProduct);
        UiHelper.setRecyclerCustomAnimator(recyclerView);
        recyclerView.addItemDecoration(new SpaceItemDecoration(AppUtils.dipToPixelsSystem(8),
                AppUtils.dipToPixelsSystem(8)));
        recyclerView.setAdapter(adapter);

        // Row clicks are routed to NoOpItemClickListener.INSTANCE, and this class does not handle
        // row selection itself.
        ItemClickSupport.get(recyclerView).listener = NoOpItemClickListener.INSTANCE;
        shimmerLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_lyt);
        // loadCombos runs 400 ms later on the looper of the thread calling onCreateView, after the
        // view has been returned.
        new Handler().postDelayed(this::loadCombos, 400);

        return view;
    }

    /**
     * Builds the Authorization header, sends a request with an empty body to
     * AppConstants.GET_COMBO, and handles the reply in an anonymous ResponseListener.
     */
    public final void loadCombos(){
        try {
            // This instance is not kept, and the token is read through a static method.
            new PreferenceStore(context);
            HashMap headers = new HashMap<>();
            String token = "Bearer " + PreferenceStore.getUserToken();
            headers.put("Authorization", token);

            HashMap<String, String> params = new HashMap<String, String>();
            String url = AppConstants.GET_COMBO;
            Log.e(TAG, "mURL: " + url);


            // If an exception is thrown while starting the request, it is only printed and neither
            // callback runs.
            ApiClient.request(context, url,
                    0,"", params, headers, new ResponseListener() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                Log.e("Combo onSuccess: ",response);
                                if (ResponseParser.isSuccessResponse(response)) {
                                    // Clearing before addAll replaces the list rather than
                                    // appending to it, so repeated loads do not duplicate items.
                                    products.clear();
                                    products.addAll(ResponseParser.parseCombos(response));
                                    Log.e(TAG, "onSuccess: "+products.size() );
                                    adapter.notifyDataSetChanged();
                                    // The same shimmer-to-list swap runs on success and on error.
                                    // A non-success response or a parse exception shows a
                                    // message and goes through onError.
                                    if (shimmerLayout.isShimmerStarted()) {
                                        shimmerLayout.stopShimmer();
                                        shimmerLayout.setVisibility(View.GONE);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {

                                    String message = ResponseParser.getErrorMessage(response);
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                    onError(message);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context, context.getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                onError(e.toString());
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            UiHelper.logErrorTwo("onErrorResponse: ", msg,TAG);
                            // The isShimmerStarted check makes the swap happen once. A later call,
                            // after the shimmer has stopped, changes nothing.
                            if (shimmerLayout.isShimmerStarted()) {
                                shimmerLayout.stopShimmer();
                                shimmerLayout.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
