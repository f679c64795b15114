package com.galsaza.jokefriends.view.music;

import com.galsaza.jokefriends.bean.MusicFileBean;

/**
 * 选择背景音乐：musicFileBean 为 null 表示不要音乐；startTime 为音乐的起始位置（毫秒）。
 */
public interface MusicSelectListener {
    void onMusicSelect(MusicFileBean musicFileBean, long startTime);

    void onCancel();
}
