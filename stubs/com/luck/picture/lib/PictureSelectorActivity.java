// Stand-in for PictureSelector's picker screen: lists the image or video files of the shared
// Pictures, DCIM (with Camera), Movies and Download folders, newest first; one tap picks a file in
// SINGLE mode, in MULTIPLE mode files are ticked within the limits and confirmed. The picked paths
// go back to the caller under its request code.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class PictureSelectorActivity extends Activity {

    static final String EXTRA_MIME = "mimeType";
    static final String EXTRA_MODE = "selectionMode";
    static final String EXTRA_MIN = "minSelectNum";
    static final String EXTRA_MAX = "maxSelectNum";
    static final String EXTRA_GIF = "isGif";
    static final String EXTRA_THEME = "themeStyleId";

    private static final List<String> IMAGE_TYPES = Arrays.asList("jpg", "jpeg", "png", "webp", "bmp");
    private static final List<String> VIDEO_TYPES = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private Button confirm;
    private int minNum;
    private int maxNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        boolean video = intent.getIntExtra(EXTRA_MIME, PictureMimeType.ofImage()) == PictureMimeType.ofVideo();
        boolean multiple = intent.getIntExtra(EXTRA_MODE, PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE;
        minNum = intent.getIntExtra(EXTRA_MIN, 1);
        maxNum = intent.getIntExtra(EXTRA_MAX, 9);

        Set<String> types = new HashSet<>(video ? VIDEO_TYPES : IMAGE_TYPES);
        if (!video && intent.getBooleanExtra(EXTRA_GIF, false)) {
            types.add("gif");
        }
        scanFiles(types);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setText(video ? "选择视频" : "选择图片");
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        listView = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText(video ? "没有找到视频" : "没有找到图片");
        empty.setGravity(Gravity.CENTER);
        FrameLayout content = new FrameLayout(this);
        content.addView(listView);
        content.addView(empty);
        listView.setEmptyView(empty);
        root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getParentFile().getName() + "/" + file.getName());
        }
        if (multiple) {
            confirm = new Button(this);
            bar.addView(confirm);
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < files.size(); i++) {
                        if (checked.get(i)) {
                            paths.add(files.get(i).getPath());
                        }
                    }
                    finishWith(paths);
                }
            });
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            // Rows are plain folder/name text with checkboxes, without the thumbnails
            // PictureSelector shows for each file.
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxNum) {
                        listView.setItemChecked(position, false);
                        Toast.makeText(PictureSelectorActivity.this, "最多可以选择" + maxNum + "个", Toast.LENGTH_SHORT).show();
                    }
                    updateConfirm();
                }
            });
            updateConfirm();
        } else {
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    finishWith(new ArrayList<>(Collections.singletonList(files.get(position).getPath())));
                }
            });
        }
        setContentView(root);
    }

    private void updateConfirm() {
        int count = listView.getCheckedItemCount();
        confirm.setText("确定(" + count + "/" + maxNum + ")");
        confirm.setEnabled(count >= minNum);
    }

    private void finishWith(ArrayList<String> paths) {
        // Only path strings go back, under the key PictureSelector.obtainMultipleResult reads;
        // PictureSelector itself returns LocalMedia objects in the result intent.
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT, paths));
        finish();
    }

    /**
     * Files are found by walking these four folders and matching extensions, while PictureSelector
     * queries the MediaStore by MIME type, so media stored elsewhere on the device is not listed
     * here.
     */
    private void scanFiles(Set<String> types) {
        String[] folders = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM,
                Environment.DIRECTORY_MOVIES, Environment.DIRECTORY_DOWNLOADS};
        for (String folder : folders) {
            collect(Environment.getExternalStoragePublicDirectory(folder), types);
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    /** Adds the files of dir and its folders (hidden ones left out) whose extension is in types. */
    private void collect(File dir, Set<String> types) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            String name = child.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                collect(child, types);
            } else if (types.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                files.add(child);
            }
        }
    }
}
