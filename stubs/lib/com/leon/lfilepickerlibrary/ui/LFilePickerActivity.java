// Replacement of the LFilePicker library (not served): only the members the app calls.
package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Replacement of LFilePicker's picking screen (the library is not served): lists the folders and,
 * when picking files, the files that match the filter under the start path. Files are picked by
 * tapping (ticked and confirmed in multi mode); a folder by confirming the one shown. The result
 * holds "paths" (the chosen files) and "path" (the folder shown).
 */
public class LFilePickerActivity extends Activity {
    public static final String EXTRA_CHOOSE_FILE = "chooseFile";
    public static final String EXTRA_FILTER = "fileFilter";
    public static final String EXTRA_START_PATH = "startPath";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MAX_NUM = "maxNum";
    public static final String EXTRA_MULTI = "multiMode";

    private boolean chooseFile;
    private boolean multiMode;
    private int maxNum;
    private String[] filter;
    private File current;
    private final List<File> entries = new ArrayList<>();
    private final ArrayList<String> chosen = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathView;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        chooseFile = intent.getBooleanExtra(EXTRA_CHOOSE_FILE, true);
        multiMode = intent.getBooleanExtra(EXTRA_MULTI, true);
        maxNum = intent.getIntExtra(EXTRA_MAX_NUM, Integer.MAX_VALUE);
        filter = intent.getStringArrayExtra(EXTRA_FILTER);
        String title = intent.getStringExtra(EXTRA_TITLE);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        titleView.setTextSize(18);
        root.addView(titleView);
        pathView = new TextView(this);
        root.addView(pathView);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClick(entries.get(position));
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        confirm = new Button(this);
        confirm.setText(chooseFile ? "确定" : "选择此文件夹");
        confirm.setVisibility(!chooseFile || multiMode ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(chosen);
            }
        });
        root.addView(confirm);
        setContentView(root);

        String startPath = intent.getStringExtra(EXTRA_START_PATH);
        File start = startPath == null ? null : new File(startPath);
        show(start != null && start.isDirectory() ? start : Environment.getExternalStorageDirectory());
    }

    private void onEntryClick(File file) {
        if (file.isDirectory()) {
            show(file);
        } else if (!multiMode) {
            ArrayList<String> one = new ArrayList<>();
            one.add(file.getAbsolutePath());
            finishWith(one);
        } else {
            if (!chosen.remove(file.getAbsolutePath()) && chosen.size() < maxNum) {
                chosen.add(file.getAbsolutePath());
            }
            show(current);
        }
    }

    /** Lists the parent, the folders, then the matching files of dir, hidden ones left out. */
    private void show(File dir) {
        current = dir;
        pathView.setText(dir.getAbsolutePath());
        entries.clear();
        adapter.clear();
        if (dir.getParentFile() != null) {
            entries.add(dir.getParentFile());
            adapter.add("..");
        }
        File[] files = dir.listFiles();
        if (files == null) {
            files = new File[0];
        }
        Arrays.sort(files, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (int pass = 0; pass < 2; pass++) {
            for (File f : files) {
                if (f.getName().startsWith(".") || f.isDirectory() != (pass == 0) || (pass == 1 && !(chooseFile && matches(f)))) {
                    continue;
                }
                entries.add(f);
                // A ticked file is marked by a text prefix, where the library gives each row a
                // checkbox.
                adapter.add(pass == 0 ? f.getName() + "/" : (chosen.contains(f.getAbsolutePath()) ? "✓ " : "") + f.getName());
            }
        }
        if (multiMode && chooseFile) {
            confirm.setText("确定(" + chosen.size() + ")");
        }
    }

    private boolean matches(File file) {
        if (filter == null) {
            return true;
        }
        String name = file.getName().toLowerCase();
        for (String ending : filter) {
            if (name.endsWith(ending.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent()
                .putStringArrayListExtra("paths", paths)
                .putExtra("path", current.getAbsolutePath()));
        finish();
    }
}
