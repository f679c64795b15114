package com.galsaza.jokefriends.widgets.player;

import cn.jzvd.JZMediaSystem;

/**
 * Stand-in for the ijkplayer back end (ijkplayer is not served on Maven Central): plays through the platform
 * MediaPlayer back end of the player library.
 */
public class JZMediaIjkplayer extends JZMediaSystem {
}
