/*
 * Hosts a web page in an AdvancedWebView together with a bottom bar of star, like and share
 * actions and a JavaScript bridge. init reads title, id, url and an optional type from the intent,
 * then fetches the bar's counts and flags, configures the view and loads the URL after
 * substituting the token and device id. Links to the app's own server get the token spliced into
 * their "token/0" path. isOwnPage also gates the geolocation grant and the token the bridge hands
 * out, using pageUrl, which onPageStarted keeps current. Login results, back presses and lifecycle
 * calls are forwarded to the web view.
 */
package com.belnedex.mobile.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.activity.my.SfrzActivity;
import com.belnedex.mobile.callback.RequestCallBack;
import com.belnedex.mobile.model.InformationOperate;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.ui.BindCardNoticeDialog;
import com.belnedex.mobile.utils.CommonUtils;
import com.belnedex.mobile.utils.WebUtils;
import com.belnedex.mobile.view.SharePopupwindow;

import im.delight.android.webview.AdvancedWebView;

import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_news)
public class NewNewsActivity extends BaseActivity implements AdvancedWebView.Listener{

    @ViewInject(R.id.awv_news)
    private AdvancedWebView awv_news;

    @ViewInject(R.id.pb_progress)
    private ProgressBar pb_progress;

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.iv_close)
    private ImageView iv_close;


    @ViewInject(R.id.ll_bottom)
    private LinearLayout ll_bottom;
    @ViewInject(R.id.ll_star)
    private LinearLayout ll_star;
    @ViewInject(R.id.ll_zan)
    private LinearLayout ll_zan;

    @ViewInject(R.id.iv_share)
    private ImageView iv_share;
    @ViewInject(R.id.tv_information_star)
    private TextView tv_information_star;
    @ViewInject(R.id.tv_information_zan)
    private TextView tv_information_zan;

    private String title;
    private String url;
    private String id;
    private JSInterface jsInterface;
    /**
     * Filled from the h5Detail response; it stays null until the response arrives and is never set
     * when id is empty. The share button reads its share fields.
     */
    protected InformationOperate informationOperate;
    /**
     * Created on the first share and reused afterwards.
     */
    protected SharePopupwindow sharePopupwindow;
   /**
    * Content type sent with h5Detail and with star and like requests; it is "0" unless the intent
    * carries a "type" extra.
    */
   private String type = "0";
    // 当前页面地址，供 JS 桥（非主线程）判断是否为本应用服务器的页面
    private volatile String pageUrl = "";

    @Override
    protected void init(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        url = getIntent().getStringExtra("url");
        if(getIntent().getStringExtra("type")!=null){
            type = getIntent().getStringExtra("type");
        }
        // initWebView runs before loadUrl so the listener, clients and JS bridge are attached
        // before the first page starts; the bottom-bar request is only started here and fills the
        // bar whenever it returns.
        initBottomOperate();
        setNewsTitle(title);
        initWebView();
        loadUrl(url);
    }

    private void initBottomOperate(){
        // Without an id no request is made, and the bottom bar keeps whatever state the layout
        // gives it.
        if(!TextUtils.isEmpty(id)){
            RequestParams requestParams = new RequestParams(WebUtils.getRequestUrl("information/h5Detail"));
            requestParams.addQueryStringParameter("id", id);
            requestParams.addQueryStringParameter("type", type);
            WebUtils.doGetNoCache(requestParams, new RequestCallBack() {
                @Override
                public void onSuccessBack(JSONObject jsonObject) {
                    JSONObject dataJson = jsonObject.optJSONObject("data");
                    informationOperate = InformationOperate.getInformationOperate(dataJson);
                    tv_information_star.setText(informationOperate.getCollectionNum()+"");
                    tv_information_zan.setText(informationOperate.getThumbsUpTotal()+"");
                    // The icons reflect the current like and collect state; counts are shown as
                    // plain numbers.
                    tv_information_zan.setCompoundDrawablesRelativeWithIntrinsicBounds(informationOperate.isThumbsUp()?R.mipmap.news_zaned:R.mipmap.news_zan,0,0,0);
                    tv_information_star.setCompoundDrawablesRelativeWithIntrinsicBounds(informationOperate.getIsCollection()?R.mipmap.stared:R.mipmap.unstar,0,0,0);
                    // count tallies the visible actions among star, like and share; with none
                    // visible the whole bar is hidden. For example, canShare alone gives count 1
                    // and keeps the bar.
                    int count = 0;
                    if(informationOperate.isCanCollect()){
                        ll_star.setVisibility(View.VISIBLE);
                        count++;
                    }else{
                        ll_star.setVisibility(View.GONE);
                    }

                    if (informationOperate.isCanLike()) {
                        ll_zan.setVisibility(View.VISIBLE);
                        count++;
                    }else{
                        ll_zan.setVisibility(View.GONE);
                    }

                    if (informationOperate.isCanShare()) {
                        iv_share.setVisibility(View.VISIBLE);
                        count++;
                    }else{
                        iv_share.setVisibility(View.GONE);
                    }
                    if(count==0){
                        ll_bottom.setVisibility(View.GONE);
                    }else{
                        ll_bottom.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Event({R.id.tv_back,R.id.iv_close,R.id.ll_star,R.id.ll_zan,R.id.iv_share })
    private void onMyClick(View view){
        switch (view.getId()){
            case R.id.tv_back:
                doBack();
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_star:
                // The third argument tells the star action ("0") from the like action ("1").
                zan(id,type,"0",tv_information_star);
                break;
            case R.id.ll_zan:
                zan(id,type,"1",tv_information_zan);
                break;
            case R.id.iv_share:
                // Reuses the bridge's share path with the fields fetched from h5Detail, so the
                // native button and page-triggered shares open the same popup.
                jsInterface.doShare(informationOperate.getTitle(),informationOperate.getShareContent(),informationOperate.getShareCover(),informationOperate.getShareLink());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * False until the first onReceivedTitle; that first title is skipped so the intent's title
     * survives it.
     */
    private boolean isReceiverTitle = false;

    /**
     * Steps back through web history first; the activity finishes only when there is no page to go
     * back to.
     */
    private void doBack() {
        if (awv_news != null) {
            if (awv_news.canGoBack()) {
                awv_news.goBack();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Registers this activity for the page started, finished, error and download callbacks
        // implemented below.
        awv_news.setListener(this, this);
        awv_news.getSettings().setJavaScriptEnabled(true);
        awv_news.getSettings().setGeolocationEnabled(true);
        awv_news.getSettings().setLoadWithOverviewMode(true);
        awv_news.getSettings().setSupportZoom(true);
        awv_news.getSettings().setBuiltInZoomControls(true);
        awv_news.getSettings().setDisplayZoomControls(false);
        awv_news.getSettings().setUseWideViewPort(true);
        awv_news.setCookiesEnabled(true);
        awv_news.setGeolocationEnabled(true);
        //启用数据库
        awv_news.getSettings().setDatabaseEnabled(true);

        //设置定位的数据库路径
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        awv_news.getSettings().setGeolocationDatabasePath(dir);
        //开启DOM storage API功能
        awv_news.getSettings().setDomStorageEnabled(true);

        jsInterface = new JSInterface();
        // Page scripts reach the JSInterface methods through a global object with this name.
        awv_news.addJavascriptInterface(jsInterface, "zgzt");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            awv_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            awv_news.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        awv_news.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //解决token问题：只给本应用服务器的链接换入token，换过的链接由本页加载
                String requestUrl = url;
                // The rewrite applies only with a logged-in user and a link on the app's own
                // server: "token/0" becomes "token/" plus the user's token, and requestUrl keeps
                // the original for comparison.
                if (App.getInstance().getUserInfo() != null && isOwnPage(url)) {
                    url = url.replace("token/0", "token/" + App.getInstance().getUserInfo().getToken());
                }
                boolean canLoad = false;
                if (url.startsWith("http") || url.startsWith("https")) {
                    // When the rewrite changed the link, this page loads the new one and returns
                    // true to drop the original; an unchanged link returns false and the WebView
                    // loads it itself.
                    canLoad = !url.equals(requestUrl);
                    if (canLoad) {
                        view.loadUrl(url);
                    }
                    // The close button appears once the history holds at least one entry, and is
                    // hidden when no list is available.
                    WebBackForwardList webBackForwardList = awv_news.copyBackForwardList();
                    if (webBackForwardList != null ) {
                        if(webBackForwardList.getSize() >= 1) {
                            iv_close.setVisibility(View.VISIBLE);
                        }else{
                            iv_close.setVisibility(View.GONE);
                        }

                    } else {
                        iv_close.setVisibility(View.GONE);
                    }
                } else {
                    // Links with other schemes return true, so the WebView does not load them and
                    // nothing here opens them.
                    canLoad = true;
                }
                return canLoad;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

        });

        awv_news.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                pb_progress.setProgress(newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only to the app's own origin, and the third argument false
                // keeps the grant from being remembered.
                callback.invoke(origin, isOwnPage(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if(isReceiverTitle) {
                    setNewsTitle(title);
                }
                isReceiverTitle = true;
            }
        });
    }

    public void setNewsTitle(String title) {
        // Null or empty titles are ignored, so the header keeps its previous text.
        if(!TextUtils.isEmpty(title)) {
            // A title longer than 10 characters is cut to 10 plus "...", so a 14-character title
            // shows as 13 characters; a title of exactly 10 stays as is.
            if (title != null && title.length() > 10) {
                title = title.substring(0, 10) + "...";
            }
            tv_title.setText(title);
        }
    }

    /**
     * Builds the same intent as jump without starting it, so the caller starts it; type is left
     * out, so it stays "0".
     */
    public static Intent getJumpIntent(Context cxt, String id, String title, String url) {
        Intent mIntent = new Intent(cxt, NewNewsActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("url", url);
        mIntent.putExtra("id", id);
        return mIntent;
    }

    public static void jump(Context cxt, String id, String title, String url) {
        Intent mIntent = new Intent(cxt, NewNewsActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("url", url);
        mIntent.putExtra("id", id);
        cxt.startActivity(mIntent);
    }

    /**
     * Same as jump, plus the "type" extra that init forwards to h5Detail and to star and like
     * requests.
     */
    public static void jumpCourse(Context cxt, String id, String title, String url,String type) {
        Intent mIntent = new Intent(cxt, NewNewsActivity.class);
        mIntent.putExtra("title", title);
        mIntent.putExtra("url", url);
        mIntent.putExtra("id", id);
        mIntent.putExtra("type", type);
        cxt.startActivity(mIntent);
    }

    /**
     * 是否为本应用服务器（base_url 同协议、主机、端口）的页面
     */
    private static boolean isOwnPage(String url) {
        Uri page = Uri.parse(url), own = Uri.parse(WebUtils.getRequestUrl(""));
        // Scheme, host and port must all match the base URL from WebUtils. Uri.getPort gives -1
        // for an unwritten port, so the same host with an explicit default port counts as foreign.
        return own.getScheme().equals(page.getScheme()) && own.getHost().equals(page.getHost()) && own.getPort() == page.getPort();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        // Set as each load starts, so getLoginToken judges the page now loading rather than the
        // previous one.
        pageUrl = url;
        pb_progress.setProgress(0);
        pb_progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(String url) {
        pb_progress.setProgress(100);
        pb_progress.setVisibility(View.GONE);
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Any load error replaces the page with the bundled error asset.
        awv_news.loadUrl("file:///android_asset/error.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the web view and to the share SDK before the login check below.
        awv_news.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // After a successful login started with LOGIN_REQUEST, the page is told through its
        // navtiveCallback function with argument 6.
        if(resultCode==RESULT_OK && requestCode == LOGIN_REQUEST){
            awv_news.loadUrl("javascript:navtiveCallback(6)");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        awv_news.onResume();
    }

    @Override
    protected void onDestroy() {
        // Swaps in a minimal document before the view is destroyed below.
        awv_news.loadData("<a></a>","text/html", "utf-8");
        super.onDestroy();
        awv_news.onDestroy();
        if(awv_news != null)
        {
            awv_news = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        awv_news.onPause();
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

        Uri uri = Uri.parse(url);
        // Downloads are handed to whatever app views the URL; without one a toast is shown and
        // nothing is saved.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("没有可以打开此链接的应用", false);
        }
    }

    @Override
    public void onExternalPageRequest(String url) {

    }


    public static String getUrl(String url) {
        // {0} becomes the user's token, or is removed when nobody is logged in, and {1} becomes
        // the device id. String.replace changes every occurrence, so a template naming {0} twice
        // gets the token twice.
        return (App.getInstance().getUserInfo() != null ? url.replace("{0}", App.getInstance().getUserInfo().getToken()) : url.replace("{0}", "")).replace("{1}", CommonUtils.getDeviceId());
    }

    /**
     * 加载链接
     */
    public void loadUrl(String url) {
        // Assigns only the parameter; the url field keeps the intent value.
        url = getUrl(url);
        awv_news.loadUrl(url);
    }

    public void loadUrl() {
        // Re-reads the template from the intent and substitutes again, so a refresh after login
        // carries the current token.
        url = getIntent().getStringExtra("url");
        url = getUrl(url);
        awv_news.loadUrl(url);
    }

    /**
     * Bridge exposed to page scripts; its methods run off the main thread, so those that touch
     * views post or run their work on the UI thread.
     */
    private class JSInterface {
        @JavascriptInterface
        public void doRefresh() {
            if (awv_news != null) {
                // Posting to the view runs the reload on the UI thread; when the view is already
                // gone nothing happens.
                awv_news.post(new Runnable() {
                    @Override
                    public void run() {
                        loadUrl();
                    }
                });
            }
        }

        @JavascriptInterface
        public void finishPage() {
            if (awv_news != null) {
                awv_news.post(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }
        @JavascriptInterface
        public boolean isLogin() {
           return checkLogin();
        }
        @JavascriptInterface
        public boolean isMember(){
            // Any VIP level other than 0 counts as member; logged-out users are not members.
            return App.getInstance().getUserInfo()!=null && App.getInstance().getUserInfo().getVipLevel()!=0;
        }
        @JavascriptInterface
        public void jumpRz(){
            UserInfo userInfo = App.getInstance().getUserInfo();
            // The dialog appears only for a logged-in user at VIP level 0; its confirm button
            // opens SfrzActivity.
            if (userInfo != null && userInfo.getVipLevel() == 0) {
                BindCardNoticeDialog bindCardNoticeDialog = new BindCardNoticeDialog(NewNewsActivity.this.mContext, R.style.MyDialog, 1);
                bindCardNoticeDialog.setOnConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mIntent = new Intent(mContext, SfrzActivity.class);
                        startActivity(mIntent);
                    }
                });
                bindCardNoticeDialog.show();
            }
        }

        @JavascriptInterface
        public String getLoginToken() {
            // The token goes only to pages on the app's own server while a user is logged in;
            // otherwise the result is an empty string.
            return App.getInstance().getUserInfo() != null && isOwnPage(pageUrl) ? App.getInstance().getUserInfo().getToken() : "";
        }

        @JavascriptInterface
        public void showMsg(String msg) {
            showToast(msg, false);
        }

        @JavascriptInterface
        public void setTitle(String title) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setNewsTitle(title);
                }
            });
        }

        @JavascriptInterface
        public void doShare(String title,String content,String cover,String url){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each share builds a fresh InformationOperate from the page's four arguments.
                    InformationOperate shareInfo = new InformationOperate();
                    shareInfo.setShareTitle(title);
                    shareInfo.setShareContent(content);
                    shareInfo.setShareCover(cover);
                    shareInfo.setShareLink(url);
                    // The first share creates the popup at the window bottom; later shares swap in
                    // the new content, show it again and update it.
                    if (sharePopupwindow == null) {
                        sharePopupwindow = new SharePopupwindow(NewNewsActivity.this, shareInfo);
                        sharePopupwindow.showAtLocation(NewNewsActivity.this.findViewById(R.id.iv_share),
                                Gravity.BOTTOM, 0, 0);
                    } else {
                        sharePopupwindow.setInformationOperate(shareInfo);
                        sharePopupwindow.showAtLocation(NewNewsActivity.this.findViewById(R.id.iv_share),
                                Gravity.BOTTOM,0,0);
                        sharePopupwindow.update();
                    }
                }
            });
        }
    }
}
