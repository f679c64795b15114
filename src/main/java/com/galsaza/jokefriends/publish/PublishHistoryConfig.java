/*
 * Keeps a map of joke items keyed by publish date and persists the whole instance as one fastjson
 * string. The string lives in a private SharedPreferences file under the class's full name.
 * getInstance loads it once through read, and each change made through insertHistory,
 * removeHistory or setFailAll rewrites the full JSON at once. State 2 marks a failed item:
 * setFailAll sets it on every entry and getFailHistory returns those entries. clear empties the
 * map and deletes the stored key rather than writing an empty object.
 */
package com.galsaza.jokefriends.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.main.CommonJokeBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishHistoryConfig {

    private static PublishHistoryConfig instance;

    /**
     * Name of the preferences file; the single key used inside it is the class's full name.
     */
    private static final String file_kye = "publish_history_config";
    /**
     * Keyed by publish date, so inserting a second item with the same date replaces the first.
     * fastjson writes and restores this map through the public getData/setData pair.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, CommonJokeBean> data = new HashMap<>();

    private PublishHistoryConfig() {
    }

    public static PublishHistoryConfig getInstance() {
        if (instance == null) {
            // Checked again inside the lock so only one caller reads and parses the stored JSON;
            // later calls reuse the instance.
            synchronized (PublishHistoryConfig.class) {
                if (instance == null) {
                    instance = read();
                }
            }
        }
        return instance;
    }

    /**
     * 读取jsonStr
     *
     * @return
     */
    private static PublishHistoryConfig read() {
        String jsonString = getStringSp(PublishHistoryConfig.class.getName());
        PublishHistoryConfig config = JSON.parseObject(jsonString, PublishHistoryConfig.class);
        // A null parse result, as when nothing has been stored yet, gives an empty config that is
        // written straight away.
        if (config == null) {
            config = new PublishHistoryConfig();
            config.write();
        }
        return config;
    }


    /**
     * 获取sp
     *
     * @return
     */
    private static SharedPreferences getSharedPreferences() {
        return MyApplication.getInstance().getSharedPreferences(file_kye, Context.MODE_PRIVATE);
    }

    /**
     * 从SharedPreferences读取字符串
     */
    private static String getStringSp(String key) {
        return getSharedPreferences()
                .getString(key, "");
    }

    /**
     * 保存数据到SharedPreferences
     *
     * @param key
     * @param value
     * @return
     */
    private static boolean saveStringSP(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // commit writes synchronously and returns whether it succeeded; write() discards that
        // result.
        return editor.putString(key, value).commit();
    }

    private static boolean removeSP(String key) {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        return editor.remove(key).commit();
    }

    /**
     * 增删改的时候改变数据内容，并重新写入sp
     */

    public void insertHistory(CommonJokeBean itemData) {
        this.data.put(itemData.getPublishDate(), itemData);
        write();
    }

    /**
     * The key is the publish date used by insertHistory.
     */
    public CommonJokeBean getHistory(long publishDate) {
        return data.get(publishDate);
    }

    public void removeHistory(long publishDate) {
        CommonJokeBean remove = data.remove(publishDate);
        // Storage is rewritten only when an entry for that date actually existed.
        if (remove != null) {
            write();
        }
    }

    public void setFailAll() {
        if (!data.isEmpty()) {
            Collection<CommonJokeBean> values = data.values();
            for (CommonJokeBean value : values) {
                value.setState(2);
                // An existing remark is kept; only entries without one get the fixed default
                // remark.
                if (value.getRemark() == null) {
                    value.setRemark("发布失败，上传中断");
                }
            }
            write();
        }
    }

    public static void clear() {
        // Goes through getInstance, so the stored config is loaded first if it was not loaded yet.
        getInstance().getData().clear();
        removeSP(PublishHistoryConfig.class.getName());
    }

    private void write() {
        saveStringSP(PublishHistoryConfig.class.getName(), JSON.toJSONString(this));
    }

    public List<CommonJokeBean> getFailHistory() {
        List<CommonJokeBean> list = new ArrayList<>();
        Collection<CommonJokeBean> values = data.values();
        for (CommonJokeBean value : values) {
            if (value.getState() == 2) {
                list.add(value);
            }
        }
        return list;
    }

    /**
     * Returns the live map; changes made through it are not stored until the next write.
     */
    public Map<Long, CommonJokeBean> getData() {
        return data;
    }

    public void setData(Map<Long, CommonJokeBean> mData) {
        data = mData;
    }
}
