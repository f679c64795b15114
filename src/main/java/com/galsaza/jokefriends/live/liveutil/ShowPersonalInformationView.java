package com.galsaza.jokefriends.live.liveutil;

import android.support.v4.app.FragmentActivity;

import com.galsaza.jokefriends.live.liveview.PersonalInformationView;

/**
 * Opens the personal-information dialog on the given activity.
 */
public class ShowPersonalInformationView {
    /**
    * @Description: 展示个人信息弹窗
    */
    public static void showview(FragmentActivity con, String dyId, String liveId , String anroidId,boolean isadmin, String grpupId){
        PersonalInformationView nojoinFansView = PersonalInformationView.newInstance(dyId, liveId, anroidId, isadmin, grpupId);
        // The dialog is registered under the tag "FansGroupView", so a lookup by tag must use that
        // string.
        nojoinFansView.show(con.getSupportFragmentManager(), "FansGroupView");
    }

}
