/*
 * Stores and reads the app's local data through greenDAO: club pin flags, home tabs, joke lists,
 * per-day joke view history, search history and queued upload behaviours. A single instance opens
 * one writable database and gets every DAO from one session, so all methods work on the same
 * connection and entity cache. History is kept per review date: each viewed joke's JSON goes into
 * a row, and older days are pruned when more than seven distinct dates exist. Upload data holds
 * one row per source whose behaviours field is a JSON array; rows are trimmed after a send, so
 * behaviours added meanwhile survive.
 */
package com.galsaza.jokefriends.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.galsaza.jokefriends.bean.home.ClubTopingBean;
import com.galsaza.jokefriends.bean.home.HomeTabBean;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeListBean;
import com.galsaza.jokefriends.util.DateUtil;
import com.galsaza.jokefriends.util.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.json.JSONArray;
import org.json.JSONException;

public class GreenDaoHelper {
    private String Tag = "GreenDaoHelper";
    private ClubTopingBeanDao clubTopingDao;
    private HomeTabBeanDao homeTabBeanDao;
    private UploadDataDao mUploadDataDao;
    private JokeListBeanDao jokeListBeanDao;
    private HistoryJokeBeanDao mHistoryJokenBeanDao;
    private SearchHistoryDao searchHistoryDao;
    private static volatile GreenDaoHelper greenDaoHelper = null;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    private static final String DB_NAME = "jokefriend_db";
    DaoSession daoSession = null;

    
    /**
     * Opens the database once and builds one session; every DAO field comes from that session, so
     * they share its identity cache.
     */
    private GreenDaoHelper(Context mContext) {
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(mContext, DB_NAME, null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        clubTopingDao = daoSession.getClubTopingBeanDao();
        homeTabBeanDao = daoSession.getHomeTabBeanDao();
        mUploadDataDao = daoSession.getUploadDataDao();
        jokeListBeanDao = daoSession.getJokeListBeanDao();
        mHistoryJokenBeanDao = daoSession.getHistoryJokeBeanDao();
        searchHistoryDao = daoSession.getSearchHistoryDao();
    }

    /**
     * 初始化 greenDao
     */
    public static GreenDaoHelper getInstance(Context context) {
        // Double-checked locking. The volatile field keeps other threads from seeing a half-built
        // instance. Only the first caller's context opens the database; later contexts are
        // ignored.
        if (greenDaoHelper == null) {
            synchronized (GreenDaoHelper.class) {
                if (greenDaoHelper == null) {
                    greenDaoHelper = new GreenDaoHelper(context);
                }
            }
        }
        return greenDaoHelper;
    }

    /**************************************************** 圈子置顶数数据库操作 StT ****************************************************/
    public boolean seachClubTopBoolean(String dyId, String clubId) {
        // True when at least one row matches both the dynamic id and the club id.
        List<ClubTopingBean> clubTopingBeans = clubTopingDao.queryBuilder()
                .where(ClubTopingBeanDao.Properties.DyId.eq(dyId),
                        ClubTopingBeanDao.Properties.ClubId.eq(clubId)).list();
        return clubTopingBeans.size() > 0;
    }

    public List<ClubTopingBean> seachClubTopList(String dyId) {

        List<ClubTopingBean> clubTopingBeans = clubTopingDao.queryBuilder()
                .where(ClubTopingBeanDao.Properties.DyId.eq(dyId)).list();
        return clubTopingBeans;
    }

    public void delClubTop(String dyId, String clubId) {
        // Runs the delete in SQL. It does not detach matching entities that the session has
        // already cached.
        DeleteQuery<ClubTopingBean> query = clubTopingDao.queryBuilder()
                .where(ClubTopingBeanDao.Properties.DyId.eq(dyId),
                        ClubTopingBeanDao.Properties.ClubId.eq(clubId)).buildDelete();
        query.executeDeleteWithoutDetachingEntities();
    }

    public void insertClubTop(ClubTopingBean clubTopingBean) {
        // 插入
        clubTopingDao.insert(clubTopingBean);
    }
    /**************************************************** 圈子置顶数数据库操作 EnT ****************************************************/


    /**************************************************** 首页TAB 数据 StT ****************************************************/
    public void delTabAll() {
        homeTabBeanDao.deleteAll();
    }

    public List<HomeTabBean> searchTabAll() {
        List<HomeTabBean> homeTabBeanList = homeTabBeanDao.queryBuilder().list();
        return homeTabBeanList;
    }

    public void initTabList() {
    }

    /**
     * 更新tab列表
     */
    public void setHomeTabBeanList(List<HomeTabBean> homeTabBeanList) {

        try {

            // A null or empty list writes nothing. Exceptions are caught per call, so a failure
            // partway leaves earlier tabs written.
            if (homeTabBeanList != null) {
                if (homeTabBeanList.size() > 0) {
                    for (int i = 0; i < homeTabBeanList.size(); i++) {
                        // 相同id会被替换
                        homeTabBeanDao.insertOrReplace(homeTabBeanList.get(i));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************************************** 首页 Tab 数据 EnT ****************************************************/


    /************************************************** 历史记录 相关 数据 stT **************************************************/
    public synchronized List<HistoryJokeBean> getHistoryList(int pagerNum) {
        List<HistoryJokeBean> list = null;
        try {
            // Clears the session cache, so rows come back as fresh objects instead of cached
            // instances changed elsewhere.
            daoSession.clear();
            // Pages of 20, newest id first. Page 0 covers rows 0 to 19, and page 2 starts at
            // offset 40. Returns null if the query throws.
            list = daoSession.getHistoryJokeBeanDao().queryBuilder().
                    orderDesc(HistoryJokeBeanDao.Properties.Id).limit(20).
                    offset(pagerNum * 20).build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public synchronized List<SearchHistory> getSearchHistory() {
        List<SearchHistory> list = null;
        try {
            daoSession.clear();
            // Returns the 15 highest ids, newest first, or null on error.
            list = daoSession.getSearchHistoryDao().queryBuilder().
                    orderDesc(SearchHistoryDao.Properties.Id).limit(15).
                    build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public void addSeachHistoryBean(String searchHistory) {
        // Deleting before inserting gives a repeated term a new, higher id. It then shows once at
        // the top of getSearchHistory instead of appearing twice.
        deleteSearchHistory(searchHistory);
        insertSearchHistory(searchHistory);
    }

    public void deleteSearchHistory(String searchHistory) {
        Log.i("SearchUserActivity", "searchHistory == " + searchHistory);
        List<SearchHistory> list = searchHistoryDao.queryBuilder().where(SearchHistoryDao.Properties.SearchStr.eq(searchHistory)).build().list();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                searchHistoryDao.delete(list.get(i));
            }
        }
    }

    public void insertSearchHistory(String searchHistory) {
        SearchHistory history = new SearchHistory(null, searchHistory);
        searchHistoryDao.insert(history);
    }


    public int getNumInOneDay(String reviewTime) {
        int i = 0;
        try {
            // Counts history rows whose review time equals the given date. Returns 0 if the query
            // fails.
            Query<HistoryJokeBean> query = mHistoryJokenBeanDao.queryBuilder().
                    where(HistoryJokeBeanDao.Properties.ReviewTime
                            .eq(reviewTime)).orderAsc(HistoryJokeBeanDao.Properties.Id).
                    build();
            query.setParameter(0, reviewTime);
            i = query.list().size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }


    public void insertJokeHistory(HistoryJokeBean bean) {
        try {
            Log.i("Clarence", "insertJokeHistoryBean Id== " + bean.getContentId());
            mHistoryJokenBeanDao.insert(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<HistoryJokeBean> getHistoryBeanByContentId(String contentId) {
        List<HistoryJokeBean> list = null;
        try {
            // Returns every history row for this content across all days, or null if the query
            // throws.
            list = mHistoryJokenBeanDao.queryBuilder().where(HistoryJokeBeanDao.Properties.ContentId.eq(contentId))
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<HistoryJokeBean> queryJokeHistory(String contentId, String time) {
        List<HistoryJokeBean> list = null;
        try {
            // Matches content and date together, so it finds the row for one joke on one day.
            list = mHistoryJokenBeanDao.queryBuilder().where(
                    HistoryJokeBeanDao.Properties.ContentId.eq(contentId),
                    HistoryJokeBeanDao.Properties.ReviewTime.eq(time)).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public synchronized void queryAndadd(CommonJokeBean jokeBean) {
        // Stores the whole joke as JSON, tagged with the current date from DateUtil and the joke's
        // content id.
        String jokeString = JSONUtils.toJSON(jokeBean);
        HistoryJokeBean bean = new HistoryJokeBean(null, DateUtil.getCurrentTimeStamp2Date(), jokeBean.getDyContextID(), jokeString);
        // Distinct review dates currently stored. Pruning uses only this list and runs before the
        // insert check, even when the joke is not stored.
        List<String> list = listEName();
        // 最多保留7天的记录，超出时删除最早一天
        if (list.size() >= 7) {
            // With exactly seven dates and the last one listed equal to today, nothing is deleted
            // because no new day is being added. With eight dates, or seven whose last is another
            // day, every row of the first listed date is removed.
            if (list.size() == 7 && list.get(list.size() - 1).equals(DateUtil.getCurrentTimeStamp2Date())) {
            } else {
                deletaHistoryListByProperty(list.get(0));
            }
        }
        // Only jokes with a content id and adopt equal to "1" are recorded.
        if (jokeBean.getDyContextID() != null && jokeBean.getAdopt() != null) {
            if (jokeBean.getAdopt().equals("1")) {
                addHistoryToDb(bean);
            }
        }
    }

    private void addHistoryToDb(HistoryJokeBean jokeBean) {
        // Keeps one row per joke per day. An earlier view on the same date is removed before
        // inserting, so a re-read joke gets the newest id and rises to the top of getHistoryList.
        List<HistoryJokeBean> list = queryJokeHistory(jokeBean.getContentId(), jokeBean.getReviewTime());
        if (list == null || list.size() == 0) {
            insertJokeHistory(jokeBean);
        } else {
            for (int i = 0; i < list.size(); i++) {
                deleteJokeHistoryBean(list.get(i));
            }
            insertJokeHistory(jokeBean);
        }
    }

    public void deleteJokeHistoryBean(HistoryJokeBean historyJokeBean) {
        try {
            Log.i("Clarence", "deleteJokeHistoryBean == " + historyJokeBean.getContentId());
            mHistoryJokenBeanDao.delete(historyJokeBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteJokeHistoryBeanByContextId(String contentId) {
        try {
            // Removes the joke from every day of history, one entity at a time through the DAO.
            List<HistoryJokeBean> historyList = mHistoryJokenBeanDao.queryBuilder().where(HistoryJokeBeanDao.Properties.ContentId
                    .eq(contentId)).list();
            for (HistoryJokeBean bean : historyList) {
                mHistoryJokenBeanDao.delete(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateHistoryBean(HistoryJokeBean bean) {
        try {
            mHistoryJokenBeanDao.update(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateJokeBeanIsLike(CommonJokeBean itembean, String islike) {
        // Each history row holds its own JSON snapshot of the joke, so every row for the content
        // is rewritten. Each one is parsed, its praise count is raised by one, the like flag is
        // set, and it is serialized and saved. A stored praiseNum of 4 becomes 5.
        List<HistoryJokeBean> list = getHistoryBeanByContentId(itembean.getDyContextID());
        for (HistoryJokeBean itemBean : list) {
            String jsonStr = itemBean.getJokeBean();
            CommonJokeBean jokeBean = JSONUtils.parseObject(jsonStr, CommonJokeBean.class);
            int zanNum = jokeBean.getPraiseNum() + 1;
            jokeBean.setPraiseNum(zanNum);
            jokeBean.setIsLike(islike);
            String newJsonStr = JSONUtils.toJSON(jokeBean);
            itemBean.setJokeBean(newJsonStr);
            updateHistoryBean(itemBean);
        }
    }

    public void deleAllHistoryData() {
        try {
            mHistoryJokenBeanDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleAllSearchHistory() {
        try {
            searchHistoryDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deletaHistoryListByProperty(String reviewTime) {
        try {
            // Deletes all history rows for one review date. listEName supplies the date during
            // pruning.
            List<HistoryJokeBean> historyList = mHistoryJokenBeanDao.queryBuilder().where(HistoryJokeBeanDao.Properties.ReviewTime
                    .eq(reviewTime)).list();
            for (HistoryJokeBean bean : historyList) {
                mHistoryJokenBeanDao.delete(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<String> listEName() {
        ArrayList<String> result = new ArrayList<String>();
        String query = SQL_DISTINCT_ENAME;
        try {
            // Uses raw SQL because greenDAO's query builder returns entities, not distinct column
            // values.
            Cursor c = mHistoryJokenBeanDao.getDatabase().rawQuery(query, null);
            try {
                // moveToFirst is false on an empty table, so an empty list is returned. If reading
                // fails, the rows read so far are still returned, and the list is never null.
                if (c.moveToFirst()) {
                    do {
                        result.add(c.getString(0));
                    } while (c.moveToNext());
                }
            } finally {
                // Closes the cursor in finally, so it is released even when a read throws.
                c.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Built from the generated column and table names, so the query follows the entity's mapping.
     */
    private static final String SQL_DISTINCT_ENAME = "SELECT DISTINCT " + HistoryJokeBeanDao.Properties.ReviewTime.columnName
            + " FROM " + HistoryJokeBeanDao.TABLENAME;

    /************************************************** 历史记录 相关 数据 enT **************************************************/


    /************************************************** joke  list 相关 数据 stT **************************************************/
    public JokeListBeanDao getJokeListBeanDao() {
        return jokeListBeanDao;
    }

    public void insert(JokeListBean bean) {
        try {
            // Replaces any stored row with the same key instead of failing on a duplicate.
            jokeListBeanDao.insertOrReplace(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /************************************************** joke  list 相关 数据 enT **************************************************/


    /************************************************** 上传数据 相关 数据 stT **************************************************/
    public synchronized void insertUploadData(UploadData uploadData) {
        try {
            // Plain insert; the source is the key, so a second row for the same source throws and
            // is only logged.
            mUploadDataDao.insert(uploadData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteUploadData() {
        mUploadDataDao.deleteAll();
    }

    /**
     * Deletes what an upload sent: the first behaviours of each source, as many as were sent.
     * Behaviours stored after the batch was built stay for the next upload.
     */
    public synchronized void deleteUploadData(Map<String, Integer> sentCounts) {
        // Each entry maps a source to the number of behaviours sent from the front of its array.
        for (Map.Entry<String, Integer> sent : sentCounts.entrySet()) {
            UploadData data = getCacheUploadData(sent.getKey());
            // A source with no stored row is skipped.
            if (data == null) {
                continue;
            }
            try {
                JSONArray behaviors = new JSONArray(data.getBehaviors());
                // Example: 5 stored and 3 sent leaves items 3 and 4 as a two-item array. If 5 or
                // more were sent, the whole row is deleted.
                if (behaviors.length() <= sent.getValue()) {
                    mUploadDataDao.delete(data);
                } else {
                    JSONArray rest = new JSONArray();
                    for (int i = sent.getValue(); i < behaviors.length(); i++) {
                        rest.put(behaviors.get(i));
                    }
                    data.setBehaviors(rest.toString());
                    mUploadDataDao.update(data);
                }
            } catch (JSONException e) {
                // Unparseable behaviours leave the row untouched, so it will be resent.
                e.printStackTrace();
            }
        }
    }

    public UploadData getCacheUploadData(String sourceId) {
        UploadData data = null;
        try {
            // unique() returns null when no row has this source. Source is the primary key, so at
            // most one row matches. Any exception also yields null.
            data = mUploadDataDao.queryBuilder().where(UploadDataDao.Properties.Source.eq(sourceId)).unique();
            if (mUploadDataDao == null) {
                data = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public synchronized void UpdateUploadData(UploadData uploadData) {
        // A null argument does nothing. Otherwise the row is overwritten by its source key.
        if (uploadData != null) {
            try {
                mUploadDataDao.update(uploadData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized List<UploadData> getAllUploadData() {
        List<UploadData> list = null;
        try {
            list = mUploadDataDao.queryBuilder().build().list();
            // Never returns null; an empty result or an exception gives a new empty list.
            if (list.size() <= 0) {
                list = new ArrayList<UploadData>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = new ArrayList<UploadData>();
        }
        return list;
    }
    /************************************************** 上传数据 相关 数据 enT **************************************************/
}
