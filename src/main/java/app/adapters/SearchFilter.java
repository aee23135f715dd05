package app.adapters;

/**
 * The search filter of a SearchAdapter, made for a given adapter.
 */
public class SearchFilter extends SearchAdapter.SearchFilter {

    public SearchFilter(SearchAdapter adapter) {
        adapter.super();
    }
}
