/*
 * Null if encoding fails, else one pixel per cell, black or white, and any logo in a centred
 * fifth-wide square.
 */
package com.ZxindSDK;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Collections;

/**
 * Replacement of the maker's QR library: encodes with zxing core and draws the logo in the middle.
 */
public class ZxingSdk {

    public static Bitmap createQRCode(String text, int size, Bitmap logo) {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "utf-8"));
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        if (logo != null) {
            int side = size / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((size - side) / 2, (size - side) / 2, (size + side) / 2, (size + side) / 2), null);
        }
        return bitmap;
    }
}
