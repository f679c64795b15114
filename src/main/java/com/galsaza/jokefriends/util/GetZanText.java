/*
 * Provides random display text and background choices: a like prompt, a comment prompt, or a
 * refresh slogan chosen by a type code, and one of five barrage item backgrounds. Every choice
 * comes from Math.random, and nothing is stored between calls.
 */
package com.galsaza.jokefriends.util;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;

/**
 * 获取评论及点赞语数组并获取其中一个
 *
 *
 */

public class GetZanText {

    /**
     * Indexed with (int)(Math.random()*10), which is 0 to 9, so each of these string arrays needs
     * at least ten entries; repeated entries raise the chance of those lines.
     */
    static String[] zan ={
            "火不火就靠段友赞",
            "好的段子就需要赞",
            "段友赞，惊天地泣鬼神",
            "喜欢它，就给赞，无理由",
            "看看有多少赞啦",
            "火不火就靠段友赞",
            "好的段子就需要赞",
            "段友赞，惊天地泣鬼神",
            "喜欢它，就给赞，无理由",
            "看看有多少赞啦"
    };

    static String[] PingLun ={
            "这是条神奇的评论",
            "段友你的干货可不少呀,再来点",
            "动动你的麒麟臂吧",
            "不发评论的段友不是好逗逼",
            "看看有多少赞啦",
            "莫要不开怀，二楼出人才",
            "莫要不开怀，二楼出人才",
            "这是条神奇的评论",
            "动动你的麒麟臂吧",
            "不发评论的段友不是好逗逼"

    };

    static String[] Refresh_TEXT ={
            "天王盖地虎，小鸡炖蘑菇",
            "宝塔镇河妖，蘑菇放辣椒",
            "啤酒小龙虾，段友是一家",
            "清风扶杨柳，敢问是段友",
            "段友出征，百花丛生",
            "一长两短，招手即停",
            "一长两短，招手即停",
            "段友出征，百花丛生",
            "清风扶杨柳，敢问是段友",
            "啤酒小龙虾，段友是一家"
    };

    /* 弹幕条目的背景数组*/
    static Integer[] BarrageViewBg = {R.drawable.shape_barrage_item_bg,
            R.drawable.shape_barrage_item_bg2,
            R.drawable.shape_barrage_item_bg3,
            R.drawable.shape_barrage_item_bg4,
            R.drawable.shape_barrage_item_bg5,
    };

    /**
     * The draw is 0 to 9, and pairs of values map to the five backgrounds, giving each about a 20%
     * chance. For example, 7 selects index 3.
     */
    public static Integer getBvbg(){
        int random = (int) (Math.random()*10);
        if(random==0||random==1){
            return BarrageViewBg[0];
        }else if(random==2||random==3){
            return BarrageViewBg[1];
        }else if(random==4||random==5){
            return BarrageViewBg[2];
        }else if(random==6||random==7){
            return BarrageViewBg[3];
        }else{
            return BarrageViewBg[4];
        }
    }

    /**
     * Type 0 gives a like prompt and type 1 a comment prompt, each only when the first draw is 0,
     * 1 or 2, so about 30% of the time; otherwise the result is "". Type 2 always gives a refresh
     * slogan, and any other type gives "".
     */
    public static String getzanstr(int type){
        String zanstr = "";
        int random = (int) (Math.random()*10);

        if (0 == type){
            //点赞语
            if(random == 0||random==1||random==2){
                int index = (int)(Math.random()*10);
                zanstr = zan[index];
            }
        }else if (1 ==type){
            // This toast appears on every type 1 call, including calls that return "".
            ToastUtils.showShort("评论已提交，待审核...");
            //评论语
            if(random == 0||random==1||random==2) {
                int index = (int) (Math.random() * 10);
                zanstr = PingLun[index];
            }
        }else if (2 ==type){
            //刷新语
            zanstr = Refresh_TEXT[random];
        }

        return zanstr;
    }

}
