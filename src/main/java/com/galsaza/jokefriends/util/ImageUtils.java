package com.galsaza.jokefriends.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galsaza.jokefriends.MyApplication;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for share thumbnails, and the display sizes of feed images and videos.
 * Display rule: full screen width, height from the picture's ratio; portrait pictures are cut
 * to 28/25 of the width and landscape ones to the width (a square). A missing size gives 16:9.
 */
public class ImageUtils {

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId);
    }

    /**
     * Decodes a file, null when it is missing or not an image.
     */
    public static Bitmap getBitmap(String filePath) {
        if (filePath == null) {
            return null;
        }
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * Re-decodes src with the largest power-of-two sample size that keeps it at least
     * maxWidth x maxHeight. Null src gives null.
     */
    public static Bitmap compressBySampleSize(Bitmap src, int maxWidth, int maxHeight) {
        if (src == null || src.getWidth() == 0 || src.getHeight() == 0) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(src.getWidth(), src.getHeight(), maxWidth, maxHeight);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    private static int calculateInSampleSize(int width, int height, int maxWidth, int maxHeight) {
        int inSampleSize = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return inSampleSize;
        }
        while (height / (inSampleSize * 2) >= maxHeight && width / (inSampleSize * 2) >= maxWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Draws watermark over a copy of src at (x, y) with alpha (0-255). With recycle, src is
     * recycled afterwards. Null src gives null.
     */
    public static Bitmap addImageWatermark(Bitmap src, Bitmap watermark, int x, int y, int alpha, boolean recycle) {
        if (src == null) {
            return null;
        }
        Bitmap ret = src.copy(src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888, true);
        if (watermark != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setAlpha(alpha);
            Canvas canvas = new Canvas(ret);
            canvas.drawBitmap(watermark, x, y, paint);
        }
        if (recycle && !src.isRecycled() && ret != src) {
            src.recycle();
        }
        return ret;
    }

    /**
     * A square thumbnail (45dp) of colour bgColor ("#RRGGBB") with text drawn from (x, y),
     * wrapped to the width and cut at the bottom.
     */
    public static Bitmap addTextWatermarkByPureCanvas(String bgColor, String text, int textSize, int textColor, int x, int y) {
        float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        int size = (int) (45 * density);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.parseColor(bgColor));
        if (text != null && !text.isEmpty()) {
            TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            int width = Math.max(1, size - 2 * x);
            StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            canvas.save();
            canvas.clipRect(x, y, size - x, size - y);
            canvas.translate(x, y);
            layout.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /**
     * Display size {width, height} of a feed image at screenWid.
     */
    public static int[] reCalculateImage(View view, int width, int height, int screenWid) {
        return calculate(width, height, screenWid, maxHeight(width, height, screenWid));
    }

    /**
     * Sizes an image inside a FrameLayout item to the feed display size.
     */
    public static void reCalculateImageWithFramLayout(ImageView imageView, int width, int height, int screenWid) {
        int[] size = calculate(width, height, screenWid, maxHeight(width, height, screenWid));
        applySize(imageView, size);
    }

    /**
     * Sizes the video player to the feed display size of the video.
     */
    public static void reCalculateJzVideo(View playerView, int videoWid, int videoHei, int screenWid) {
        int[] size = calculate(videoWid, videoHei, screenWid, maxHeight(videoWid, videoHei, screenWid));
        applySize(playerView, size);
    }

    /**
     * Sizes the video cover to the display size, height at most maxOutputHei, and returns it.
     */
    public static int[] reCalculateThumbView(ImageView thumbView, int videoWid, int videoHei, int screenWid, int maxOutputHei) {
        int[] size = calculate(videoWid, videoHei, screenWid, maxOutputHei);
        applySize(thumbView, size);
        return size;
    }

    private static int maxHeight(int width, int height, int screenWid) {
        return height > width ? (int) (screenWid * 28 / 25.0f) : screenWid;
    }

    private static int[] calculate(int width, int height, int screenWid, int maxHeight) {
        int outHeight;
        if (width <= 0 || height <= 0) {
            outHeight = screenWid * 9 / 16;
        } else {
            outHeight = (int) (screenWid * (height * 1.0f / width));
        }
        return new int[]{screenWid, Math.min(outHeight, maxHeight)};
    }

    private static void applySize(View view, int[] size) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(size[0], size[1]);
        } else {
            params.width = size[0];
            params.height = size[1];
        }
        view.setLayoutParams(params);
    }
}
