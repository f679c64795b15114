/*
 * Adds automatic play and release codes, which the timer treats as start and stop events.
 */
package com.galsaza.jokefriends.widgets.player;

import cn.jzvd.*;

public interface VideoPlayerUserAction extends JZUserActionStd {

    public static final int ON_AUTO_PLAY = 13;
    public static final int ON_AUTO_RELEASE = 14;


}
