/*
 * Lets the user pick a file from device storage in a bottom sheet, starting at a given folder or
 * at the external storage root. loadDirectory is the only place that changes currentDir: it
 * rebuilds the shared entries list as "..", then folders, then matching files, each group sorted
 * by name, then sets the title and installs a new DialogListAdapter. Clicks resolve the tapped
 * name against currentDir through childFile: a folder reloads the list, and a file goes to the
 * FileSelectionListener before the sheet closes. setListener can only be called after
 * construction, so the first load reports no folder change.
 */
package com.marcoscg.localhtmlviewer.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.marcoscg.localhtmlviewer.R;
import com.marcoscg.localhtmlviewer.adapters.DialogListAdapter;
import com.marcoscg.localhtmlviewer.model.HistoryEntry;
import com.marcoscg.localhtmlviewer.utils.DividerItemDecoration;
import com.marcoscg.localhtmlviewer.utils.RecyclerItemClickListener;
import com.marcoscg.localhtmlviewer.utils.ScrollListener;
import com.marcoscg.localhtmlviewer.widgets.RecyclerViewEmptySupport;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Simple file browser dialog box
 */
public class FileBrowserDialog {

    private File currentDir;
    private BottomSheetDialog dialog;
    private RecyclerViewEmptySupport recyclerView;
    private List<HistoryEntry> entries;
    private TextView titleView;
    /**
     * The constructor always replaces this with either the given folder or the external storage
     * root.
     */
    private String startPath = "";
    /**
     * Stripped from the current path to make the shorter title shown above the list.
     */
    private String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Null or empty accepts every readable file; otherwise a file name must end with one of these,
     * ignoring case.
     */
    private String[] extensions;

    private FileSelectionListener listener;
    private Activity activity;

    public FileBrowserDialog(Activity context, String startPath, String... extensions){
        this.extensions = extensions;

        File directory = new File(startPath);
        // If start path is valid
        if(directory.exists() && directory.isDirectory()){
            this.startPath = startPath;
        } // Otherwise start from external storage folder
        else{
            this.startPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            // Clean selected path from prefs
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            preferences.edit().remove("pref_dialog_dir").apply();
        }

        setUp(context);
    }

    /**
     * ".." maps to the parent of currentDir, and any other name is resolved inside currentDir.
     * ".." is listed only when that parent exists, so a listed ".." never resolves to null here.
     */
    private File childFile(String append){
        if(append.equals("..")){
            return currentDir.getParentFile();
        }
        return new File(currentDir, append);
    }

    /**
     * Removes every occurrence, not just a leading one. With storageRoot "/storage/emulated/0",
     * the path "/storage/emulated/0/Download" becomes "/Download", and the root itself becomes "".
     */
    private String removeText(String text, String remove){
        return text.replace(remove, "");
    }

    private void setUp(Activity context){

        activity = context;

        final View view = View.inflate(context, R.layout.dialog_list, null);

        // Create dialog
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(view);
        dialog.getWindow().setDimAmount(0);
        final BottomSheetBehavior behavior = BottomSheetBehavior.from((View) view.getParent());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            // The view's height is known only once it has been laid out, so the peek height is set
            // on show, which lets the collapsed sheet show the whole view.
            behavior.setPeekHeight(view.getHeight());
            }
        });

        recyclerView = (RecyclerViewEmptySupport) view.findViewById(R.id.recycler_view);
        titleView = (TextView) view.findViewById(R.id.title);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setEmptyView(view.findViewById(R.id.empty));

        // Cancel button
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Created once and refilled by each loadDirectory, so click positions index the same list
        // the current adapter shows.
        entries = new ArrayList<>();
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                String filePath = entries.get(position).getUrl();
                File chosen = childFile(filePath);
                if (chosen.isDirectory()) {

                    // Skip the /storage/emulated level itself
                    if (chosen.getAbsolutePath().equals("/storage/emulated")) {
                        // Going up from /storage/emulated/0 lands on /storage/emulated, so ".."
                        // steps on to /storage. Tapping emulated from /storage goes to the
                        // external storage directory instead.
                        if (filePath.equals("..")) {
                            chosen = chosen.getParentFile();
                        } else {
                            chosen = Environment.getExternalStorageDirectory();
                        }
                    }

                    // If the target fails loadDirectory's checks, nothing changes and the current
                    // list stays.
                    loadDirectory(chosen);
                } else {
                    if (listener != null) {
                        listener.onFileSelected(chosen);
                    }
                    dialog.dismiss();
                }
            }
        }));

        // Runs before any listener can be set, so onFolderChanged is not called for the starting
        // folder.
        loadDirectory(new File(startPath));

        // Set scroll listener
        recyclerView.setOnScrollListener(new ScrollListener() {
            @Override
            public void onReachedTop() {
                super.onReachedTop();

                view.findViewById(R.id.indicator_top).setVisibility(View.INVISIBLE);
                view.findViewById(R.id.indicator_bottom).setVisibility(View.VISIBLE);

            }

            @Override
            public void onReachedBottom() {
                super.onReachedBottom();

                view.findViewById(R.id.indicator_top).setVisibility(View.VISIBLE);
                view.findViewById(R.id.indicator_bottom).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollStarted() {
                super.onScrollStarted();

                view.findViewById(R.id.indicator_top).setVisibility(View.VISIBLE);
                view.findViewById(R.id.indicator_bottom).setVisibility(View.VISIBLE);
            }

        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //Back button, once per press
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // When the list is scrolled, a back press scrolls it to the top. A press while
                    // the first row is fully visible closes the sheet.
                    if (!atTop()) {
                        recyclerView.smoothScrollToPosition(0);
                    } else {
                        dialog.dismiss();
                    }
                }
                // Returning true consumes every key event, including back's ACTION_UP and all
                // other keys, so the dialog's default key handling does not run.
                return true;
            }
        });
    }

    private void loadDirectory(File file){
        // Only an existing, readable path that contains "storage" or "mnt" anywhere is loaded; it
        // is a substring test, so "/data/mnt_x" would also pass. Anything else, null included,
        // returns without touching currentDir, the list or the title.
        if(file != null && file.exists() && file.canRead() && (file.getPath().contains("storage") || file.getPath().contains("mnt"))) {
            currentDir = file;

            final FileFilter directoryFilter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.isDirectory();
                }
            };

            final FileFilter fileFilter = new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // Directories are rejected here because directoryFilter lists them. Extensions
                    // are checked with endsWith on lowercased names, so "Index.HTML" matches
                    // ".html", and an extension given as "html" also matches "page.xhtml".
                    if (!pathname.isDirectory()) {
                        if (!pathname.canRead()) {
                            return false;
                        } else {
                            if (extensions == null || extensions.length == 0)
                                return true;
                            else {
                                for (String extension : extensions) {
                                    if (pathname.getName().toLowerCase().endsWith(extension.toLowerCase())) {
                                        return true;
                                    }
                                }
                            }
                        }
                        return false;
                    }else{
                        return false;
                    }
                }
            };

            // listFiles returns null when the folder cannot be listed, and that group is then left
            // out.
            File[] dirs = file.listFiles(directoryFilter);
            File[] files = file.listFiles(fileFilter);

            entries.clear();

            // There is no ".." entry at the filesystem root, where getParentFile is null.
            if (file.getParentFile() != null) {
                entries.add(new HistoryEntry("..", R.drawable.ic_folder_white_24dp));
            }

            if (dirs != null) {
                // Sorted by name ignoring case, so "apple" comes before "Banana".
                Arrays.sort(dirs, new Comparator<File>() {
                    public int compareFiles(File file1, File file2) {
                        return file1.getName().compareToIgnoreCase(file2.getName());

                    }

                    @Override
                    public int compare(File o1, File o2) {
                        return compareFiles(o1, o2);
                    }
                });

                for (File dir : dirs) {
                    entries.add(new HistoryEntry(dir.getName(), R.drawable.ic_folder_white_24dp));
                }
            }

            if (files != null) {
                Arrays.sort(files, new Comparator<File>() {
                    public int compareFiles(File file1, File file2) {
                        return file1.getName().compareToIgnoreCase(file2.getName());

                    }

                    @Override
                    public int compare(File o1, File o2) {
                        return compareFiles(o1, o2);
                    }

                });

                for (File f : files) {
                    entries.add(new HistoryEntry(f.getName(), R.drawable.ic_insert_drive_file_white_24dp));
                }
            }

            // At the storage root the stripped path is empty, so the full path is shown instead.
            if (!removeText(currentDir.getPath(), storageRoot).equals("")) {
                titleView.setText(removeText(currentDir.getPath(), storageRoot));
            }else{
                titleView.setText(currentDir.getPath());
            }

            if(listener != null){
                listener.onFolderChanged(currentDir.getPath());
            }

            // A fresh adapter over the same entries list replaces the old one, which redraws every
            // row.
            DialogListAdapter adapter = new DialogListAdapter(entries);
            recyclerView.setAdapter(adapter);
        }
    }

    private boolean atTop(){
        if(recyclerView == null)
            return true;

        // findFirstCompletelyVisibleItemPosition returns -1 when no row is fully visible, and that
        // counts as not at the top.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0;
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public FileBrowserDialog setListener(FileSelectionListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * Interface for listening file selected events
     */
    public interface FileSelectionListener{
        void onFileSelected(File file);
        /**
         * Receives the new folder's full path after each load that passes loadDirectory's checks.
         */
        void onFolderChanged(String file);
    }

    public void show(){
        if(dialog != null){
            dialog.show();
        }
    }
}
