/*
 * Shows a bottom-sheet gift picker for a live room. It loads the gift catalogue and the viewer's
 * diamond balance from the live API, and lays the gifts out eight per page in four-column grids
 * inside a pager. A chosen gift is sent through LiveUtils when the balance covers its price. The
 * balance is fetched when the view is created and again whenever an "updatebalance" string arrives
 * on EventBus, and each gift tap checks against the parsed BalanceBean. The gift display layout
 * and its parent must be set with the setters before the dialog is created, because onCreate hands
 * them to LiveUtils.
 */
package com.galsaza.jokefriends.live.liveview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.live.liveactivity.DepositActivity;
import com.galsaza.jokefriends.live.livemoudle.BalanceBean;
import com.galsaza.jokefriends.live.livemoudle.GiftInfoListBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.LiveUtils;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.EnsureDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.dync.giftlibrary.GiftControl;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftView extends DialogFragment {
    private CustomViewPager shfwVp;
    private TextView zs_num;
    /**
     * Last parsed balance response. It stays null until the first balance request succeeds, and
     * while it is null gift taps do nothing.
     */
    private BalanceBean bean;
    /**
     * Full gift catalogue from the server. It is replaced by the parsed list on success and then
     * sliced into pages of eight.
     */
    private List<GiftInfoListBean.DataBean> jgglist = new ArrayList<>();
    private LinearLayout ll_guide_points;
    /**
     * Red indicator dot that MyOnPageChangeListener slides over the row of grey dots in
     * ll_guide_points.
     */
    private ImageView iv_guide_redPoint;
    private TextView cz;
 private LiveUtils liveUtils;
    private GiftControl giftControl;// 礼物显示layout
    private LinearLayout giftParent;// 礼物界面

    /**
     * Must be called before onCreate, which copies the value into LiveUtils. The gift click
     * handler also passes the current value straight to SendManyGift.
     */
    public void setGiftControl(GiftControl giftControl) {
        this.giftControl = giftControl;
    }

    public void setGiftParent(LinearLayout giftParent) {
        this.giftParent = giftParent;
    }

    public GiftView() {
        // Required empty public constructor
    }
    /**
     * Room the gifts are sent to. It is read from the "dataBean" argument in onCreate, and each
     * send takes the anchor, live and group chat ids from it.
     */
    private OnlineLiveListBean.DataBean dataBean;
    /**
     *
     * @return A new instance of fragment GiftView.
     */
    public static GiftView newInstance(OnlineLiveListBean.DataBean dataBean) {
        GiftView dialog = new GiftView();
        Bundle args = new Bundle();
        args.putSerializable("dataBean", dataBean);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the enter and exit animation for the dialog window; a tap outside the dialog closes
        // it.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LiveUtils receives the gift layout and parent here, so both setters must already have
        // run at this point.
        liveUtils =  new LiveUtils();
        liveUtils.setGiftControl(giftControl);
        liveUtils.setGiftparentLayout(giftParent);
        // Registration lasts until onDestroy, and the isRegistered check keeps a repeated call
        // from registering twice.
        registerEventBus();
        if (getArguments() != null) {
           dataBean = (OnlineLiveListBean.DataBean) getArguments().getSerializable("dataBean");
        }
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = getLayoutInflater().inflate(R.layout.live_gift, null);
        // Fully transparent window background, so only the layout's own drawing shows around the
        // panel.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // This call only starts the catalogue request. The pager and dots are built in its success
        // callback, after the views below have been looked up.
        initData();
        shfwVp = (CustomViewPager) contentView.findViewById(R.id.shfw_vp);
        zs_num = (TextView) contentView.findViewById(R.id.zs_num);
        ll_guide_points = (LinearLayout) contentView.findViewById(R.id.ll_guide_points);
        iv_guide_redPoint = (ImageView) contentView.findViewById(R.id.iv_guide_redPoint);
        cz = (TextView) contentView.findViewById(R.id.cz);
        cz.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // The recharge link opens the deposit screen without closing this dialog.
                Intent in =new Intent(getActivity(), DepositActivity.class);
                startActivity(in);
            }
        } );
        // First balance load; later loads come from autoRefresh.
        GetBalance();
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterEventBus();
    }

    public void registerEventBus() {
        // 1.开启注册流程
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    public void unRegisterEventBus() {
        boolean registered = EventBus.getDefault().isRegistered(this);
        if (registered) {
            EventBus.getDefault().unregister(this);
        }
    }
    /**
     * Runs on the main thread, so GetBalance can update the label directly. Any string other than
     * "updatebalance" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(String bean) {
        if ("updatebalance".equals(bean)){
            GetBalance();
        }
    }

    /**
     * Posts the user id to the wallet balance endpoint. On success it keeps the parsed response in
     * bean, shows the surplus diamonds in zs_num and stores the same number in UserInfo.
     * Exceptions in the callback are caught and dropped without a message.
     */
    private void GetBalance() {
        OkGo.post(NetUtil.host("https://live.api-host.example") + "/dy-live/v1/wallet/balance")
                .headers(NetUtil.okgoheader())
                .params("userId", UserInfo.getDyId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            bean = GsonUtil.getInstance().fromJson(s, BalanceBean.class);
                            zs_num.setText("" + bean.getData().getSurplusDiamond());
                            UserInfo.setdiamond(bean.getData().getSurplusDiamond());//重新刷新余额
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Kept in a field so the cancel button's listener, created inside the same builder chain, can
     * dismiss it.
     */
    private EnsureDialog ensureDialog;// 充值提示框
    /**
     * Loads the gift catalogue with a GET that carries only the shared headers. On success it
     * replaces jgglist and builds the pager from it. A failed request or a parse error leaves the
     * panel empty without a message.
     */
    private void initData() {
        OkGo.get(NetUtil.host("https://live.api-host.example") + "/dy-live/v1/giftInfoList")
                .headers(NetUtil.okgoheader())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            GiftInfoListBean bean = GsonUtil.getInstance().fromJson(s, GiftInfoListBean.class);
                            jgglist = bean.getData();
                            initCustomViewpager(jgglist);
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                });
    }

    /**
     * Rounds to the nearest pixel. At density 1.5, 8dp gives 12.0 + 0.5 = 12.5, truncated to 12;
     * at density 2.0 it gives 16.
     */
    public int dp2px(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * Builds one grey dot and one four-column GridView for each page of eight gifts, then wires
     * the grids into the pager and the dots into ll_guide_points.
     */
    private void initCustomViewpager (List<GiftInfoListBean.DataBean> list){
        int pagesize;
        // Ceiling of size / 8. With 19 gifts, 19 / 8 = 2 with remainder 3, so there are 3 pages;
        // 16 gifts give exactly 2. An empty list gives 0 pages, no dots and an empty pager.
        if(list.size()%8==0){
            pagesize = list.size()/8;
        }else{
            pagesize = list.size()/8+1;
        }
        for(int i = 0;i < pagesize;i++){
            ImageView point = new ImageView(getActivity());
            point.setBackgroundResource(R.mipmap.lb_wxz_ic);
            // Each grey dot is 8dp square, and every dot after the first has an 8dp left margin.
            // Dot positions are therefore 16dp apart, which is the step the red point moves per
            // page.
            int dp2px = dp2px(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2px, dp2px);
            point.setLayoutParams(params);
            if (i != 0) {
                // 从第二个点开始, 设置点的左边距
                params.leftMargin = dp2px;
            }
            ll_guide_points.addView(point);
        }
        final List<GridView> gvlist = new ArrayList<>();
        for (int i = 0; i < pagesize;i ++){
            List<GiftInfoListBean.DataBean> shfwlist = new ArrayList<>();
            // The last page takes whatever remains from index (pagesize-1)*8; with 19 gifts that
            // is indices 16 to 18. Every other page takes exactly eight, so the inner loops stay
            // inside the list.
            if (i==pagesize-1){
                for (int j = (pagesize-1)*8;j<jgglist.size();j++){
                    shfwlist.add(jgglist.get(j));
                }
            }else {
                for (int j = i*8;j<(i+1)*8;j++){
                    shfwlist.add(jgglist.get(j));
                }
            }
            GridView gv = new GridView(getActivity());
            gv.setNumColumns(4);
            gv.setAdapter(new ShgvAda(shfwlist,getActivity()));
            // GridView spacing is given in raw pixels, not dp, so the visible gap changes with
            // screen density.
            gv.setVerticalSpacing(40);
            gv.setHorizontalSpacing(20);
            gvlist.add(gv);
            // Item clicks only report to analytics. The send action sits on each cell's own layout
            // inside ShgvAda.
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                    SensorsDataAutoTrackHelper.trackListView(adapterView, itemView, position);
                }
            });
        }
        if (shfwVp != null){
            // All grids are created up front and kept in gvlist. instantiateItem re-attaches the
            // same GridView and destroyItem detaches it, so nothing is rebuilt on swipe.
            shfwVp.setAdapter(new PagerAdapter() {
                @Override
                public int getCount() {
                    return pagesize;
                }
                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView(gvlist.get(position));
                }
                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    GridView gv = gvlist.get(position);
                    container.addView(gv,0);
                    return gv;
                }
            });
        }
        shfwVp.addOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onResume() {
        // Anchors the dialog to the screen bottom. The width is then set to the full display width
        // and the height to wrap its content.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        super.onResume();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getActivity().getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.width = dpMetrics.widthPixels;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setAttributes(p);
    }
    /**
     * Adapter for one page of up to eight gifts. Each cell shows the gift name, its price in
     * diamonds and an icon loaded through Glide.
     */
    class ShgvAda extends BaseAdapter{
        private List<GiftInfoListBean.DataBean> mlist;
        private LayoutInflater inflater;
        private Context context;
        public ShgvAda(List<GiftInfoListBean.DataBean> mlist, Context context){
            this.mlist = mlist;
            this.context = context;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int i) {
            return mlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View view1 = inflater.inflate(R.layout.live_gift_item, null);
            TextView xhzs = (TextView) view1.findViewById(R.id.xhzs);
            TextView textView = (TextView) view1.findViewById(R.id.text);
            ImageView imageView = (ImageView) view1.findViewById(R.id.img);
            LinearLayout jggll = (LinearLayout) view1.findViewById(R.id.jggll);
            // The click checks the latest balance with >=. With 100 diamonds, a 100-diamond gift
            // is sent and a 120-diamond gift opens the low-balance prompt. Before the first
            // balance response arrives, taps do nothing.
            jggll.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (bean!=null && bean.getData()!=null){
                        if (bean.getData().getSurplusDiamond() >= mlist.get(i).getGiftPrice()){
                            // Sends the tapped item's price, icon, id and name to the room's
                            // anchor, live and group chat, handing over the gift layouts and the
                            // balance label as well.
                            liveUtils.SendManyGift(getActivity(),mlist.get(i).getGiftPrice(),mlist.get(i).getGiftIconUrl(), "","2",mlist.get(i).getGiftId(),mlist.get(i).getGiftName(),
                                    dataBean.getAnchorId(),dataBean.getLiveId(),dataBean.getGroupChatId(),giftControl,giftParent,zs_num);
                        }else {
                            Yebzdialog();
                        }
                    }
                }
            });
            textView.setText(mlist.get(i).getGiftName());
            // The price label is the number followed by the diamond unit text.
            xhzs.setText(mlist.get(i).getGiftPrice()+"钻石");
            Glide.with(context).load(mlist.get(i).getGiftIconUrl()).into(imageView);
            return  view1;
        }
    }

    /**
     * Shows a centred prompt that back presses and outside taps cannot dismiss. The red button
     * opens the deposit screen, and the other button only closes the prompt.
     */
    private void Yebzdialog() {
        ensureDialog = new EnsureDialog(getActivity()).builder().setGravity(Gravity.CENTER)
                .setTitle("余额不足,前往充值界面",getResources().getColor(R.color.sd_color_black))
                .setCancelable(false)
                .setNegativeButton("充值", getResources().getColor(R.color.sd_color_red), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        Intent in =new Intent(getActivity(), DepositActivity.class);
                        startActivity(in);
                    }
                }).setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the red point's left margin in 16dp steps per page, matching the dot spacing
            // above. Halfway from page 0 to page 1 at density 2.0, the margin is 0.5 * 32 = 16
            // pixels. The cast requires the red point's parent to be a RelativeLayout.
            int leftMargin = (int) ((position + positionOffset) * (dp2px(16)));

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_guide_redPoint
                    .getLayoutParams();
            layoutParams.leftMargin = leftMargin;

            // 重新设置布局参数
            iv_guide_redPoint.setLayoutParams(layoutParams);
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
