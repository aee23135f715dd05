/*
 * Gives each RecyclerView item equal pixel offsets on all four sides.
 */
package app.print.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//Adds a spacing of 4px on every side of each item.
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public SpacingItemDecoration(int i, int orientation) {
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Offsets are raw pixels, not dp, and each neighbour adds its own. The gap between two
        // items is therefore 4 + 4 = 8 px, while the list edges get 4 px.
        int spacing = 4;
        rect.left = spacing;
        rect.right = spacing;
        rect.bottom = spacing;
        rect.top = spacing;
        if (recyclerView.getChildAdapterPosition(view) == 0)
            rect.top = spacing;
    }
}
