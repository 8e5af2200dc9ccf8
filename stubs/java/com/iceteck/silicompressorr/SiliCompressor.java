// Stand-in for SiliCompressor: re-encodes an image as JPEG into the folder given.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SiliCompressor {

    /** JPEG quality of the new file */
    private static final int QUALITY = 80;
    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /** Decodes the image (a path or a content: Uri), writes it as JPEG into destination and gives the new file's path */
    public String compress(String imageUri, File destination) {
        destination.mkdirs();
        File file = new File(destination, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap;
            if (imageUri.startsWith("content:")) {
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(imageUri))) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                bitmap = BitmapFactory.decodeFile(imageUri);
            }
            // Unlike SiliCompressor, which first scales a large image down, this writes the bitmap
            // at the size it was decoded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }
}
