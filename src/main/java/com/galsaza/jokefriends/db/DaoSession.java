/*
 * Builds one greenDAO session over a Database with six DAOs, one each for ClubTopingBean,
 * HomeTabBean, UploadData, SearchHistory, HistoryJokeBean and JokeListBean. The constructor clones
 * each DAO's config from the shared map, gives the copy an identity scope of the requested type,
 * builds the DAO from that copy with this session, and registers it under its entity class.
 * clear() empties those scopes, and the getters return the same DAO instances for the session's
 * life.
 */
package com.galsaza.jokefriends.db;

import com.galsaza.jokefriends.bean.home.ClubTopingBean;
import com.galsaza.jokefriends.bean.home.HomeTabBean;
import com.galsaza.jokefriends.main.JokeListBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig clubTopingBeanDaoConfig;
    private final DaoConfig homeTabBeanDaoConfig;
    private final DaoConfig uploadDataDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig historyJokeBeanDaoConfig;
    private final DaoConfig jokeListBeanDaoConfig;

    private final ClubTopingBeanDao clubTopingBeanDao;
    private final HomeTabBeanDao homeTabBeanDao;
    private final UploadDataDao uploadDataDao;
    private final SearchHistoryDao searchHistoryDao;
    private final HistoryJokeBeanDao historyJokeBeanDao;
    private final JokeListBeanDao jokeListBeanDao;

    /**
     * The map must hold a config for each of the six DAO classes; a missing entry makes get return
     * null and the clone call throw NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config copy, so the identity scope set up next
        // belongs to this session and is not shared with other sessions built from the same map.
        clubTopingBeanDaoConfig = daoConfigMap.get(ClubTopingBeanDao.class).clone();
        clubTopingBeanDaoConfig.initIdentityScope(type);

        homeTabBeanDaoConfig = daoConfigMap.get(HomeTabBeanDao.class).clone();
        homeTabBeanDaoConfig.initIdentityScope(type);

        uploadDataDaoConfig = daoConfigMap.get(UploadDataDao.class).clone();
        uploadDataDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        historyJokeBeanDaoConfig = daoConfigMap.get(HistoryJokeBeanDao.class).clone();
        historyJokeBeanDaoConfig.initIdentityScope(type);

        jokeListBeanDaoConfig = daoConfigMap.get(JokeListBeanDao.class).clone();
        jokeListBeanDaoConfig.initIdentityScope(type);

        // Each DAO is built only after its config has an identity scope, so every DAO starts with
        // a scoped config.
        clubTopingBeanDao = new ClubTopingBeanDao(clubTopingBeanDaoConfig, this);
        homeTabBeanDao = new HomeTabBeanDao(homeTabBeanDaoConfig, this);
        uploadDataDao = new UploadDataDao(uploadDataDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        historyJokeBeanDao = new HistoryJokeBeanDao(historyJokeBeanDaoConfig, this);
        jokeListBeanDao = new JokeListBeanDao(jokeListBeanDaoConfig, this);

        // Registering by entity class lets the session's generic methods, such as insert(entity)
        // or load(Class, key), find the right DAO.
        registerDao(ClubTopingBean.class, clubTopingBeanDao);
        registerDao(HomeTabBean.class, homeTabBeanDao);
        registerDao(UploadData.class, uploadDataDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(HistoryJokeBean.class, historyJokeBeanDao);
        registerDao(JokeListBean.class, jokeListBeanDao);
    }
    
    public void clear() {
        // Clearing drops the cached entity objects, so later loads read rows from the database
        // again instead of returning previously loaded instances.
        clubTopingBeanDaoConfig.clearIdentityScope();
        homeTabBeanDaoConfig.clearIdentityScope();
        uploadDataDaoConfig.clearIdentityScope();
        searchHistoryDaoConfig.clearIdentityScope();
        historyJokeBeanDaoConfig.clearIdentityScope();
        jokeListBeanDaoConfig.clearIdentityScope();
    }

    public ClubTopingBeanDao getClubTopingBeanDao() {
        return clubTopingBeanDao;
    }

    public HomeTabBeanDao getHomeTabBeanDao() {
        return homeTabBeanDao;
    }

    public UploadDataDao getUploadDataDao() {
        return uploadDataDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public HistoryJokeBeanDao getHistoryJokeBeanDao() {
        return historyJokeBeanDao;
    }

    public JokeListBeanDao getJokeListBeanDao() {
        return jokeListBeanDao;
    }

}
