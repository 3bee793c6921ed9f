/*
 * Binds a list of MediaFile entries to RecyclerView rows, inflating either a list row or a grid
 * cell depending on gridMode. Both layouts use the same view ids, so one FileViewHolder serves
 * both. Each bind fills in the name, date and size, and attaches ItemClickListener instances with
 * codes 0 and 1 to the row and the menu button. setFiles swaps the backing list and triggers a
 * full rebind.
 */
package app.files.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.files.model.MediaFile;

import com.mx.lanlelin.tool.talritix.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.ItemClickListener;

public final class FileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<MediaFile> files;
    public Context context;
    public boolean gridMode;
    public FileActionListener listener;

    public interface FileActionListener {
        void onItemClick(MediaFile item);
        void onMenuClick(MediaFile item);
    }

    /**
     * The list is stored, not copied, so later changes the caller makes to it show only after
     * another notify call.
     */
    public final void setFiles(ArrayList<MediaFile> lst) {
        this.files = lst;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same type: 1 in grid mode and 0 in list mode.
        return gridMode ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        // The context is replaced by the parent's context, which is later used to format file
        // sizes.
        this.context = ctx;
        // The layout is chosen from the gridMode field rather than from viewType, which
        // getItemViewType also derives from that field.
        if (!gridMode) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_file, parent, false);
            return new FileViewHolder(view);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.item_file_grid, parent, false);
            return new FileViewHolder(view);
        }
    }

    public FileAdapter(Context context, ArrayList<MediaFile> list, boolean gridMode) {
        /*
        @gridMode: The adapter binds the list to two different kinds
        of views; grid and list, the layout is defined by this variable.
        * */
        this.context = context;
        this.files = list;
        this.gridMode = gridMode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With an empty list there is no item to read, so binding is skipped.
        if (this.files.isEmpty()) {
            return;
        }
        FileViewHolder viewHolder = (FileViewHolder)holder;
        MediaFile item = this.files.get(position);
        viewHolder.nameView.setText(item.name);
        TextView dateView = viewHolder.dateView;
        Long dateAdded = item.dateAdded;
        // dateAdded is treated as milliseconds since the epoch and shown as year-month-day in the
        // default time zone.
        dateView.setText((new SimpleDateFormat("yyyy-MM-dd")).format(new Date(dateAdded)));
        TextView sizeView = viewHolder.sizeView;
        long size = item.size;
        String formattedSize = Formatter.formatFileSize(FileAdapter.this.context, size);
        sizeView.setText(formattedSize);
        // Listeners are reattached on every bind, so a recycled holder points at its current item
        // and not the one it showed before.
        viewHolder.itemLayout.setOnClickListener(new ItemClickListener(0, viewHolder, item));
        viewHolder.menuButton.setOnClickListener(new ItemClickListener(1, viewHolder, item));
    }

    public final class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView menuButton;
        public TextView nameView;
        public TextView dateView;
        public TextView sizeView;
        public RelativeLayout itemLayout;

        /**
         * Each found view is cast to its widget type, so both layouts must use these ids with
         * these widget types.
         */
        public FileViewHolder(View item) {
            super(item);
            View view = item.findViewById(R.id.item_iv_icon);
            ImageView iconView = (ImageView)view;
            view = item.findViewById(R.id.item_tv_name);
            this.nameView = (TextView)view;
            view = item.findViewById(R.id.item_tv_date);
            this.dateView = (TextView)view;
            view = item.findViewById(R.id.item_tv_size);
            this.sizeView = (TextView)view;
            view = item.findViewById(R.id.item_iv_menu);
            this.menuButton = (ImageView)view;
            view = item.findViewById(R.id.item_parent);
            this.itemLayout = (RelativeLayout)view;
        }
    }
}
