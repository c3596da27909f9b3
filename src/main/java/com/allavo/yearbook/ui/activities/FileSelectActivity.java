/*
 * Builds its screen in code: a path label over a file list, with a name box for saving and a
 * choose button for the folder and save styles. showDir fills the entries list and the adapter
 * together, so a tapped row's position indexes the matching File. Every choice ends in finishWith,
 * which returns the absolute path with RESULT_OK. Backing out returns no result.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * In-app file and folder chooser, started for a result. Extras: "extraPath", the folder to start
 * in, and "selectStyle": 1 picks an existing file, 2 picks a folder, 4 picks where to save (a
 * folder and a file name typed by the user). The result holds the chosen path as "pathResult".
 */
public class FileSelectActivity extends AppCompatActivity {

    public static final int STYLE_OPEN_FILE = 1;
    public static final int STYLE_FOLDER = 2;
    public static final int STYLE_SAVE_FILE = 4;

    private int selectStyle;
    private File currentDir;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathText;
    private EditText nameInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra means opening a file. Any value other than 1, 2 or 4 gets no button, and
        // tapping a file then does nothing.
        selectStyle = getIntent().getIntExtra("selectStyle", STYLE_OPEN_FILE);
        String extraPath = getIntent().getStringExtra("extraPath");
        currentDir = new File(extraPath != null ? extraPath : Environment.getExternalStorageDirectory().getAbsolutePath());
        // A start path that is missing, or that names a file rather than a folder, falls back to
        // the external storage root.
        if (!currentDir.isDirectory())
            currentDir = Environment.getExternalStorageDirectory();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        pathText = new TextView(this);
        pathText.setPadding(24, 24, 24, 24);
        root.addView(pathText);

        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is ".", the parent folder, whenever one exists, so tapping it climbs one
                // level.
                File file = entries.get(position);
                if (file.isDirectory())
                    showDir(file);
                else if (selectStyle == STYLE_OPEN_FILE)
                    finishWith(file);
                else if (selectStyle == STYLE_SAVE_FILE)
                    // Saving over an existing file: its name is taken into the name box.
                    nameInput.setText(file.getName());
            }
        });
        // A height of 0 with weight 1 lets the list take all the height that the label, name box
        // and button leave free.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        if (selectStyle == STYLE_SAVE_FILE) {
            nameInput = new EditText(this);
            nameInput.setSingleLine(true);
            nameInput.setHint("نام فایل");
            root.addView(nameInput);
        }

        if (selectStyle == STYLE_FOLDER || selectStyle == STYLE_SAVE_FILE) {
            Button chooseButton = new Button(this);
            chooseButton.setText(selectStyle == STYLE_FOLDER ? "انتخاب این پوشه" : "ذخیره");
            chooseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectStyle == STYLE_FOLDER) {
                        // The folder returned is the one being shown. Rows only navigate and are
                        // never selected.
                        finishWith(currentDir);
                        return;
                    }
                    String name = nameInput.getText().toString().trim();
                    // A name that is blank after trimming, or that holds a separator, is refused,
                    // so "notes/a.txt" cannot point outside the folder shown. The file is not
                    // checked for existence, so an existing name is returned as it is.
                    if (name.isEmpty() || name.contains(File.separator)) {
                        nameInput.setError("نام فایل را وارد کنید");
                        return;
                    }
                    finishWith(new File(currentDir, name));
                }
            });
            root.addView(chooseButton);
        }

        setContentView(root);
        // This must follow the creation of pathText and adapter, because showDir writes to both.
        showDir(currentDir);
    }

    /**
     * Lists the folder: ".." first when it has a parent, then its folders, then (except when
     * choosing a folder) its files, each group by name. Hidden entries are left out.
     */
    private void showDir(File dir) {
        currentDir = dir;
        pathText.setText(dir.getAbsolutePath());
        entries.clear();
        adapter.clear();

        File parent = dir.getParentFile();
        // The filesystem root has no parent, so its list has no ".." row.
        if (parent != null) {
            entries.add(parent);
            adapter.add("..");
        }

        // listFiles gives null for an unreadable folder, which then shows only "..".
        File[] files = dir.listFiles();
        if (files != null) {
            // Folders sort before files, then names compare ignoring case. For example, "b",
            // "A.txt" and "c.txt" list as "b/", "A.txt", "c.txt".
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory())
                        return a.isDirectory() ? -1 : 1;
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File file : files) {
                // Entries whose names start with a dot are treated as hidden.
                if (file.getName().startsWith(".") || (!file.isDirectory() && selectStyle == STYLE_FOLDER))
                    continue;
                entries.add(file);
                adapter.add(file.isDirectory() ? file.getName() + File.separator : file.getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void finishWith(File file) {
        Intent intent = new Intent();
        intent.putExtra("pathResult", file.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
    }
}
