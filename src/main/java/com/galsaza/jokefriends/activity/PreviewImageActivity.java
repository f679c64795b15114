/*
 * Shows a full-screen, swipeable gallery of images whose paths and starting index arrive as intent
 * extras. A ViewPager with a static adapter builds one page per path, choosing a zoomable GIF
 * view, a plain image view or a subsampling view for large stills. Each page change updates the
 * "n/total" counter, records the path as viewed and shows the download button only for http paths.
 * When collection is enabled, each pause reports the time since the last resume along with how
 * many distinct images were seen. Tapping an image closes the activity.
 */
package com.galsaza.jokefriends.activity;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.util.DownloadUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.MediaFile;
import com.galsaza.jokefriends.util.StringUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class PreviewImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    /**
     * Keys for the string list of paths, the starting index (default 0) and the boolean that
     * enables reporting on pause (default false).
     */
    public static final String EXTRA_PATH_LIST = "EXTRA_PATH_LIST";
    public static final String EXTRA_CLICK_INDEX = "EXTRA_CLICK_INDEX";
    public static final String EXTRA_CAN_COLLECTION = "EXTRA_CAN_COLLECTION";
    @BindView(R.id.activity_preview_image_viewPager) HackyViewPager viewPager;
    @BindView(R.id.activity_preview_image_numTV) TextView numTV;
    @BindView(R.id.activity_preview_image_downloadBtn) View downloadBtn;
    private List<String> pathList;
    private int clickIndex;

    @Override
    public void setView() {
        // The title feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_image_layout);
        ButterKnife.bind(this);
        // Registering here means every later swipe reaches onPageSelected, which keeps the counter
        // and download button in step.
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        pathList = getIntent().getStringArrayListExtra(EXTRA_PATH_LIST);
        clickIndex = getIntent().getIntExtra(EXTRA_CLICK_INDEX, 0);
        viewPager.setAdapter(new ImagePagerAdapter(pathList));
        // ViewPager clamps an index past the end to the last page.
        viewPager.setCurrentItem(clickIndex);
        // Called directly so the counter and button are set for the first page even when no
        // page-change callback fires.
        updateIndex();
        showDownloadBtn(getCurrentPath());
    }

    @Override
    public void startInvoke() {

    }

    /**
     * startTime is reset on every resume and endTime set on pause, so each report covers only the
     * latest visible stretch, not the total.
     */
    long startTime = 0;
    long endTime = 0;

    @Override
    protected void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();

    }

    @Override
    public void onPause() {
        super.onPause();
        startSaveSensorData();
    }

    /**
     * Reports only when the flag is set and a bean is passed under "DyContextsBean". Example:
     * opened at index 2, swiped once, visible 4500 ms, 5 images gives previewPicture(bean, 3, 2,
     * 4500, 5, label), where 3 is the 1-based start and 2 the distinct paths viewed.
     */
    private void startSaveSensorData() {
        if (getIntent().getBooleanExtra(PreviewImageActivity.EXTRA_CAN_COLLECTION, false)) {
            endTime = System.currentTimeMillis();
            long gapTime = endTime - startTime;
            CommonJokeBean jokebean = getIntent().getParcelableExtra("DyContextsBean");
            if (jokebean != null){
                SensorsUtils.getInstance().previewPicture(jokebean,clickIndex + 1,ListUtils.getSize(previewPathList),gapTime,ListUtils.getSize(pathList),"正常缩放");
            }
        }
    }

    /**
     * Returns the current path with any query cut off, so "a.jpg?w=100" becomes "a.jpg". An
     * out-of-range page or an empty list yields "".
     */
    private String getCurrentPath() {
        if (viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < ListUtils.getSize(pathList)) {
            if (pathList.get(viewPager.getCurrentItem()).contains("?")) {
                return pathList.get(viewPager.getCurrentItem()).split("\\?")[0];
            }
            return pathList.get(viewPager.getCurrentItem());
        }
        return "";
    }

    /**
     * 点击保存按钮
     */
    public void clickDownloadBtn(View view){
        // Saves the path without its query string.
        DownloadUtils.getInstance().downloadImageOrVideo(this, getCurrentPath(), "3");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        updateIndex();
        // Reads the page from the pager rather than the position argument.
        String path = getCurrentPath();
        showDownloadBtn(path);
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }
    private void updateIndex(){
        // For page index 2 of 5 the counter reads "3/5".
        numTV.setText(StringUtil.format("%1$d/%2$d", viewPager.getCurrentItem()+1, ListUtils.getSize(pathList)));
    }

    /**
     * Holds each path shown at least once, without duplicates. It only grows, and its size is the
     * viewed count sent with the sensor report.
     */
    private ArrayList<String> previewPathList = new ArrayList<>();
    private void showDownloadBtn(String path) {
        if (!previewPathList.contains(path)){
            previewPathList.add(path);
        }
        // The button shows only for non-empty paths starting with "http", which also covers https;
        // local paths hide it.
        downloadBtn.setVisibility(!TextUtils.isEmpty(path) && path.startsWith("http")?View.VISIBLE:View.GONE);
    }

    @Override
    public void releaseAllVideos() {

    }

    @Override
    public boolean isVideoBack() {
        return false;
    }

    /**
     * Static, so it holds no reference to the activity. The inflater is created lazily from the
     * first container's context and reused.
     */
    private static class ImagePagerAdapter extends PagerAdapter{

        private List<String> pathList;
        private LayoutInflater inflater;
        public ImagePagerAdapter(List<String> pathList) {
            this.pathList = pathList;
        }

        @Override
        public int getCount() {
            return ListUtils.getSize(pathList);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            View itemView = container;
            String path =  pathList.get(position);
            // An empty path gets no inflated page and nothing is added to the container.
            if (!TextUtils.isEmpty(path)) {
                Context context = container.getContext();
                if (inflater == null){
                    inflater = LayoutInflater.from(context);
                }
                itemView = inflater.inflate(R.layout.item_preview_image_layout, container, false);
                final ContentLoadingProgressBar loadingPB = itemView.findViewById(R.id.item_preview_image_loadingPB);
                // The spinner stays up until one of the load callbacks below hides it.
                loadingPB.show();
                // A type of GIF from MediaFile picks the zoomable PhotoView. Otherwise a path
                // containing "gif" anywhere picks the plain ImageView, and everything else goes to
                // the subsampling view.
                MediaFile.MediaFileType type = MediaFile.getFileType(path);
                // 32: GIF
                if (type != null && type.fileType == MediaFile.FILE_TYPE_GIF) {
                    final PhotoView gifIV = itemView.findViewById(R.id.item_preview_image_gifIV);
                    gifIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((AppCompatActivity)view.getContext()).finish();
                        }
                    });
                    // The error drawable passed to Glide reaches onLoadFailed, and
                    // ImageViewTarget's default handling puts it on the view.
                    GlideApp.with(context).load(path).error(R.drawable.icon_img_error).into(new ImageViewTarget<Drawable>(gifIV) {
                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            gifIV.setImageDrawable(resource);
                            gifIV.setVisibility(View.VISIBLE);
                            loadingPB.hide();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // FIT_XY is set before the superclass call so the error drawable is
                            // stretched to the view.
                            gifIV.setScaleType(ImageView.ScaleType.FIT_XY);
                            super.onLoadFailed(errorDrawable);
                        }
                    });
                }else if(path.contains("gif")){
                    // This branch catches paths that name a GIF but were not typed as one by
                    // MediaFile. With no error drawable set, the failure callback sets the icon
                    // itself.
                    final ImageView gifimg = (ImageView) itemView.findViewById(R.id.gifimg);
                    gifimg.setVisibility(View.VISIBLE);
                    GlideApp.with(context).load(path).into(new ImageViewTarget<Drawable>(gifimg) {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            gifimg.setScaleType(ImageView.ScaleType.FIT_XY);
                            gifimg.setImageResource(R.drawable.icon_img_error);
                            loadingPB.hide();
                        }

                        @Override
                        protected void setResource(@Nullable Drawable resource) {
                            gifimg.setImageDrawable(resource);
                            loadingPB.hide();
                        }
                    });
                }else{
                    // SimpleTarget receives the drawable itself, so its bitmap can be handed to
                    // the subsampling view, which Glide cannot load into directly.
                    final SubsamplingScaleImageView iconIV = itemView.findViewById(R.id.item_preview_image_iconIV);
                    GlideApp.with(context)
                            .load(path)
                            .error(R.drawable.icon_img_error)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(
                                        @NonNull Drawable resource,
                                        @Nullable Transition<? super Drawable> transition) {
                                    // A drawable that is not a BitmapDrawable leaves the view
                                    // hidden and the spinner showing.
                                    if (resource instanceof BitmapDrawable) {
                                        iconIV.setVisibility(View.VISIBLE);
                                        // The initial scale makes the image fill the screen width;
                                        // the state's other arguments are a center of (0,0) and an
                                        // orientation of 0.
                                        iconIV.setImage(ImageSource.bitmap(((BitmapDrawable) resource).getBitmap()), null,
                                                new ImageViewState(getInitImageScale(resource.getIntrinsicWidth(), resource.getIntrinsicHeight()), new PointF(0, 0), 0));
                                        loadingPB.hide();
                                    }
                                }

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    // errorDrawable is the error resource set above and is shown
                                    // only when it is a bitmap.
                                    super.onLoadFailed(errorDrawable);
                                    if (errorDrawable instanceof BitmapDrawable) {
                                        iconIV.setVisibility(View.VISIBLE);
                                        iconIV.setImage(ImageSource.bitmap(((BitmapDrawable) errorDrawable).getBitmap()));
                                    }
                                    loadingPB.hide();
                                }
                            });
                    // Tapping closes the screen; the cast requires the container's context to be
                    // the activity.
                    iconIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((AppCompatActivity)view.getContext()).finish();
                        }
                    });
                }
                // Only pages built from a non-empty path are added to the container.
                container.addView(itemView);
            }
            return itemView;
        }

        /**
         * The result is screen width divided by drawable width, so on a 1080-wide screen a
         * 540-wide image scales by 2.0 and a 2160-wide one by 0.5. When the image is narrower than
         * the screen and exactly as tall as it, no branch matches and the scale stays 1. A width
         * of 0 with a height below the screen gives Infinity.
         */
        public float getInitImageScale(int dw, int dh) {
            // 按屏幕宽度计算初始缩放系数
            int ndw = ScreenUtils.getScreenWidth();
            int ndh = ScreenUtils.getScreenHeight();
            float scale = 1;

            if (dw > ndw && dh <= ndh) {
                scale = ndw * 1.0f / dw;
            }
            if (dw <= ndw && dh > ndh) {
                scale = ndw * 1.0f / dw;
            }
            if (dw < ndw && dh < ndh) {
                scale = ndw * 1.0f / dw;
            }
            if (dw > ndw && dh > ndh) {
                    scale = ndw * 1.0f / dw;
                }
            return scale;
        }
    }
}
