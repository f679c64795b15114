/*
 * Screen that only inflates the shipping address layout; initData and startInvoke do nothing, so
 * it binds no views and sets no listeners.
 */
package com.galsaza.jokefriends.activity.user;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;

public class UserShippingAddressActivity extends BaseActivity {


    @Override
    public void setView() {
        setContentView(R.layout.usershipping_address_layout);
    }

    @Override
    public void initData() {

    }

    @Override
    public void startInvoke() {

    }
}
