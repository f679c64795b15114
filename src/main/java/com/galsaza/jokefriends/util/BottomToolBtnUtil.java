/*
 * Drives the like and dislike buttons under posts, comments and replies: it formats counts, sets
 * selected state, plays Lottie animations and sends the matching requests. One lazily created
 * instance holds the application context and is reached through getInstance. Each click handler
 * first refuses items already liked or disliked. A logged-in user then gets the count raised in
 * the bean, the view updated through a setTextNum variant, the animation played and the request
 * sent through UserOperationUtils, with the shown like paths also calling getSigngotask. A
 * logged-out user is sent to LoginRegisterActivity instead. The bean and view change before the
 * server answers, so the screen shows the new state at once.
 */
package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.aliyun.common.utils.ToastUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.user.SignResultBean;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.BaseReply;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.GetCommentResponse;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.widgets.LottieTextView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

public class BottomToolBtnUtil {

    /**
     * Created on the first getInstance call, so the context passed by that first caller is the one
     * kept.
     */
    private static BottomToolBtnUtil ourInstance;
    private Context context;

    /**
     * Synchronized so that concurrent first calls cannot build two instances; later calls ignore
     * their context argument.
     */
    public static synchronized BottomToolBtnUtil getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new BottomToolBtnUtil(context);
        }
        return ourInstance;
    }

    /**
     * @param context use Application Context
     */
    private BottomToolBtnUtil(Context context) {
        // Keeps the application context so the long-lived instance does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * A positive count shows the formatted number and takes isSelect; zero or a negative count
     * shows the fallback text and clears selection, so an empty counter never looks selected.
     */
    public void setTextNum(TextView tv,int num,boolean isSelect,String text){
        if (num > 0){
            tv.setText(formatNum(num));
            tv.setSelected(isSelect);
        }else{
            tv.setText(text);
            tv.setSelected(false);
        }
    }

    /**
     * 设置空字符串作为文本
     * @param tv
     * @param num
     * @param isSelect
     * @param text
     */
    public void setTextNumNoCount(TextView tv,int num,boolean isSelect,String text){
        // Both branches clear the text; num only decides whether isSelect is applied or selection
        // is cleared.
        if (num > 0){
            tv.setText("");
            tv.setSelected(isSelect);
        }else{
            tv.setText("");
            tv.setSelected(false);
        }
    }

    /**
     * Same rule as setTextNum, but the animation plays only when the count is positive.
     */
    public void setTextNumAnim(LottieTextView tv,int num,boolean isSelect,String text){
        if (num > 0){
            tv.setText(formatNum(num));
            tv.setClicked(isSelect);
            tv.playAnimation();
        }else{
            tv.setText(text);
            tv.setClicked(false);
        }
    }

    public void setTextNumAnimNoCount(LottieTextView tv,int num,boolean isSelect,String text){
        if (num > 0){
            tv.setText("");
            tv.setClicked(isSelect);
            tv.playAnimation();
        }else{
            tv.setText("");
            tv.setClicked(false);
        }
    }

    /**
     * LottieTextView form of the empty-text variant, with no animation.
     */
    public void setTextNumNoCount(LottieTextView tv,int num,boolean isSelect,String text){
        if (num > 0){
            tv.setText("");
            tv.setClicked(isSelect);
        }else{
            tv.setText("");
            tv.setClicked(false);
        }
    }

    public void setTextNum(LottieTextView tv,int num,boolean isSelect,String text){
        if (num > 0){
            tv.setText(formatNum(num));
            tv.setClicked(isSelect);
        }else{
            tv.setText(text);
            tv.setClicked(false);
        }
    }

    /**
     * 请求后台实现评论点赞，调用点赞动图，增加点赞量
     * @param lottieTV
     * @param commentBean
     */
    public void clickLikeView(@NonNull LottieTextView lottieTV, @NonNull BaseReply commentBean){
        // A reply that is already liked only gets a toast: no count change and no request.
        if (commentBean.isLike()) {
            ToastUtil.showToast(context, "你已点赞");
        } else {
            if (UserInfo.getLoginState()) {
                // The count is raised locally before any request, so praise 5 becomes 6 in both
                // bean and view at once; the server result does not undo it.
                int likeNum = commentBean.getPraiseNum() + 1;
                commentBean.setPraiseNum(likeNum);
                setTextNum(lottieTV, likeNum, true, null);
                commentBean.setLike(true);
                lottieTV.playAnimation();
                // Casts the view's context to Activity, so the view must live in an Activity
                // context.
                UserOperationUtils.getInstance().clickCommentLike((Activity) lottieTV.getContext(),String.valueOf(commentBean.getReplyID()), null);
                // After the like request, getSigngotask runs; only a respCode of "0" with status 0
                // shows the server's message, and failures are ignored.
                UserOperationUtils.getInstance().getSigngotask("4", new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {

                        GsonUtil gsonUtil = new GsonUtil();
                        DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(responseBody);
                        if (defaultBean.getRespCode().equals("0")) {
                            SignResultBean signResultBean = defaultBean.getValue();
                            if (signResultBean.getStatus() == 0) {
                                ToastUtils.showShort(signResultBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }else{
                // Logged-out users go to the login screen, tagged with the like action as the
                // source.
                LoginRegisterActivity.enter((Activity) lottieTV.getContext(),"点赞");
            }
        }
    }
    /**
     * Same flow for a CommentsNewBean, keyed by its comment ID; the already-liked toast here uses
     * ToastUtils, which needs no context.
     */
    public void clickLikeView(@NonNull LottieTextView lottieTV, @NonNull GetCommentResponse.CommentsNewBean commentBean){
        if (commentBean.isLike()) {
            ToastUtils.showShort("你已点赞");
        } else {
            if (UserInfo.getLoginState()) {
                int likeNum = commentBean.getPraiseNum() + 1;
                commentBean.setPraiseNum(likeNum);
                setTextNum(lottieTV, likeNum, true, null);
                commentBean.setLike(true);
                lottieTV.playAnimation();
                UserOperationUtils.getInstance().clickCommentLike((Activity) lottieTV.getContext(),String.valueOf(commentBean.getCommentID()), null);
                UserOperationUtils.getInstance().getSigngotask("4", new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {

                        GsonUtil gsonUtil = new GsonUtil();
                        DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(responseBody);
                        if (defaultBean.getRespCode().equals("0")) {
                            SignResultBean signResultBean = defaultBean.getValue();
                            if (signResultBean.getStatus() == 0) {
                                ToastUtils.showShort(signResultBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }else{
                LoginRegisterActivity.enter((Activity) lottieTV.getContext(),"点赞");
            }
        }
    }

    /**
     * 请求后台实现评论点赞，调用点赞动图，增加点赞量
     * @param lottieTV
     * @param replyBean
     */
    public void clickLikeView(@NonNull LottieTextView lottieTV, @NonNull DyCommentReply replyBean){
        // Same flow for a DyCommentReply, also sending its comment ID.
        if (replyBean.isLike()) {
            ToastUtil.showToast(context, "你已点赞");
        } else {
            if (UserInfo.getLoginState()) {
                int likeNum = replyBean.getPraiseNum() + 1;
                replyBean.setPraiseNum(likeNum);
                setTextNum(lottieTV, likeNum, true, null);
                replyBean.setLike(true);
                lottieTV.playAnimation();
                UserOperationUtils.getInstance().clickCommentLike((Activity) lottieTV.getContext(),String.valueOf(replyBean.getCommentID()), null);
                UserOperationUtils.getInstance().getSigngotask("4", new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {

                        GsonUtil gsonUtil = new GsonUtil();
                        DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(responseBody);
                        if (defaultBean.getRespCode().equals("0")) {
                            SignResultBean signResultBean = defaultBean.getValue();
                            if (signResultBean.getStatus() == 0) {
                                ToastUtils.showShort(signResultBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
            }else{
                LoginRegisterActivity.enter((Activity) lottieTV.getContext(),"点赞");
            }
        }
    }


    /**
     * Unpacks the compound view into its animation and text parts and reuses the post like logic.
     */
    public void clickLikeView(LottieTextView lottieTV,CommonJokeBean itemBean){
        clickLikeView(lottieTV.getAnimationView(),lottieTV.getTextView(),itemBean);
    }


    /**
     * 点赞不计数
     * @param lottieTV
     * @param itemBean
     */
    public void clickLikeViewNoCount(LottieTextView lottieTV,CommonJokeBean itemBean){
        clickLikeViewNoCount(lottieTV.getAnimationView(),lottieTV.getTextView(),itemBean);
    }

    /**
     * isClickable both blocks posts already liked or disliked and shows the reason as a toast.
     */
    public void clickLikeView(LottieAnimationView likeAnimationView,TextView likeTV,CommonJokeBean itemBean){
       if (isClickable(itemBean)){
           //登录后，点击赞
           if (UserInfo.getLoginState()){
               // The local UI update is wrapped so that an exception there still lets the
               // analytics and like request below run.
               try {
                   int zanNum = itemBean.getPraiseNum() + 1;
                   itemBean.setPraiseNum(zanNum);
                   // "1" marks a post as liked; the dislike path sets "2".
                   itemBean.setIsLike("1");
                   com.hjq.toast.ToastUtils.show(GetZanText.getzanstr(0));
                   // getInstance returns this same instance, so this is the same setTextNum call
                   // on this object.
                   getInstance(likeTV.getContext()).setTextNum(likeTV, zanNum, true, "");
                   likeAnimationView.playAnimation();
               }catch (Exception e){
                   e.printStackTrace();
               }
               // Analytics are recorded before the request, whatever the request's outcome.
               SensorsUtils.getInstance().interactive(itemBean,"点赞",itemBean.getDyContextID(),itemBean.getPublisherDyID(),"帖子");
               UserOperationUtils.getInstance().clickContentLike(itemBean.getDyContextID(), null);
               UserOperationUtils.getInstance().getSigngotask("4", new RequestCallback() {
                       @Override
                       public void onSuccess(String responseBody) {

                           GsonUtil gsonUtil = new GsonUtil();
                           DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(responseBody);
                           if (defaultBean.getRespCode().equals("0")) {
                               SignResultBean signResultBean = defaultBean.getValue();
                               if (signResultBean.getStatus() == 0) {
                                   ToastUtils.showShort(signResultBean.getMessage());
                               }
                           }
                       }

                       @Override
                       public void onFail(String msg) {

                       }
                   });
               //未登录
           }else{
               // Unlike the comment handlers, this starts the login screen with an explicit Intent
               // carrying the source in the "resource" extra, using the text view's context.
               Context activity = likeTV.getContext();

                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                intent.putExtra("resource","点赞");
                activity.startActivity(intent);
           }
       }
    }


    /**
     * Same as the post like flow, except the counter text stays empty and a sticky event is posted
     * first.
     */
    public void clickLikeViewNoCount(LottieAnimationView likeAnimationView,TextView likeTV,CommonJokeBean itemBean){
       if (isClickable(itemBean)){
           // Posted before the login check, so the event goes out whether or not the like goes
           // ahead; being sticky, it is also delivered to subscribers that register later.
           EventBus.getDefault().postSticky(new DefaultEventBus<>("点赞状态",itemBean));
           //登录后，点击赞
           if (UserInfo.getLoginState()){
               try {
                   int zanNum = itemBean.getPraiseNum() + 1;
                   itemBean.setPraiseNum(zanNum);
                   itemBean.setIsLike("1");
                   com.hjq.toast.ToastUtils.show(GetZanText.getzanstr(0));
                   getInstance(likeTV.getContext()).setTextNumNoCount(likeTV, zanNum, true, "");
                   likeAnimationView.playAnimation();
               }catch (Exception e){
                   e.printStackTrace();
               }
               SensorsUtils.getInstance().interactive(itemBean,"点赞",itemBean.getDyContextID(),itemBean.getPublisherDyID(),"帖子");
               UserOperationUtils.getInstance().clickContentLike(itemBean.getDyContextID(), null);
               UserOperationUtils.getInstance().getSigngotask("4", new RequestCallback() {
                       @Override
                       public void onSuccess(String responseBody) {

                           GsonUtil gsonUtil = new GsonUtil();
                           DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(responseBody);
                           if (defaultBean.getRespCode().equals("0")) {
                               SignResultBean signResultBean = defaultBean.getValue();
                               if (signResultBean.getStatus() == 0) {
                                   ToastUtils.showShort(signResultBean.getMessage());
                               }
                           }
                       }

                       @Override
                       public void onFail(String msg) {

                       }
                   });
               //未登录
           }else{
                Context activity = likeTV.getContext();
                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                intent.putExtra("resource","点赞");
                activity.startActivity(intent);
            }
        }
    }




    public void clickUnLikeView(LottieTextView lottieTV,CommonJokeBean itemBean){
        clickUnLikeView(lottieTV.getAnimationView(),lottieTV.getTextView(),itemBean);
    }

    /**
     * Dislike counterpart: it raises the trample count, marks the bean "2" and animates, but does
     * not call getSigngotask, and its request callbacks do nothing.
     */
    public void clickUnLikeView(LottieAnimationView unLikeAnimationView,TextView unLikeTV,CommonJokeBean itemBean){
       if (isClickable(itemBean)){
           if (UserInfo.getLoginState()){
               try {
                   int caiNum = itemBean.getTrampleNum() + 1;
                   itemBean.setIsLike("2");
                   // The view is updated from caiNum before the bean is, so both end with the same
                   // value.
                   setTextNum(unLikeTV, caiNum, true, "");
                   itemBean.setTrampleNum(caiNum);
                   unLikeAnimationView.playAnimation();
               }catch (Exception e){
                   e.printStackTrace();
               }
               SensorsUtils.getInstance().interactive(itemBean,"点踩",itemBean.getDyContextID(),itemBean.getPublisherDyID(),"帖子");
               UserOperationUtils.getInstance().clickContentDisLike(itemBean.getDyContextID(), new RequestCallback() {
                   @Override
                   public void onSuccess(String jsonResult) {


                   }

                   @Override
                   public void onFail(String msg) {

                   }
               });
            }else{
                    Context activity = unLikeTV.getContext();
                    Intent intent = new Intent(activity, LoginRegisterActivity.class);
                    intent.putExtra("resource","点踩");
                    activity.startActivity(intent);
            }
        }

    }


    /**
     * Count-or-fallback display with no selection change.
     */
    public  void  setTextNum(TextView tv,int num,String text){
        if (num > 0){
            tv.setText(formatNum(num));
        }else{
            tv.setText(text);
        }
    }

    /**
     * 小于1万原样显示；小于1亿以“W”为单位，否则以“E”为单位，保留一位小数
     * @return
     */
    public String formatNum(int num){
        // Pattern "#.0" keeps one decimal, e.g. 9999 gives "9999", 12345 gives 12345/10000 =
        // "1.2W", and 150000000 gives "1.5E".
        DecimalFormat df = new DecimalFormat("#.0");
        // Multiplying by 1.f makes the division floating point, so the fraction survives before
        // formatting.
        return num < 10000 ? String.valueOf(num) : num < 100000000 ? df.format(num * 1.f / 10000) + "W" : df.format(num * 1.f / 100000000) + "E";
    }

    /**
     * Reads back a plain numeric label; formatted text such as "1.2W" or empty text gives 0, and a
     * digit string beyond int range makes parseInt throw.
     */
    public int getCurrentTextNum(TextView tv){
        String text = tv.getText().toString();
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) ? Integer.parseInt(text):0;
    }

    /**
     * 是否还能点赞或点踩，已操作过时提示
     *
     * @param bean
     * @return
     */
    public static synchronized boolean isClickable(CommonJokeBean bean) {
        // Calls the two-argument form with toasts enabled.
        return isClickable(bean, true);
    }

    /**
     * Any false result comes with a toast when isShowToast is true. Like is checked first, so its toast wins when both
     * flags are set.
     */
    public static boolean isClickable(CommonJokeBean bean, boolean isShowToast) {
        boolean result = true;
        if (bean.isLike()) {
            if (isShowToast) ToastUtils.showShort("你已点赞");
            return false;
        }

        if (bean.isUnlike()) {
            if (isShowToast) ToastUtils.showShort("你已点踩");
            return false;
        }
        return result;
    }
}
