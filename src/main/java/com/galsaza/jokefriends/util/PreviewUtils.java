/*
 * Builder that collects image paths, a start index and optional joke data, then launches
 * PreviewImageActivity with them as Intent extras. Each getInstance call returns a fresh builder,
 * so settings never leak between previews. Setters return this for chaining, and either
 * startActivity overload ends the chain.
 */
package com.galsaza.jokefriends.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.galsaza.jokefriends.activity.PreviewImageActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;

import java.util.ArrayList;

public class PreviewUtils {

    private ArrayList<String> pathList;
    private int currentIndex;
    private boolean isCanCollection;
    private CommonJokeBean jokeBean;

    public static PreviewUtils getInstance() {
        return new PreviewUtils();
    }

    private PreviewUtils() {
    }

    public PreviewUtils setPathList(ArrayList<String> pathList) {
        this.pathList = pathList;
        return this;
    }

    public PreviewUtils setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        return this;
    }


    public PreviewUtils setCanCollection(boolean canCollection) {
        isCanCollection = canCollection;
        return this;
    }

    public PreviewUtils setJokeBean(CommonJokeBean jokeBean) {
        this.jokeBean = jokeBean;
        return this;
    }

    /**
     * Replaces any list set earlier with a one-element list, for previewing a single image.
     */
    public PreviewUtils setPath(@NonNull String path) {
        this.pathList = new ArrayList<>(1);
        pathList.add(path);
        return this;
    }

    public void startActivity(@NonNull Context context) {
        context.startActivity(getIntent(context));
    }

    public void startActivity(@NonNull Fragment fragment) {
        // Launches through the fragment's own startActivity; the fragment must be attached so that
        // getContext() has a value.
        fragment.startActivity(getIntent(fragment.getContext()));
    }

    private Intent getIntent(Context mContext) {
        // Collection needs the joke data, so enabling it without setJokeBean fails here, before
        // any activity starts.
        if (isCanCollection && this.jokeBean == null) {
            throw new RuntimeException("jokeBean can't null");
        }
        Intent intent = new Intent(mContext, PreviewImageActivity.class);
        intent.putStringArrayListExtra("EXTRA_PATH_LIST", this.pathList);
        intent.putExtra("EXTRA_CLICK_INDEX", this.currentIndex);
        if (this.jokeBean != null) {
            intent.putExtra("DyContextsBean", this.jokeBean);
        }
        intent.putExtra("EXTRA_CAN_COLLECTION", this.isCanCollection);

        return intent;
    }
}
