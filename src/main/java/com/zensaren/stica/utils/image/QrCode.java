/*
 * Turns text into a QR code bitmap with ZXing, drawing each matrix cell as a black or white pixel,
 * and falls back to a bundled drawable if encoding throws.
 */
package com.zensaren.stica.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zensaren.stica.R;

public class QrCode {

    public static Bitmap generate(Context context, String text, int width, int height) {

        QRCodeWriter writer = new QRCodeWriter();
        BitMatrix matrix = null;

        Bitmap qrCode;

        try {
            // The bitmap size in toBitmap comes from the returned matrix, not directly from the
            // width and height passed in.
            matrix = writer.encode(text, BarcodeFormat.QR_CODE, width, height);
            qrCode = toBitmap(matrix);
        } catch (WriterException e) {
            qrCode = BitmapFactory.decodeResource(context.getResources(), R.drawable.sample);
        }

        return qrCode;
    }

    private static Bitmap toBitmap(BitMatrix matrix) {

        int height = matrix.getHeight();
        int width = matrix.getWidth();

        // RGB_565 has no alpha channel, which is enough for an image that is only black and white.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, matrix.get(x,y) ? Color.BLACK: Color.WHITE);
            }
        }

        return bmp;
    }
}
