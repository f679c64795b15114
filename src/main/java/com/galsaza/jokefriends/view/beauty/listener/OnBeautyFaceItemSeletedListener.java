package com.galsaza.jokefriends.view.beauty.listener;

import com.galsaza.jokefriends.view.beauty.enums.BeautyLevel;

/**
 * 美颜档位选中：普通模式或高级模式下选中第 position 档。
 */
public interface OnBeautyFaceItemSeletedListener {
    void onNormalSelected(int position, BeautyLevel level);

    void onAdvancedSelected(int position, BeautyLevel level);
}
