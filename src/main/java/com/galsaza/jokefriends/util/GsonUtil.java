/*
 * Turns JSON strings into response beans, one method per payload type. Each method makes a new
 * Gson and uses an anonymous TypeToken subclass to capture the full generic type, so nested
 * payloads such as List<TJjokeBean> are read as those bean classes and not as Gson's default maps.
 * The class holds no state, so any instance can serve every call. Gson's fromJson returns null for
 * null or empty input and throws JsonSyntaxException for malformed JSON; none of these methods
 * catch that.
 */
package com.galsaza.jokefriends.util;

import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.content.DzFollowBean;
import com.galsaza.jokefriends.bean.content.TJjokeBean;
import com.galsaza.jokefriends.bean.find.TopicBarBean;
import com.galsaza.jokefriends.bean.find.TopicItemBean;
import com.galsaza.jokefriends.bean.home.CscontrolBaan;
import com.galsaza.jokefriends.bean.home.DyhApplyItemBean;
import com.galsaza.jokefriends.bean.home.DyhCountBean;
import com.galsaza.jokefriends.bean.home.DyhDetailsBean;
import com.galsaza.jokefriends.bean.home.DyhLeaveMsgBean;
import com.galsaza.jokefriends.bean.home.DyhListBean;
import com.galsaza.jokefriends.bean.home.DyhPersonBean;
import com.galsaza.jokefriends.bean.home.GetInvitionCodeBean;
import com.galsaza.jokefriends.bean.home.LetterRankBean;
import com.galsaza.jokefriends.bean.user.ExchageResultBean;
import com.galsaza.jokefriends.bean.user.SignListBean;
import com.galsaza.jokefriends.bean.user.SignResultBean;
import com.galsaza.jokefriends.bean.user.SignTaskListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * gson解析jsonstr 映射解析方法
 *
 *
 */

public class GsonUtil {


    /**
     * The payload inside DefaultBean must be a JSON array of TJjokeBean objects; an object in that
     * place makes fromJson throw.
     */
    public DefaultBean<List<TJjokeBean>> parseTJjokeBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<List<TJjokeBean>>>() {
        }.getType();
        DefaultBean<List<TJjokeBean>> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single DzFollowBean object as the payload.
     */
    public DefaultBean<DzFollowBean> parseDzFollowBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<DzFollowBean>>() {
        }.getType();
        DefaultBean<DzFollowBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * With the raw type, any DefaultBean field typed by its parameter is filled with Gson's
     * default values (maps, lists, doubles) rather than a specific bean.
     */
    public DefaultBean parseDefaultBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean>() {
        }.getType();
        DefaultBean defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single DyhLeaveMsgBean object as the payload.
     */
    public DefaultBean<DyhLeaveMsgBean> parseDyhLeaveMsgBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<DyhLeaveMsgBean>>() {
        }.getType();
        DefaultBean<DyhLeaveMsgBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * The payload must be a JSON array of DyhPersonBean objects.
     */
    public DefaultBean<List<DyhPersonBean>> parseDyhPersonBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<List<DyhPersonBean>>>() {
        }.getType();
        DefaultBean<List<DyhPersonBean>> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single DyhCountBean object as the payload.
     */
    public DefaultBean<DyhCountBean> parseDyhCountBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<DyhCountBean>>() {
        }.getType();
        DefaultBean<DyhCountBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * The payload must be a JSON array of DyhApplyItemBean objects.
     */
    public DefaultBean<List<DyhApplyItemBean>> parseDyhApplyItemBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<List<DyhApplyItemBean>>>() {
        }.getType();
        DefaultBean<List<DyhApplyItemBean>> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single DyhDetailsBean object as the payload.
     */
    public DefaultBean<DyhDetailsBean> parseDyhDetailsBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<DyhDetailsBean>>() {
        }.getType();
        DefaultBean<DyhDetailsBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single DyhListBean object as the payload.
     */
    public DefaultBean<DyhListBean> parseDyhListBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<DyhListBean>>() {
        }.getType();
        DefaultBean<DyhListBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single ExchageResultBean object as the payload.
     */
    public DefaultBean<ExchageResultBean> parseExchageResultBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<ExchageResultBean>>() {
        }.getType();
        DefaultBean<ExchageResultBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Unlike the other methods, this one maps the whole JSON straight to SignListBean with no
     * DefaultBean wrapper, so the top level must match SignListBean's fields.
     */
    public SignListBean parseSignTaskDetailsBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<SignListBean>() {
        }.getType();
        SignListBean signListBean = gson.fromJson(jsonStr, type);
        return signListBean;
    }

    /**
     * Reads a single SignResultBean object as the payload.
     */
    public DefaultBean<SignResultBean> parseSignResultBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<SignResultBean>>() {
        }.getType();
        DefaultBean<SignResultBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single SignTaskListBean object as the payload.
     */
    public DefaultBean<SignTaskListBean> parseSignTaskListBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<SignTaskListBean>>() {
        }.getType();
        DefaultBean<SignTaskListBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * The payload must be a JSON array of TopicBarBean objects.
     */
    public DefaultBean<List<TopicBarBean>> parseTopicBarBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<List<TopicBarBean>>>() {
        }.getType();
        DefaultBean<List<TopicBarBean>> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single TopicItemBean object as the payload.
     */
    public DefaultBean<TopicItemBean> parseTopicItemBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<TopicItemBean>>() {
        }.getType();
        DefaultBean<TopicItemBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * The payload must be a JSON array of CscontrolBaan objects.
     */
    public DefaultBean<List<CscontrolBaan>> parseloadAllFunctions(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<List<CscontrolBaan>>>() {
        }.getType();
        DefaultBean<List<CscontrolBaan>> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Parses exactly as parseDefaultBean does, with the raw DefaultBean type.
     */
    public DefaultBean parseInvCode(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean>() {
        }.getType();
        DefaultBean defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single GetInvitionCodeBean object as the payload.
     */
    public DefaultBean<GetInvitionCodeBean> parseGetInvitionCodeBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<GetInvitionCodeBean>>() {
        }.getType();
        DefaultBean<GetInvitionCodeBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

    /**
     * Reads a single LetterRankBean object as the payload.
     */
    public DefaultBean<LetterRankBean> parseLetterBean(String jsonStr) {
        Gson gson = new Gson();
        Type type = new TypeToken<DefaultBean<LetterRankBean>>() {
        }.getType();
        DefaultBean<LetterRankBean> defaultBean = gson.fromJson(jsonStr, type);
        return defaultBean;
    }

}
