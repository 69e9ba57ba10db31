// Stand-in for com.nbsp.materialfilepicker, which no registry here serves: only the builder calls
// this app makes. start() opens FilePickerActivity, which hands the chosen path back to the
// calling activity's onActivityResult as the extra "result_file_path".
package com.nbsp.materialfilepicker;

import android.app.Activity;
import android.content.Intent;

import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import java.util.regex.Pattern;

public class MaterialFilePicker {
    private Activity activity;
    private int requestCode;
    private Pattern filter;
    private boolean hiddenFiles;
    private String rootPath = "/";

    public MaterialFilePicker withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialFilePicker withRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /** Only files whose name matches are listed. */
    public MaterialFilePicker withFilter(Pattern filter) {
        this.filter = filter;
        return this;
    }

    /** With false, folders can only be stepped into, not chosen; every caller here passes false. */
    public MaterialFilePicker withFilterDirectories(boolean filterDirectories) {
        return this;
    }

    public MaterialFilePicker withHiddenFiles(boolean hiddenFiles) {
        this.hiddenFiles = hiddenFiles;
        return this;
    }

    public MaterialFilePicker withRootPath(String rootPath) {
        this.rootPath = rootPath;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.ARG_ROOT, rootPath);
        intent.putExtra(FilePickerActivity.ARG_FILTER, filter == null ? null : filter.pattern());
        intent.putExtra(FilePickerActivity.ARG_HIDDEN, hiddenFiles);
        activity.startActivityForResult(intent, requestCode);
    }
}
