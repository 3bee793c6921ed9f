/*
 * Routes a click on a file row to the FileActionListener of the adapter the holder is bound to,
 * passing the item captured when this listener was created.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.files.adapter.FileAdapter;
import app.files.model.MediaFile;

/**
 * A click on a file row: kind 0 is the row itself, 1 its menu button. Both go to the listener of
 * the adapter the holder is bound to.
 */
public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.ViewHolder holder;
    public final MediaFile item;

    public ItemClickListener(int kind, RecyclerView.ViewHolder holder, MediaFile item) {
        this.kind = kind;
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The adapter is looked up at click time rather than stored, so a holder that has been
        // rebound reaches its current adapter's listener.
        FileAdapter.FileActionListener listener = ((FileAdapter) holder.getBindingAdapter()).listener;
        // Any kind other than 0 is treated as the menu button.
        if (kind == 0) {
            listener.onItemClick(item);
        } else {
            listener.onMenuClick(item);
        }
    }
}
