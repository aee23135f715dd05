package app.aeps.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import in.co.gurupay.R;

//item click handling for a RecyclerView
public class ItemClickSupport {
    public final RecyclerView recyclerView;
    public OnItemClickListener listener;
    //forwards a child's click with its adapter position
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View currentClick) {
            // With a null listener, clicks do nothing, even on children already wired.
            if (listener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(currentClick);
                listener.onItemClick(recyclerView, holder.getAdapterPosition(), currentClick);
            }
        }
    };


    //long clicks are not consumed
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View currentLongClick) {
            return false;
        }
    };
//sets the click listener on each child attached to the RecyclerView

    public RecyclerView.OnChildAttachStateChangeListener attachStateListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View currentView) {
            // Children attached while no listener is set get no click listener until they are
            // attached again.
            if (listener != null) {
                currentView.setOnClickListener(clickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    };


//stores itself as the RecyclerView's tag
    public ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets obtain find this instance instead of registering a second attach listener.
        recyclerView.setTag(R.id.item_click_support, this);
        recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }


//returns the instance tagged on the RecyclerView, or a new one
    public static ItemClickSupport obtain(RecyclerView recyclerView) {
        ItemClickSupport support = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        // Creating directly twice would register the attach listener twice on the same
        // RecyclerView.
        if (support == null) {
            support = new ItemClickSupport(recyclerView);
        }
        return support;
    }

//callback for item clicks
    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, int position, View v);

    }
}
