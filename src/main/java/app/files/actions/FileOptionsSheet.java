/*
 * Shows a bottom sheet for one MediaFile with four rows, which onViewCreated wires to the delete,
 * share, rename and info listeners. Each of those listeners reads the sheet's file, activity and
 * listener fields. Results of a delete or rename go back through FileOptionsListener. Views are
 * looked up through findCachedView, which stores the result of findViewById per id until the view
 * hierarchy is destroyed.
 */
package app.files.actions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.files.model.MediaFile;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mx.lanlelin.tool.talritix.R;
import com.mx.lanlelin.tool.talritix.activity.MainActivity;

import java.util.HashMap;

/*
* Helper class used to hold different
* options as a BottomSheetDialog.
* */

public final class FileOptionsSheet extends BottomSheetDialogFragment {
    public final MediaFile file;
    public FileOptionsListener listener;
    public MainActivity activity;
    public HashMap viewCache;

    public interface FileOptionsListener {
        void onFileRenamed(MediaFile oldFile, MediaFile newFile);
        void onFileDeleted(MediaFile file);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy; clearing the cache stops them from being
        // returned once the view is recreated.
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // A sheet that Android recreates has no file to act on.
        if (file == null) {
            dismiss();
            return;
        }
        findCachedView(R.id.layout_1)
                .setOnClickListener(new DeleteClickListener(this));
        findCachedView(R.id.layout_2)
                .setOnClickListener(new ShareClickListener(this));
        findCachedView(R.id.layout_3)
                .setOnClickListener(new RenameClickListener(this));
        findCachedView(R.id.layout_4)
                .setOnClickListener(new InfoClickListener(this));

        TextView nameView = (TextView)findCachedView(R.id.tv_name);
        nameView.setText(file.name);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_main, container, false);
    }

    public FileOptionsSheet(MediaFile item, MainActivity activity, FileOptionsListener listener) {
        this.file = item;
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The framework uses the no-argument form when it recreates the fragment. It leaves every
     * field null, and onViewCreated handles that by dismissing the sheet.
     */
    public FileOptionsSheet() {
        this(null, null, null);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view;
        if ((view = (View)this.viewCache.get(id)) == null) {
            View root = this.getView();
            // Before onCreateView has returned a view there is nothing to search, so null is
            // returned and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
