/*
 * Adds three click action codes, 101 to 103, on top of the player library's user-action constants.
 */
package com.galsaza.jokefriends.widgets.player;

import cn.jzvd.*;

public interface JZUserActionStd extends JZUserAction{
    public static final int ON_CLICK_START_THUMB = 101;
    public static final int ON_CLICK_BLANK = 102;
    public static final int ON_CLICK_START_WIFIDIALOG = 103;

}
