// Stand-in for com.nbsp.materialfilepicker's picker screen, which no registry here serves. Lists
// the folders and the matching files of one folder under the root path; tapping a folder steps
// into it, ".." steps back up (never above the root), and tapping a file returns its path as the
// extra "result_file_path".
package com.nbsp.materialfilepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FilePickerActivity extends Activity {
    public static final String ARG_ROOT = "arg_root_path";
    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_HIDDEN = "arg_show_hidden";
    public static final String RESULT_FILE_PATH = "result_file_path";

    private File root;
    private Pattern filter;
    private boolean hiddenFiles;
    private final List<File> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        root = new File(intent.getStringExtra(ARG_ROOT));
        String pattern = intent.getStringExtra(ARG_FILTER);
        filter = pattern == null ? null : Pattern.compile(pattern);
        hiddenFiles = intent.getBooleanExtra(ARG_HIDDEN, false);

        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File chosen = shown.get(position);
                if (chosen.isDirectory()) {
                    show(chosen);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(RESULT_FILE_PATH, chosen.getPath()));
                    finish();
                }
            }
        });
        setContentView(list);
        show(root);
    }

    private void show(File folder) {
        setTitle(folder.getPath());
        shown.clear();
        adapter.clear();
        if (!folder.equals(root)) {
            shown.add(folder.getParentFile());
            adapter.add("..");
        }
        File[] files = folder.listFiles();
        if (files == null) files = new File[0];
        Arrays.sort(files);
        for (File f : files) {
            if (!hiddenFiles && f.isHidden()) continue;
            boolean matches = filter == null || filter.matcher(f.getName()).matches();
            if (f.isDirectory() || matches) {
                shown.add(f);
                adapter.add(f.isDirectory() ? f.getName() + "/" : f.getName());
            }
        }
    }
}
