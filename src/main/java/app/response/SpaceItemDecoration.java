/*
 * Gives every RecyclerView item the same left and right offset and the same top and bottom offset.
 * Neighbouring items therefore sit two verticalSpace apart: with 8, the gap is 16.
 */
package app.response;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    public int horizontalSpace;
    public int verticalSpace;

    /**
     * Both values are pixel offsets, as getItemOffsets expects.
     */
    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = horizontalSpace;
        outRect.left = horizontalSpace;
        outRect.top = verticalSpace;
        outRect.bottom = verticalSpace;

        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalSpace;
        }
    }
}
