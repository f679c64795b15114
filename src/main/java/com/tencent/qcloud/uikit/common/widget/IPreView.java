/*
 * A contract for a swipeable preview page: give it a model, display it, release it, report its
 * position and view, and save to album.
 */
package com.tencent.qcloud.uikit.common.widget;

import android.view.View;
import android.view.ViewParent;

import com.tencent.qcloud.uikit.business.chat.model.PreViewModel;

public interface IPreView {

    void setModel(PreViewModel model);

    void display();

    /**
     * 关闭
     */
    void release();


    ViewParent getParent();

    int getPos();

    View getView();

    void saveToAlbum();

}
