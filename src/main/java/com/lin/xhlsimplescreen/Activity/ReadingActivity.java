/*
 * Shows a text file read from the path in the intent extra "path", with the file name as the title
 * and the decoded contents as the body. The contents are read once in onCreate. The back view
 * finishes the activity.
 */
package com.lin.xhlsimplescreen.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lin.xhlsimplescreen.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIdBack;
    private TextView mTvTitle;
    private TextView mTvContent;
    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        initView();
        mPath = getIntent().getStringExtra("path");
        File file = new File(mPath);
        mTvTitle.setText(file.getName());
        mTvContent.setText(getFileContent(mPath));
    }

    /**
     * Decodes the file as UTF-8 line by line and ends every line with "\n", so "a\r\nb" becomes
     * "a\nb\n". An empty file yields "". If opening or reading throws, the stack trace is printed
     * and whatever was read up to that point is returned.
     */
    public String getFileContent(String fileName) {
        String content = "";
        File file = new File(fileName);
        // Try-with-resources closes the input stream after reading, even when an exception occurs.
        try (InputStream is = new FileInputStream(file)) {
            InputStreamReader streamReader = new InputStreamReader(is, "utf-8");
            BufferedReader reader = new BufferedReader(streamReader);
            String line;
            while ((line = reader.readLine()) != null) {
                content += line + "\n";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        mIdBack = findViewById(R.id.id_back);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);
        mIdBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
        }
    }

}
