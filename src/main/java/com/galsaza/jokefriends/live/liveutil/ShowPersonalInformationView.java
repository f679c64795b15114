/*
 * Builds a PersonalInformationView from the user, room, anchor and group ids plus the admin flag,
 * then shows it as a dialog.
 */
package com.galsaza.jokefriends.live.liveutil;

import android.support.v4.app.FragmentActivity;

import com.galsaza.jokefriends.live.liveview.PersonalInformationView;

public class ShowPersonalInformationView {
    /**
    * @Description: 展示个人信息弹窗
    */
    public static void showview(FragmentActivity con, String dyId, String liveId , String anchorId,boolean isadmin, String grpupId){
        PersonalInformationView personalInformationView = PersonalInformationView.newInstance(dyId, liveId, anchorId, isadmin, grpupId);
        // The dialog is added under the tag "FansGroupView", so any later lookup of it by tag must
        // use that string.
        personalInformationView.show(con.getSupportFragmentManager(), "FansGroupView");
    }

}
