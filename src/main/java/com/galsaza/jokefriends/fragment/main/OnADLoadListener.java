/*
 * Callbacks through which LoadADUtils inserts ads at list positions and reads list size.
 */
package com.galsaza.jokefriends.fragment.main;

import com.galsaza.jokefriends.base.BaseJokeBean;
import com.qq.e.ads.nativ.NativeExpressADView;

public interface OnADLoadListener {
    public void adMediaAD(BaseJokeBean jokeBean,int position);

    public void onADClosed(NativeExpressADView adView);

    public int getListSize();
}
