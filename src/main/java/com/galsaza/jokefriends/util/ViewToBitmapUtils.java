/*
 * Renders a View into a white-backed PNG at a set width and height, saves it, and hands the bitmap
 * and file to a callback. A single shared instance keeps the size, the visibility flag and the
 * callback from chained setters, so they must be set before transform and carry over to later
 * calls. When the view is marked not visible it is first measured and laid out at exactly that
 * size; it is then drawn onto a canvas, written to the image directory under a timestamp name,
 * passed to the callback and announced to the gallery.
 */
package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * view转bitmap
 */

public class ViewToBitmapUtils {

    /**
     * Output size in pixels; both start at 0 and must be positive before transform, because
     * Bitmap.createBitmap rejects a zero or negative size.
     */
    private int width;
    private int height;
    /**
     * When false, transform measures and lays out the view itself, which an inflated or detached
     * view needs because it has no size yet.
     */
    private boolean isViewVisibility = true;

    private TransformCallBack callBack;

    /**
     * Created eagerly; every caller shares its size, flag and callback.
     */
    private static final ViewToBitmapUtils ourInstance = new ViewToBitmapUtils();

    public static ViewToBitmapUtils getInstance() {
        return ourInstance;
    }

    private ViewToBitmapUtils() {
    }

    public ViewToBitmapUtils setCallBack(TransformCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public boolean isViewVisibility() {
        return isViewVisibility;
    }

    /**
     * 设置转换view的宽度
     */
    public ViewToBitmapUtils setWidth(int width) {
        this.width = width;
        return this;
    }

    /**
     * 设置转换view的高度
     */
    public ViewToBitmapUtils setHeight(int height) {
        this.height = height;
        return this;
    }

    /**
     * 设置转换的View是否可见
     */
    public ViewToBitmapUtils setViewVisibility(boolean viewVisibility) {
        isViewVisibility = viewVisibility;
        return this;
    }

    /**
     * 转换操作
     */
    public void transform(Activity context, @LayoutRes int layoutResId) {
        // Inflated with no parent, so its children get measured only when isViewVisibility is
        // false.
        View view = View.inflate(context, layoutResId, null);
        transform(view);
    }

    /**
     * 转换view为bitmap
     */
    public void transform(@NonNull View view) {
        if (!isViewVisibility) {
            //layout(位置)
            layoutView(view, width, height);
        }

        //将布局转换得到bitmap
        viewSaveToImage(view);
    }

    //将视图大小固定
    private void layoutView(View v, int width, int height) {
        // 整个View的大小
        v.layout(0, 0, width, height);
        // 宽度固定为width
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        // 高度固定为height
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.EXACTLY);
        // 按固定大小测量view
        v.measure(measuredWidth, measuredHeight);
        // 布局完成之后，整个View大小
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * 将控件转换成bitmap
     */
    private void viewSaveToImage(View view) {
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.setDrawingCacheBackgroundColor(Color.WHITE);
        // 把一个View转换成图片
        Bitmap cachebmp = loadBitmapFromView(view);

        FileOutputStream fos = null;
        try {
            // The file name is the current time in milliseconds followed by ".png".
            File imageFile = new File(FileUtils.getImagePath(), Calendar.getInstance().getTimeInMillis() + ".png");
            fos = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();

            // Reached only after the file is fully written; an exception before this skips both
            // the callback and the gallery notice.
            if (callBack != null) {
                callBack.transform(cachebmp, imageFile);
            }
            FileUtils.notifyGallery(imageFile);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        view.destroyDrawingCache();
    }

    private Bitmap loadBitmapFromView(View v) {
        // ARGB_8888 takes 4 bytes a pixel, so 720 by 1280 needs 720*1280*4 = 3,686,400 bytes.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, width, height);
        // The view's bounds were just set to the target size, so a view already on screen is drawn
        // at that size, not its own.
        v.draw(c);

        return b;
    }

    /**
     * Receives the rendered bitmap and the PNG file it was saved to.
     */
    public interface TransformCallBack {
        void transform(Bitmap bitmap, File file);
    }
}
