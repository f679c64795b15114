/*
 * Shows a full-width dialog that cannot be cancelled, listing reasons for hiding a piece of
 * content. `setCallBack` must be called before the dialog is first shown, because `onCreate`
 * builds the reason list from the stored topic and author name; values set later do not change it.
 * The close icon and the confirm text each notify the callback and then dismiss. Tapping a row
 * only marks it selected in the adapter, and `getData` exposes the list so the caller can read the
 * choice.
 */
package com.galsaza.jokefriends.tools.dialogUtil;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.home.ShieldItemAdapter;
import com.galsaza.jokefriends.bean.home.ShieldDataBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class ShieldUserDialog extends Dialog {

    private ImageView shieldColseIv;
    private RecyclerView shieldRecylerView;
    private ShieldItemAdapter shieldItemAdapter;
    private TextView shieldCirTv;
    /**
     * Stored by `setCallBack`; defaults to "0" when it is never called.
     */
    private String contentID = "0";
    /**
     * Returned by `getRescode`; nothing in this class assigns it.
     */
    private int rescode = 110000;
    private String contentUserName,contentTopic;
    private CallBack callBack;
    private List<ShieldDataBean>shieldDataBeans;


    public ShieldUserDialog(@NonNull Context context) {
        super(context, R.style.Custom_Dialog_Style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shield_dialog_layout);
        // Back and outside taps do not close the dialog; only the close icon and the confirm text
        // dismiss it.
        setCancelable(false);
        WindowManager m = getWindow().getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is set to the display width, so the dialog spans the screen.
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        // `initView` must run first, because `setOpation` fills the adapter it creates.
        initView();
        setOpation();
    }

    public int getRescode() {
        return rescode;
    }

    private void setOpation() {
        shieldDataBeans=new ArrayList<>();
        // Builds three to five reasons: the topic and author rows are added only when those
        // strings are non-empty, so with both set the list is uninterested, topic, author,
        // duplicate, vulgar.
        shieldDataBeans.add(new ShieldDataBean("内容不感兴趣"));
        if (!TextUtils.isEmpty(contentTopic))
            shieldDataBeans.add(new ShieldDataBean("不喜欢"+contentTopic));
        if (!TextUtils.isEmpty(contentUserName))
            shieldDataBeans.add(new ShieldDataBean("作者："+contentUserName));
        shieldDataBeans.add(new ShieldDataBean("重复内容"));
        shieldDataBeans.add(new ShieldDataBean("低俗"));

        shieldItemAdapter.setNewData(shieldDataBeans);

        // Null checks keep setup from failing if the layout lacks these views.
        if (shieldColseIv != null) {
            shieldColseIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (callBack != null)
                        callBack.shieldColseClick();
                    dismiss();
                }
            });
        }


        if (shieldCirTv != null) {
            shieldCirTv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    if (callBack != null)
                        callBack.shieldCirClick();
                    dismiss();
                }
            });
        }

        // Row taps change only the adapter's selection; they neither notify the callback nor
        // dismiss.
        shieldItemAdapter.setOnCallBack(new ShieldItemAdapter.onCallBack() {
            @Override
            public void setCallBack(int position) {
                shieldItemAdapter.setSelected(position);
            }
        });
    }

    /**
     * Null until `onCreate` has run, since the list is built there.
     */
    public List<ShieldDataBean> getData(){
        return shieldDataBeans;
    }

    private void initView() {
        shieldColseIv = findViewById(R.id.shield_colseIv);
        shieldRecylerView = findViewById(R.id.shield_recylerView);
        shieldCirTv = findViewById(R.id.shield_cir_Tv);

        shieldItemAdapter = new ShieldItemAdapter(R.layout.shield_content_item);
        shieldRecylerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        shieldRecylerView.setAdapter(shieldItemAdapter);

    }


    /**
     * Only stores the values; they take effect when `onCreate` builds the list.
     */
    public void setCallBack(String contentID, String contentUserName,String contentTopic, CallBack callBack) {
        this.contentID = contentID;
        this.contentUserName = contentUserName;
        this.contentTopic = contentTopic;
        this.callBack = callBack;
    }

    public interface CallBack {
        void shieldColseClick();

        void shieldCirClick();
    }
}
