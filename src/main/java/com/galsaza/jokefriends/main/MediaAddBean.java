/*
 * Wraps a CustomADView as a list item and reports the ad item type, storing it in the inherited
 * itemType field each time the type is read.
 */
package com.galsaza.jokefriends.main;

import com.galsaza.jokefriends.view.CustomADView;

public class MediaAddBean extends CommonJokeBean {

    private CustomADView adView;

    public CustomADView getAdView() {
        return adView;
    }

    public void setAdView(CustomADView adView) {
        this.adView = adView;
    }

    @Override
    public int getItemType() {
        itemType = JokeItemType.ITEM_TYPE_ADD;
        return itemType;
    }
}
