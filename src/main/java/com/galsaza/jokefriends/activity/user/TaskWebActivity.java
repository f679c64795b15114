/*
 * Hosts a task web page in a WebView and links it to native screens. setView binds the views,
 * initData configures the WebView and shows a progress dialog that closes when the page title
 * arrives, and startInvoke loads the page with the user's token, device id, id, time and signature
 * in the query. Links using the duanyou scheme are caught and dispatched by authority to open
 * activities, close the screen or start a prize exchange. The exchange asks for confirmation,
 * calls the server, reports the status and count back through appCallBack and shows a result
 * dialog whose button copies the exchange code.
 */
package com.galsaza.jokefriends.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.AccountManagerActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.user.ExchageResultBean;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.UriTools;
import com.galsaza.jokefriends.tools.dialogUtil.ExChageDialog;
import com.galsaza.jokefriends.tools.dialogUtil.ExChageResultDialog;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.net.NetUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressLint("JavascriptInterface")
public class TaskWebActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.task_web_webview)
    WebView taskWebWebview;
    @BindView(R.id.nav_left)
    RelativeLayout navLeft;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.nav_right_iv)
    ImageView navRightIv;
    @BindView(R.id.right_tv)
    TextView rightTv;

    /**
     * Created in initData and used later to parse the exchange response.
     */
    GsonUtil gsonUtil;
    private DefaultBean defaultBean;
    private ExchageResultBean exchageResultBean;

    /**
     * Stays false through the first onResume, so the page is only told to refresh on later
     * resumes, for example after returning from AccountManagerActivity.
     */
    private boolean isCallBackRefresh = false;


    @Override
    public void setView() {
        setContentView(R.layout.task_web_layout);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        navTitle.setText("我的任务");
        // The settings are applied before startInvoke loads the page.
        initWebSettings();
        taskWebWebview.setWebViewClient(webViewClient);
        taskWebWebview.setWebChromeClient(new WebChromeClient());
        // Exposes a TaskCallBack instance to page scripts under the name "galsaza".
        taskWebWebview.addJavascriptInterface(new TaskCallBack(), "galsaza");
        // Dismissed by the WebChromeClient once the page reports its title.
        showProgressDialog("数据加载中....");
        gsonUtil = new GsonUtil();
    }

    /**
     * JavaScript is enabled here, which the appCallBack and appCallBackRefresh calls made through
     * evaluateJavascript rely on.
     */
    public void initWebSettings() {
        WebSettings webSettings = taskWebWebview.getSettings();
        // 设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // 设置允许JS弹窗
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(false);
    }


    @Override
    public void startInvoke() {
        ivLeft.setOnClickListener(this);
        // The current time in milliseconds makes each page URL distinct; the signature is read
        // from preferences under KEY_CP_SIGN.
        String urlPram = "cp-token=" + UserInfo.getToken() + "&cp-device=" + UserInfo.getDeviceId() + "&cp-dyid=" + UserInfo.getDyId() + "&time=" + System.currentTimeMillis() + "&cp-sign=" + SpUtil.getStringSp("KEY_CP_SIGN");
        String sss = NetUtil.host("https://user.app-host.example") + "/dist/sign/task/sign_task.html?" + urlPram;
        // 只记录地址，不记录令牌和签名参数
        Log.e("xxx", "网络地址是====" + sss.substring(0, sss.indexOf('?')));
        taskWebWebview.loadUrl(sss);
    }

    private WebViewClient webViewClient = new WebViewClient() {

        // Always returns true, so the WebView never navigates on its own: duanyou links are
        // handled natively by authority, and any other URL is loaded again in the same WebView.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            String scheme = UriTools.getInstance().getScheme(url);
            String authority = UriTools.getInstance().getAuthority(url);
            Log.e("xxx", url + "=====");
            if (scheme.equals("duanyou")) {
                if (authority.equals("signtask")) {
                    String taskId = UriTools.getInstance().getQueryParameter(url);

                    Log.e("xxx", taskId);
                    // Task ids "2" and "3" both open AccountManagerActivity; any other id closes
                    // this activity.
                    if (taskId.equals("2")) {
                        startActivity(new Intent(TaskWebActivity.this, AccountManagerActivity.class));
                    } else if ("3".equals(taskId)) {
                        startActivity(new Intent(TaskWebActivity.this, AccountManagerActivity.class));
                    } else {
                        activity.finish();
                    }
                } else if (authority.equals("Taskdetailed")) {
                    startActivity(new Intent(TaskWebActivity.this, SignDetailsActivity.class));
                } else if (authority.equals("exchange")) {
                    String prizeId = UriTools.getInstance().getQueryParam(url, "prizeId");
                    String prizeName = UriTools.getInstance().getQueryParam(url, "prizeName");
                    showExchage(prizeName, prizeId);


                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView stop loading a page whose certificate check failed.
            handler.cancel();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume only sets the flag; every later resume asks the page to reload its
        // data.
        if (isCallBackRefresh) {
            taskWebWebview.evaluateJavascript("javascript:appCallBackRefresh()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    Log.e("xxx", value);
                }
            });
        } else {
            isCallBackRefresh = true;
        }
    }

    //回调h5兑换结果
    private void callBackH5(String status, int cheageCount) {
        // The arguments are put into the script unquoted, so status 1 with count 3 produces
        // javascript:appCallBack(1,3).
        taskWebWebview.evaluateJavascript("javascript:appCallBack(" + status + "," + cheageCount + ")", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.e("xxx", value);
            }
        });
    }


    private class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            dismissProgressDialog();
        }
    }

    private void showExchage(String excheageName, String prizeId) {
        ExChageDialog exChageDialog = new ExChageDialog(this);
        // Concatenating with "" turns a missing prize name into the text "null".
        exChageDialog.setCallBack("" + excheageName, new ExChageDialog.CallBack() {
            @Override
            public void setNextOnClick() {
                // Confirming sends the exchange request for this prize id.
                UserOperationUtils.getInstance().getexChageuserPrize(prizeId, new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        defaultBean = gsonUtil.parseExchageResultBean(responseBody);
                        // Only code 200 counts as success; any other code closes the dialog and
                        // shows the server's message.
                        if (defaultBean.getCode() == 200) {

                            exchageResultBean = (ExchageResultBean) defaultBean.getValue();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The page is told the new status and count first, then the
                                    // confirm dialog closes and the result dialog opens.
                                    callBackH5("" + exchageResultBean.getStatus(), exchageResultBean.getExchangeCount());
                                    exChageDialog.dismiss();
                                    showExchageResult(exchageResultBean);
                                }
                            });

                        } else {
                            exChageDialog.dismiss();
                            ToastUtils.showShort(defaultBean.getMessage());
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        // On a failed request only a toast appears, and the confirm dialog stays
                        // open.
                        ToastUtils.showShort(msg);
                    }
                });

            }

            @Override
            public void setBtnOnClick() {
                // The other button only closes the dialog without sending a request.
                exChageDialog.dismiss();
            }
        });
        exChageDialog.show();

    }

    /**
     * Closing the result dialog through its button also copies the exchange code to the clipboard.
     */
    private void showExchageResult(final ExchageResultBean exchageResultBean) {
        ExChageResultDialog exChageResultDialog = new ExChageResultDialog(this);
        exChageResultDialog.setCallBack(exchageResultBean, new ExChageResultDialog.CallBack() {
            @Override
            public void setNextOnClick() {
                exChageResultDialog.dismiss();
                UserOperationUtils.getInstance().copyToClipboard(activity, exchageResultBean.getExchangeCode());
            }
        });
        exChageResultDialog.show();
    }

    private class TaskCallBack {


    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The click is reported to Sensors Data before handling; only the left back icon is
        // handled, and it closes the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                activity.finish();
                break;
        }
    }
}
