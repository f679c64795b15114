/*
 * Shows a review screen whose content is a CheckFragment declared in the layout, and sets up its
 * navigation bar. setView inflates the layout, binds views and looks up the fragment; initData
 * then relies on those fields to hide the right text and show an explanation icon. The back icon
 * closes the screen, and the explanation icon hands off to the fragment.
 */
package com.galsaza.jokefriends.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.fragment.CheckFragment;

public class ReviewActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.nav_right_iv)
    ImageView navRightIv;

    CheckFragment reviewFragment;

    @Override
    public void setView() {
        setContentView(R.layout.activity_review_layout);
        // Binding must follow setContentView so the annotated views exist to be found.
        ButterKnife.bind(this);
        // The fragment is looked up by id from the inflated layout rather than created here.
        reviewFragment = (CheckFragment) getSupportFragmentManager().findFragmentById(R.id.activity_review_fragment);
    }

    @Override
    public void initData() {
        // The text slot and the icon share the right side of the bar, so only the icon is shown.
        rightTv.setVisibility(View.GONE);
        navRightIv.setVisibility(View.VISIBLE);
        navRightIv.setImageResource(R.drawable.ic_nav_icon_explana);
        navTitle.setText(R.string.review);
    }

    @Override
    public void startInvoke() {

    }

    @OnClick({R.id.iv_left, R.id.nav_right_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.nav_right_iv:
                // Opening the explanation is left to the fragment.
                reviewFragment.enterExplainActivity();
                break;
            default:
                break;
        }
    }
}
