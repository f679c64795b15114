/*
 * Lets the user pick a GIF from a paged list and returns it to the caller as an activity result.
 * setView swaps the back icon for a cancel text and wires up load-more. initData loads page 0, and
 * each load-more request increments pageNum before calling loadGifData. Responses are handled on
 * the UI thread: the first one creates the list, later ones append to it, and loading stops once
 * the list reaches the server's total. Tapping an item puts its GifBean under "clickBean" in the
 * result intent, and parseResult reads it back on the caller's side.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.bean.GifBean;
import com.galsaza.jokefriends.net.response.GifResponse;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.view.GIFRecyclerView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;

import java.util.List;

public class GifActivity extends BaseActivity implements BaseRecyclerView.OnItemClickListener {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.nav_right_iv)
    ImageView navRightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.activity_gift_gifRV)
    GIFRecyclerView gifRV;

    private static final String RESULT_BEAN = "";
    /**
     * Page index sent to the server, starting at 0. It is incremented before a request and
     * decremented on failure, and never goes below 0.
     */
    private int pageNum = 0;

    @Override
    public void setView() {
        setContentView(R.layout.activity_gif_layout);
        ButterKnife.bind(this);
        setTitle("GIF动图");

        // The back icon is removed; leaving the screen goes through the cancel text on the right
        // instead.
        ivLeft.setImageDrawable(null);
        navRightIv.setVisibility(View.GONE);

        rightTv.setVisibility(View.VISIBLE);
        rightTv.setText(R.string.cancel);

        gifRV.setEnableLoadMore(true);
        gifRV.setPreLoadNumber(10);
        gifRV.setOnItemClickListener(this);
        gifRV.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNum++;
                loadGifData();
            }
        });
    }

    @Override
    public void initData() {
        loadGifData();
    }

    @Override
    public void startInvoke() {

    }

    @OnClick({R.id.right_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_tv:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void loadGifData() {
        RequestParams params = new RequestParams();
        params.add("keyWords", "");
        params.add("pageNum", String.valueOf(pageNum));
        // Each page asks the server for up to 60 GIFs.
        params.add("pageSize", "60");
        params.add("gifGroup", "0");
        params.add("version", "1");

        NetUtil.doGetAndCache(Api.getGifs, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GifResponse response = JSONUtils.parseObject(jsonResult, GifResponse.class);

                        if (NetUtil.isSuccess(response)) {
                            List<GifBean> gifList = response.getGifs();
                            // The adapter is created with the item layout on the first success,
                            // even if that page is empty. Later pages are appended only when they
                            // contain items.
                            if (gifRV.getBaseAdapter() == null) {
                                gifRV.setList(R.layout.item_gif_layout, gifList);
                            } else if (!ListUtils.isEmpty(gifList)) {
                                gifRV.addList(gifList);
                            }
                            // With a total of 130, two pages give 120 < 130 and load-more stays
                            // enabled; the third page brings the list to 130, and loadMoreEnd
                            // stops further requests.
                            if (ListUtils.getSize(gifRV.getList()) >= response.getTotal())
                                gifRV.loadMoreEnd();
                            else
                                gifRV.loadMoreComplete();
                        } else {
                            ToastUtils.showShort(response.getRespMessage());
                            // Rolling pageNum back makes the next load-more request the same page
                            // again.
                            if (pageNum > 0)
                                pageNum--;
                            gifRV.loadMoreFail();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (pageNum > 0)
                            pageNum--;
                        // gifRV is checked because the callback may arrive after the views have
                        // been unbound.
                        if (gifRV != null)
                            gifRV.loadMoreFail();
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The screen finishes only when a bean exists at the tapped position.
        GifBean gifBean = gifRV.getItem(position);
        if (gifBean != null) {
            Intent intent = new Intent();
            intent.putExtra("clickBean", gifBean);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void releaseAllVideos() {

    }

    /**
     * Caller-side helper for reading the picked GIF. It returns null when the data is null or
     * carries no "clickBean" extra, as happens when the user cancels.
     */
    public static GifBean parseResult(Intent data) {
        if (data != null && data.hasExtra("clickBean")) {
            return data.getParcelableExtra("clickBean");
        }
        return null;
    }
}
