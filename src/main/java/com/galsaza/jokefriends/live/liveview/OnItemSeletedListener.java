/*
 * Callback reporting the position of the item a user selected.
 */
package com.galsaza.jokefriends.live.liveview;

public interface OnItemSeletedListener {
    public void onItemSelected(int position);
}
