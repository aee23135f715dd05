/*
 * Gives a RecyclerView item clicks reported as adapter positions. The instance is stored in the
 * view's tag under item_click_support, so from() returns the same helper on later calls instead of
 * registering another attach listener. Each child gets the shared click listener when it attaches
 * to the window, but only if listener is already set. Children attached before that receive no
 * click handling until they reattach.
 */
package app.print.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

//This helper class allows to attach item click listener to a recycler view with ease
public class RecyclerItemClickSupport {
    public final RecyclerView recyclerView;
    public OnItemClickListener listener;


    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while adapter updates
                // are pending, and that value is forwarded as is.
                listener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };
    public RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (listener != null) {
                view.setOnClickListener(clickListener);
            }

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };

    public RecyclerItemClickSupport(RecyclerView recyclerView) {

        this.recyclerView = recyclerView;
        // The tag lets from() find this instance later.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static RecyclerItemClickSupport from(RecyclerView view) {
        RecyclerItemClickSupport support = (RecyclerItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new RecyclerItemClickSupport(view);

        }
        return support;
    }

    //item click listener interface
    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, int position, View v);
    }
}
