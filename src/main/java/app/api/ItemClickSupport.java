/*
 * Adds item-click handling to a RecyclerView. The constructor stores the instance in the view's
 * tag under item_click_support and registers an attach listener; each child view attached
 * afterwards gets the shared click listener, which maps the tapped view back to its ViewHolder's
 * adapter position and reports it to onItemClickListener. The public onItemClickListener field
 * must be set before children attach, because the click listener is installed on attach only when
 * that field is non-null.
 */
package app.api;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

public class ItemClickSupport {
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ItemClickSupport.this.onItemClickListener != null) {
                RecyclerView.ViewHolder holder = ItemClickSupport.this.recyclerView.getChildViewHolder(v);
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's
                // position is pending a layout, so the listener can receive -1.
                ItemClickSupport.this.onItemClickListener.onItemClick(ItemClickSupport.this.recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (ItemClickSupport.this.onItemClickListener != null) {
                view.setOnClickListener(ItemClickSupport.this.clickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };
    public OnItemClickListener onItemClickListener;
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };
    public final RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View view);
    }

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(this.attachListener);
    }

    // Reuses the instance already stored in the view's tag, if any.
    public static ItemClickSupport of(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return support == null ? new ItemClickSupport(recyclerView) : support;
    }
}
