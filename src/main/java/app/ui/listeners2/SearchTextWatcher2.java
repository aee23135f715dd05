/*
 * Filters SearchFragment's adapter on every keystroke with the full current text, creating a fresh
 * SearchFilter bound to that adapter each time; exceptions are printed and swallowed so typing can
 * continue.
 */
package app.ui.listeners2;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

public class SearchTextWatcher2 implements TextWatcher {
    public final SearchFragment host;

    public SearchTextWatcher2(SearchFragment host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            host.adapter.new SearchFilter().filter(s.toString());
            Log.e(SearchFragment.TAG, "onTextChanged: " + s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
