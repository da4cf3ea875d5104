/*
 * find recurses into folders and matches lower-cased names, so "A.TXT" counts for ".txt".
 * choseFile maps the tapped index back to its path, answering true with one path, or false with an
 * empty list on cancel.
 */
package com.youyi.yyfilepickerlibrary.SDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Replacement of the maker's file picker: a list dialog of the files under external storage that
 * end in "." + ext.
 */
public class YYPickSDK {

    private final Activity mActivity;

    private YYPickSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYPickSDK getInstance(Activity activity) {
        return new YYPickSDK(activity);
    }

    public void choseFile(String ext, int count, boolean multi, final OnPickListener listener) {
        final List<String> paths = find(Environment.getExternalStorageDirectory(), new ArrayList<String>(), "." + ext);
        show(mActivity, "选择文件", paths, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < 0) {
                    listener.result(false, "取消", new ArrayList<String>());
                } else {
                    listener.result(true, "", Collections.singletonList(paths.get(which)));
                }
            }
        });
    }

    /**
     * Lists the files' names; a tap answers its index, cancel a negative one.
     */
    public static void show(Activity activity, String title, List<String> paths, DialogInterface.OnClickListener listener) {
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(paths.get(i)).getName();
        }
        new AlertDialog.Builder(activity).setTitle(title).setItems(names, listener).setNegativeButton("取消", listener).show();
    }

    /**
     * The files under dir whose names end in one of ends, walked.
     */
    public static List<String> find(File dir, List<String> paths, String... ends) {
        File[] children = dir.listFiles();
        if (children == null) {
            return paths;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                find(child, paths, ends);
            }
            for (String end : ends) {
                if (child.isFile() && child.getName().toLowerCase().endsWith(end)) {
                    paths.add(child.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    public interface OnPickListener {
        void result(boolean b, String s, List<String> list);
    }
}
