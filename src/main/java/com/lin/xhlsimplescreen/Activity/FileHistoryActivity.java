/*
 * Lists the files in the transfer folder from SearchSDK, sorted by last-modified time with the
 * newest first, each shown as its name followed by a readable size. The title bar's back button
 * finishes the screen; its other two callbacks do nothing.
 */
package com.lin.xhlsimplescreen.Activity;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lin.xhlsimplescreen.HttpServer.SearchSDK;
import com.lin.xhlsimplescreen.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 文件记录：电脑通过 /transfer 发到手机的文件，最新的在前
 */
public class FileHistoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_history);
        TitleBarView titleBar = findViewById(R.id.id_title_bar);
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        File[] files = SearchSDK.getInstance().getTransferDir().listFiles();
        // Comparing b to a rather than a to b reverses the order, so a file modified at time 200
        // sorts ahead of one modified at 100.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> items = new ArrayList<>();
        for (File file : files) {
            // Formatter.formatFileSize turns the byte count into a short, locale-aware text with a
            // unit, so large sizes are not shown as raw byte counts.
            items.add(file.getName() + "    " + Formatter.formatFileSize(this, file.length()));
        }
        ListView listView = findViewById(R.id.id_listview);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}
