/*
 * A vertically stacked list of blocked users (BlackPeopleInfo rows) built on BaseRecyclerView.
 * Each row's avatar, name and dyId are bound from the item. The row's cancel button is registered
 * as a child click target on the view holder.
 */
package com.galsaza.jokefriends.settings;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.AttributeSet;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.RecyclerViewNoBugLinearLayoutManager;
import com.makeramen.roundedimageview.RoundedImageView;

public class BlackListRecyclerView extends BaseRecyclerView<BlackPeopleInfo, BaseViewHolder> {

    public BlackListRecyclerView(Context context) {
        super(context);
    }

    public BlackListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BlackListRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Change animations are turned off so that refreshing a row does not cross-fade it. The cast
     * requires the item animator to still be a DefaultItemAnimator.
     */
    @Override
    protected void init(Context context, AttributeSet attrs, int defStyleAttr) {
        ((DefaultItemAnimator)getItemAnimator()).setSupportsChangeAnimations(false);
        setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(context));
    }

    /**
     * Called for each row. It reads only headUrl, name and dyId from the item.
     */
    @Override
    public void onBindView(BaseViewHolder helper, BlackPeopleInfo item) {
        RoundedImageView userHeader = helper.getView(R.id.item_header);
        UserInfo.loadUserIcon(item.headUrl, userHeader);

        TextView userName = helper.getView(R.id.item_user_name);
        userName.setText(item.name);

        TextView dyId = helper.getView(R.id.item_dyid);
        dyId.setText(item.dyId);

        // Registering the cancel button id routes its taps through the view holder's child-click
        // mechanism instead of the row's own click.
        helper.addOnClickListener(R.id.item_cancel_btn);
    }
}
