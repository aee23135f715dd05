package app.ui.listeners2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Khata account search list: TopTenScreen, where clearing the search field with its close icon
 * (SearchClearTouchListener) reloads the top ten (RefreshTask).
 */
public class SearchListScreen extends TopTenScreen {
    public View listLayout, noResultsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        listLayout = recyclerView;
        noResultsLayout = (View) emptyText.getParent();
        searchField.setOnTouchListener(new SearchClearTouchListener(this));
        return view;
    }

    public static void refreshData(SearchListScreen screen) {
        screen.category = "top10";
        loadTopTen(screen, screen.category, DEFAULT_SOURCE);
    }
}
