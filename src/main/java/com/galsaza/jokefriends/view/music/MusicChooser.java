package com.galsaza.jokefriends.view.music;

import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galsaza.jokefriends.bean.MusicFileBean;
import com.galsaza.jokefriends.view.DialogVisibleListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍摄页的背景音乐面板：第一项“无音乐”，其后是本机音乐（MediaStore，时长不短于 1 秒）。
 * 选中后回调 onMusicSelect(音乐或 null, 0) 并关闭；不选直接关闭回调 onCancel。
 */
public class MusicChooser extends DialogFragment {
    private MusicSelectListener musicSelectListener;
    private DialogVisibleListener dismissListener;
    private int recordTime;
    private boolean selected;

    public void setRecordTime(int recordTime) {
        this.recordTime = recordTime;
    }

    public void setMusicSelectListener(MusicSelectListener listener) {
        this.musicSelectListener = listener;
    }

    public void setDismissListener(DialogVisibleListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        selected = false;
        final List<MusicFileBean> musics = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        musics.add(null);
        titles.add("无音乐");
        loadLocalMusic(musics, titles);

        ListView list = new ListView(getActivity());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = true;
                if (musicSelectListener != null) {
                    musicSelectListener.onMusicSelect(musics.get(position), 0);
                }
                dismiss();
            }
        });
        return list;
    }

    private void loadLocalMusic(List<MusicFileBean> musics, List<String> titles) {
        String[] projection = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DURATION};
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                    MediaStore.Audio.Media.DURATION + ">=?", new String[]{"1000"}, MediaStore.Audio.Media.TITLE);
            while (cursor != null && cursor.moveToNext()) {
                MusicFileBean bean = new MusicFileBean();
                bean.setPath(cursor.getString(0));
                bean.setDuration(cursor.getInt(2));
                musics.add(bean);
                titles.add(cursor.getString(1));
            }
        } catch (SecurityException ignored) {
            // 没有读存储权限时只有“无音乐”
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            int height = getResources().getDisplayMetrics().heightPixels / 2;
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
        }
        if (dismissListener != null) {
            dismissListener.onDialogShow();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!selected && musicSelectListener != null) {
            musicSelectListener.onCancel();
        }
        if (dismissListener != null) {
            dismissListener.onDialogDismiss();
        }
    }
}
