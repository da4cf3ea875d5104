/*
 * Collects image paths under external storage, lists them by name, and answers a tap with a
 * one-photo list and the cancel button with onCancel.
 */
package com.youyi.yychosesdk.SDK;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyfilepickerlibrary.SDK.YYPickSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement of the maker's picture picker: a list dialog of the image files under external
 * storage, built with the file picker replacement.
 */
public class YYChoseSDK {

    private final Activity mActivity;

    private YYChoseSDK(Activity activity) {
        mActivity = activity;
    }

    public static YYChoseSDK getInstance(Activity activity) {
        return new YYChoseSDK(activity);
    }

    public void chosePic(boolean camera, int count, final OnSelectListener listener) {
        final List<String> paths = YYPickSDK.find(Environment.getExternalStorageDirectory(), new ArrayList<String>(),
                ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
        YYPickSDK.show(mActivity, "选择图片", paths, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < 0) {
                    listener.onCancel();
                    return;
                }
                Photo photo = new Photo();
                photo.path = paths.get(which);
                ArrayList<Photo> photos = new ArrayList<>();
                photos.add(photo);
                listener.onResult(photos, false);
            }
        });
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
