/*
 * Share callbacks for each target platform, each given the tapped view.
 */
package com.galsaza.jokefriends.widgets;

import android.view.View;

public interface ShareListener {
    void shareWeChat(View v);

    void shareWeMoment(View v);

    void shareQQ(View v);

    void shareQQSpace(View v);
}
