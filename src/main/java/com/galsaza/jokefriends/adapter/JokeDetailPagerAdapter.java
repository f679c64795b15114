/*
 * Supplies one detail page per joke or ad bean to a view pager that builds and destroys pages as
 * the user swipes. The constructor copies the bean list and setList replaces its contents; getItem
 * then picks a fragment class from each bean's item type. The comment-open flag and click position
 * given at construction reach only the joke page at the clicked position. saveState drops the
 * per-page fragment states, so restored pages are rebuilt from their beans.
 */
package com.galsaza.jokefriends.adapter;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galsaza.jokefriends.activity.DuanziDetailsFragment;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.fragment.BaseJokeDetailsFragment;
import com.galsaza.jokefriends.fragment.MediaADFragment;
import com.galsaza.jokefriends.fragment.SelfADFragment;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.main.SelfADBean;
import com.galsaza.jokefriends.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class JokeDetailPagerAdapter extends FragmentStatePagerAdapter{
    /**
     * The adapter's own copy of the beans, so later changes to the caller's list don't reach the
     * pager unless setList is called.
     */
    private List<BaseJokeBean> list = new ArrayList<>();
    private boolean isClickComment,isVideoPlaying;
    private int clickPosition;

    public JokeDetailPagerAdapter(FragmentManager fm, List<BaseJokeBean> list,boolean isClickComment,boolean isVideoPlaying,int clickPosition){
        super(fm);
        if (!ListUtils.isEmpty(list)) {
            this.list.addAll(list);
        }
        this.isClickComment=isClickComment;
        this.isVideoPlaying=isVideoPlaying;
        this.clickPosition=clickPosition;
    }

    /**
     * Replaces the contents without notifying; the caller must call notifyDataSetChanged
     * afterwards, or the pager keeps its old count and pages. A null argument leaves the list
     * empty.
     */
    public void setList(List<BaseJokeBean> list) {
        if(this.list == null){
            this.list = new ArrayList<>();
        }else{
            this.list.clear();
        }
        if (list != null){
            this.list.addAll(list);
        }
    }

    @Override
    public BaseJokeDetailsFragment getItem(int position) {
        BaseJokeDetailsFragment detailsFragment;
        // Out-of-range positions, and item types not matched below, fall back to a MediaADFragment
        // with no arguments.
        if(position >= 0 && position < ListUtils.getSize(list)){
            BaseJokeBean currentItemBean = list.get(position);
            if(currentItemBean.getItemType() == JokeItemType.ITEM_TYPE_ADD){
                detailsFragment = new MediaADFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position",position);
                detailsFragment.setArguments(bundle);
            }else{
                if(currentItemBean.getItemType() == JokeItemType.ITEM_TYPE_IMAGE_JOKE ||currentItemBean.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE||currentItemBean.getItemType() == JokeItemType.ITEM_TYPE_TEXT_JOKE){
                    CommonJokeBean currentDyBean = (CommonJokeBean) currentItemBean;
                    // Only the clicked page opens with comments: with isClickComment true and
                    // clickPosition 2, page 2 gets true and every other page gets false.
                    detailsFragment = DuanziDetailsFragment.newInstance(currentDyBean,isClickComment&&position==clickPosition,isVideoPlaying,position,clickPosition);

                }else if(currentItemBean.getItemType() == JokeItemType.ITEM_TYPE_SELF_ADD){
                    detailsFragment = SelfADFragment.getInstance((SelfADBean) currentItemBean,position);
                }else{
                    detailsFragment = new MediaADFragment();
                }
            }
        }else{
            detailsFragment = new MediaADFragment();
        }
        return detailsFragment;
    }

    @Override
    public int getCount() {
        return ListUtils.getSize(list);
    }

    @Override
    public Parcelable saveState() {
        // The base bundle may be null when there is nothing to save; otherwise only the saved
        // fragment state array is blanked, so restored pages start fresh from getItem.
        Bundle bundle = (Bundle) super.saveState();
        if (bundle != null){
            bundle.putParcelableArray("states", null); // 不保存Fragment状态
        }
        return bundle;
    }
}
