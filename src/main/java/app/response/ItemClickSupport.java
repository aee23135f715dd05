/*
 * Gives a RecyclerView per-item click callbacks by setting one shared click listener on each child
 * view as it attaches. The helper stores itself as a view tag, so get, addTo and attach return the
 * same instance for a RecyclerView and create one only the first time. A click is turned into the
 * holder's adapter position and passed on to the OnItemClickListener.
 */
package app.response;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

public class ItemClickSupport {

    public final RecyclerView recyclerView;
    public OnItemClickListener listener;
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ItemClickSupport.this.listener != null) {
                // The position is read at click time. It can be RecyclerView.NO_POSITION while a
                // layout update is pending.
                RecyclerView.ViewHolder holder =  recyclerView.getChildViewHolder(v);
                ItemClickSupport.this.listener.onItemClick(ItemClickSupport.this.recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };
    public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // The listener is checked only at attach time. Children attached before a listener is
            // assigned get no click handler until they re-attach.
            if (ItemClickSupport.this.listener != null) {
                view.setOnClickListener(ItemClickSupport.this.clickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    public static ItemClickSupport get(RecyclerView view) {
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }

        return support;
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return get(view);
    }

    public static ItemClickSupport attach(RecyclerView view) {
        return get(view);
    }

    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // get looks up this tag, so calling the constructor directly also registers the instance.
        this.recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recycler, int position, View view);
    }
}
