package app.ui.listeners2;

/**
 * Runs the khata account search for the text in the search field; an empty field loads the top
 * ten again.
 */
public class ResetSearchRunnable implements Runnable {
    public final TopTenScreen owner;

    public ResetSearchRunnable(TopTenScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String text = owner.searchField.getText().toString().trim();
        owner.category = text.isEmpty() ? "top10" : text;
        TopTenScreen.loadTopTen(owner, owner.category, TopTenScreen.DEFAULT_SOURCE);
    }
}
