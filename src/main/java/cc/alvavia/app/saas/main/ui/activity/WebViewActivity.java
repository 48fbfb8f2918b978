/*
 * Hosts a web app in a WebView and connects it to native screens and device features.
 * initViewAndEvent reads the intent extras and adds session query parameters to the page address.
 * initView then wires the title bar and buttons, and initWebView configures and loads the page.
 * Pages call native code through JavaScriptIntetrface. Photo and voice results arrive as EventBus
 * events, and scan results arrive through onActivityResult or the scan fragment callback; each is
 * handed back by evaluating a JavaScript function whose name the page passed in earlier. Bridge
 * methods do not run on the UI thread, so view changes go through runOnUiThread or the myHander
 * message codes.
 */
package cc.alvavia.app.saas.main.ui.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.model.entity.BaseEvent;
import cc.alvavia.app.baselib.model.entity.PhotoSelectEdInfo;
import cc.alvavia.app.baselib.model.entity.UserInfoEntity;
import cc.alvavia.app.baselib.model.entity.event.VoiceInputEvent;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.ui.activity.PhotoSelectorActivity;
import cc.alvavia.app.baselib.ui.activity.VoiceInputActivity;
import cc.alvavia.app.saas.R;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alvavia.hardware.print.entity.ComPackage;
import com.alvavia.hardware.scan.ScanCodeFactory;
import com.alvavia.hardware.scan.fragment.BaseSacnCodeFragment;
import com.alvavia.hardware.scan.zxing.core.CodeUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Reachable through the router path shown and by explicit intents. The page is configured by the
 * extras INTENT_WEB_URL, INTENT_WEB_TITLE, INTENT_WEB_IS_NEED_TITLE and INTENT_WEB_CONTENT.
 */
@Route(path = "/app/MainActivity")
public class WebViewActivity extends BaseActivity {

    /**
     * Progress value that marks a finished load; onProgressChanged hides the loading overlay only
     * at exactly this value.
     */
    private final static int PROGRESS_OK = 100;
    /**
     * Appended to the progress number for display, so 42 is shown as "42%".
     */
    private static final String SPOT_CODE = "%";
    /**
     * If the address already contains this text, it is taken to carry the session parameters and
     * nothing is appended.
     */
    private final static CharSequence SP_TICKET_ID = "ticketId";
    private final static CharSequence SP_ISSUE = "issue";
    /**
     * myHander message code 1 resets the status bar color and code 2 shows the title bar; codes 0,
     * 3, 4 and 5 are used as bare literals.
     */
    private final static int STATE_1 = 1;
    private final static int STATE_2 = 2;
    private final static String STR_TRUE = "true";
    private final static CharSequence TYPE_VIDEO = "video";
    private final static String SP_HTTP = "http";
    /**
     * Holds the fullscreen video view supplied by onShowCustomView while it is shown.
     */
    @BindView(R.id.fullVideo)
    FrameLayout fullVideo;
    @BindView(R.id.lottieAnimationView)
    LottieAnimationView lottieAnimationView;
    /**
     * Shows the load percentage inside the clState overlay.
     */
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    @BindView(R.id.clState)
    ConstraintLayout clState;
    /**
     * In-page back button; onProgressChanged makes it visible only when the current page is not
     * the starting address.
     */
    @BindView(R.id.btn_back_page)
    View btnBackPage;
    TextView tvEntName;
    WebView webview;
    View clTitle;
    private String url;
    /**
     * Raw INTENT_WEB_URL extra, kept before parameters are appended, so onProgressChanged can
     * recognise the start page; it stays null when the default launch page is used.
     */
    private String urlOriginal;
    private String title;
    private boolean isNeedTitle = true;
    private String content;
    /**
     * Pending file chooser callbacks; the array form comes from onShowFileChooser and the single
     * form from openFileChooser, and onSelectPhotoBack clears both after answering.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Non-null only while a fullscreen custom view is showing; onKeyDown uses it to close that
     * view before touching history.
     */
    private WebChromeClient.CustomViewCallback callbackCustomView;
    private View customView;
    /**
     * JavaScript function that receives the next photo, video, voice or scan result; each of
     * takePhoto, takeVideo, voiceInput and scanCode overwrites it, so the latest request wins.
     */
    private String callBackFuntionName;
    private String businessCode;
    /**
     * When true, a selected photo is passed to callBackFuntionName as an object; when false, it
     * answers the page's file chooser instead.
     */
    private boolean isCallBack;
    /**
     * JavaScript function run in place of history back when the in-page back button is pressed and
     * history exists.
     */
    private String callBackFuntionBackEvent;
    private boolean portraitAuto = false;
    /**
     * Request code for the scanner screen; onActivityResult acts only on this code.
     */
    private int REQUEST_CODE_SCAN = 99;
    private BaseSacnCodeFragment captureFragment;
    /**
     * Gates results from the embedded scan fragment; startScan sets it and stopScan clears it.
     */
    private boolean isStartScan = false;

    /**
     * The base class title bar is not used; this screen shows its own clTitle bar, controlled by
     * the page.
     */
    @Override
    protected boolean isNeedTitleBar() {
        return false;
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void initViewAndEvent() {

        setRefreshEnabled(false);

        // url is rewritten below with session parameters, so the unmodified value is kept
        // separately in urlOriginal.
        urlOriginal = getIntent().getStringExtra("INTENT_WEB_URL");
        url = getIntent().getStringExtra("INTENT_WEB_URL");
        title = getIntent().getStringExtra("INTENT_WEB_TITLE");
        // Defaults to false here, overriding the field's initial true, so callers that omit the
        // extra, such as openNewPage, start with the title bar hidden.
        isNeedTitle = getIntent().getBooleanExtra("INTENT_WEB_IS_NEED_TITLE", false);
        content = getIntent().getStringExtra("INTENT_WEB_CONTENT");
        // Login details cached in SharedPreferences; the company and user names default to "" when
        // absent.
        String phone = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM");

        String entName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_ENT_NAME", "");
        String userName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_NAME", "");
        String token = BaseApp.getInstance().getToken();
        UserInfoEntity user = BaseApp.getInstance().getUserInfo();

        // 默认启动页
        if (StringUtils.isEmpty(url))
            url = "http://" + AppConfig.host("203.0.113.1:18099") + "/saas-electronic-xjxw-h5/#/pages/base/launch/launch";

        if (!StringUtils.isEmpty(url)) {

            // A value starting with "http" (this also covers "https") is a full address and only
            // gets parameters. Anything else is treated as a path and is prefixed with a base
            // address.
            if (url.startsWith(SP_HTTP)) {
                if (!url.contains(SP_TICKET_ID)) {
                    if (url.contains("?"))
                        url = String.format("%s&ticketId=%s&orgId=%s&userId=%s&entId=%s&userType=%s&loginName=%s&orgName=%s&userName=%s&t=%s", url, token, user.getOrgId(), user.getUserId(), user.getRootOrgId(), user.getUserType(), phone, EncodeUtils.urlEncode(entName), userName, System.currentTimeMillis());
                    else
                        url = String.format("%s?ticketId=%s&orgId=%s&userId=%s&entId=%s&userType=%s&loginName=%s&orgName=%s&userName=%s&t=%s", url, token, user.getOrgId(), user.getUserId(), user.getRootOrgId(), user.getUserType(), phone, EncodeUtils.urlEncode(entName), userName, System.currentTimeMillis());
                }
            } else {
                if (!"issue".contains(SP_ISSUE)) {
                    String sp_host = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_DELBUG_WEBVIEW_URL");
                    url = String.format("%s%s?ticketId=%s&orgId=%s&userId=%s&entId=%s&userType=%s&loginName=%s&orgName=%s&userName=%s&t=%s", StringUtils.isEmpty(sp_host) ? "http://" + AppConfig.host("203.0.113.1:18099") + "/electronic/" : sp_host, url, token, user.getOrgId(), user.getUserId(), user.getRootOrgId(), user.getUserType(), phone, EncodeUtils.urlEncode(entName), userName, System.currentTimeMillis());
                } else {
                    // The separator follows the existing query. "pages/a?x=1" becomes
                    // "<base>pages/a?x=1&ticketId=...", while "pages/a" becomes
                    // "<base>pages/a?ticketId=...".
                    if (url.contains("?"))
                        url = String.format("%s%s&ticketId=%s&orgId=%s&userId=%s&entId=%s&userType=%s&loginName=%s&orgName=%s&userName=%s&t=%s", "http://" + AppConfig.host("203.0.113.1:18099") + "/electronic/", url, token, user.getOrgId(), user.getUserId(), user.getRootOrgId(), user.getUserType(), phone, EncodeUtils.urlEncode(entName), userName, System.currentTimeMillis());
                    else
                        url = String.format("%s%s?ticketId=%s&orgId=%s&userId=%s&entId=%s&userType=%s&loginName=%s&orgName=%s&userName=%s&t=%s", "http://" + AppConfig.host("203.0.113.1:18099") + "/electronic/", url, token, user.getOrgId(), user.getUserId(), user.getRootOrgId(), user.getUserType(), phone, EncodeUtils.urlEncode(entName), userName, System.currentTimeMillis());
                }
            }
        }
        initView();
    }

    private void initView() {
        // These three views are looked up by id instead of through @BindView.
        webview = findViewById(R.id._webView);

        clTitle = findViewById(R.id.clTitle);
        tvEntName = findViewById(R.id.tvEntName);

        if (!StringUtils.isEmpty(title))
            tvEntName.setText(title);
        // Pull-to-refresh reloads the page and stops the spinner at once; the page's own progress
        // is shown by the clState overlay instead.
        setOnRefreshListener(() -> {
            webview.reload();
            setRefreshing(false);
        });
        // INTENT_WEB_IS_NEED_TITLE decides the initial visibility; pages can change it later
        // through setTitleIsShow or setTitleBarVisibility.
        clTitle.setVisibility(isNeedTitle ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.icMore).setOnClickListener(v -> {
            showMoreDialog();
        });

        // With history, either go back or hand the action to the page's registered back function;
        // with no history, close the screen.
        btnBackPage.setOnClickListener(v -> {
            if (webview.canGoBack())
                if (StringUtils.isEmpty(callBackFuntionBackEvent)) {
                    webview.goBack();
                } else {

                    // The function is called with no arguments, so "onBack" runs as "onBack()" and
                    // the page decides what back means.
                    String script = callBackFuntionBackEvent +
                            "()";
                    // evaluateJavascript exists from API 19; on older versions the call is skipped
                    // and the page gets nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webview.evaluateJavascript(script, null);
                    }
                }
            else {
                finish();
            }

        });

        initWebView();
    }

    /**
     * Bottom sheet with copy-address, reload and close actions; the dialog title repeats the page
     * title when one was given.
     */
    private void showMoreDialog() {
        final Dialog dialog = new Dialog(this, R.style.ActionSheet);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.dialog_webview_more, null);
        dialog.setContentView(v);
        v.findViewById(R.id.llCopy).setOnClickListener(v1 -> {
            // Copies the url field, which includes the appended session parameters, not the raw
            // extra.
            ClipboardUtils.copyText(url);
            ToastUtils.showShort("复制成功");
            dialog.dismiss();
        });

        v.findViewById(R.id.llReload).setOnClickListener(v1 -> {
            webview.reload();
            dialog.dismiss();
            // Shows the loading overlay again; onProgressChanged hides it when the reload reaches
            // 100.
            clState.setVisibility(View.VISIBLE);
        });

        v.findViewById(R.id.button).setOnClickListener(v1 -> {
            dialog.dismiss();
        });

        if (!StringUtils.isEmpty(title)) {
            ((TextView) v.findViewById(R.id.tvTitle)).setText(title);
        }

        // A transparent, unpadded, full-width window anchored to the bottom gives the sheet its
        // edge-to-edge look.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private void initWebView() {
        // JavaScript must be on for both the page and the bridge objects registered below.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.canGoBack();
        webview.requestFocus();
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webview.getSettings().setUseWideViewPort(true); // 关键点
        // Together with the wide viewport, this scales the page so its full width fits the screen.
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setAllowFileAccessFromFileURLs(true);
        webview.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // DOM storage and the database let the web app keep data across loads.
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);//开启应用程序缓存 默认关闭
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webview.getSettings().setAppCachePath(appCachePath);// 设置appCache缓存文件的路径和名称

        // Inline content takes priority: when INTENT_WEB_CONTENT is set, the built url is not
        // loaded, although it is still used by the copy action.
        if (!StringUtils.isEmpty(content)) {
            webview.loadData(toHtml(), "text/html;charset=UTF-8", "UTF-8");
        } else {
            webview.loadUrl(url);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, an https page may not load http subresources.
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // The same bridge is exposed under two JavaScript names, so pages can call either
        // window.android or window.scAbj.
        webview.addJavascriptInterface(new JavaScriptIntetrface(), "android");
        webview.addJavascriptInterface(new JavaScriptIntetrface(), "scAbj");

        // These clients keep all navigation inside this WebView and handle fullscreen video, file
        // choosing and progress.
        webview.setWebViewClient(webViewClient);
        webview.setWebChromeClient(webChromeClient);
    }

    private String toHtml() {
        // Wraps the HTML fragment from INTENT_WEB_CONTENT in a page with Bootstrap and jQuery
        // loaded from a CDN; the fragment is inserted as it is, with no escaping.
        return "<!DOCTYPE html>" +
                "<html lang=\"zh-CN\">" +
                "  <head>" +
                "    <meta charset=\"utf-8\">" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\">" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">" +
                "    <title>文档</title>" +
                "    <link href=\"https://cdn.jsdelivr.net/npm/bootstrap@3.3.7/dist/css/bootstrap.min.css\" rel=\"stylesheet\">" +
                "  </head>" +
                "  <body>" +
                String.format("    %s", content) +
                "    <script src=\"https://cdn.jsdelivr.net/npm/jquery@1.12.4/dist/jquery.min.js\"></script>" +
                "    <script src=\"https://cdn.jsdelivr.net/npm/bootstrap@3.3.7/dist/js/bootstrap.min.js\"></script>" +
                "  </body>" +
                "</html>";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. It closes fullscreen video first, then walks WebView
        // history, then finishes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (callbackCustomView != null) {
                // Tells the WebView the fullscreen view is dismissed; onHideCustomView clears
                // callbackCustomView, so the next press goes to history.
                callbackCustomView.onCustomViewHidden();
            } else if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives voice input results; the REQUEST_ID check ignores events meant for other screens
     * that started VoiceInputActivity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSacnResult(VoiceInputEvent event) {
        if (event != null)
            if (event.getRequestId() == REQUEST_ID) {
                String result = event.getResult();
                if (StringUtils.isEmpty(callBackFuntionName)) {
                    // With no callback registered, the result is dropped and the WebView goes back
                    // a page instead.
                    webview.goBack();
                } else {
                    // 结果作为 JS 字符串字面量转义后传入
                    String script = callBackFuntionName +
                            "(" + JSONObject.quote(String.valueOf(result)) + ")";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webview.evaluateJavascript(script, null);
                    }
                }
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the scanner started by scanCode is handled; the barcode
        // text goes to callBackFuntionName as a quoted string.
        if (resultCode == Activity.RESULT_OK && requestCode != -1 && requestCode == REQUEST_CODE_SCAN) {
            String result = data.getStringExtra(CodeUtils.RESULT_STRING);
            String script = callBackFuntionName +
                    "(" + JSONObject.quote(String.valueOf(result)) + ")";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webview.evaluateJavascript(script, null);
            }
        }
    }

    private void choosePhoto(String accept, boolean isNeedUpload, boolean isCallBack, boolean isOnlyTake) {
        boolean isVideo = null != accept && accept.contains(TYPE_VIDEO);
        this.isCallBack = isCallBack;
        Intent intent = new Intent(WebViewActivity.this, PhotoSelectorActivity.class);
        // REQUEST_ID lets onSelectPhotoBack pick out this screen's result event; at most one file
        // can be selected.
        intent.putExtra("INTENT_REQUEST_ID", REQUEST_ID);
        intent.putExtra("INTENT_IS_NEED_UPLOAD", isNeedUpload);
        intent.putExtra("INTENT_IS_ONLY_TAKE", isOnlyTake);
        intent.putExtra("INTENT_IS_VIDEO", isVideo);
        intent.putExtra("INTENT_MBUSINESS_CODE", businessCode);
        intent.putExtra("INTENT_MAX_COUNT", 1);
        // Started with startActivity rather than for a result, because the selection comes back as
        // an EventBus event handled by onSelectPhotoBack.
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectPhotoBack(BaseEvent<PhotoSelectEdInfo> event) {
        // Events carrying another REQUEST_ID belong to other screens and are ignored.
        if (event.getRequestId() != REQUEST_ID) return;
        if (event.isSuccess()) {
            String filePath = event.getObj().getPath();
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            if (isCallBack) {
                // The file bean is serialized with Gson and its double quotes are swapped for
                // single quotes, so {"id":1} becomes cb({'id':1}) as an object literal.
                String json = GsonUtils.toJson(event.getObj().getFileBean()).replace("\"", "\'");
                String script = callBackFuntionName +
                        "(" + json + ")";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webview.evaluateJavascript(script, null);
                }
            } else {
                // The array callback is answered first; only one of the two is expected to be
                // pending.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
                } else if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(uri);
                }
            }
        } else {
            if (mUploadCallbackAboveL != null) {
                // Answering with null cancels the page's pending file request.
                mUploadCallbackAboveL.onReceiveValue(null);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
        }
        // Both callbacks are cleared after each answer, so a later chooser request starts clean
        // and no callback is answered twice.
        mUploadCallbackAboveL = null;
        mUploadMessage = null;
    }

    WebViewClient webViewClient = new WebViewClient() {

        // Every navigation is loaded into this same WebView and true is returned, so links never
        // leave the app for a browser.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            view.loadUrl(url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view.loadUrl(request.getUrl().toString());
            } else {
                view.loadUrl(request.toString());
            }
            return true;
        }

        // Only delegates to the default handling; HTTP errors get no special treatment here.
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书校验失败时不继续加载
            handler.cancel();
        }
    };
    @SuppressLint("SetTextI18n")
    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // The callback is kept so onKeyDown can close the fullscreen view.
            callbackCustomView = callback;
            customView = view;
            fullVideo.setVisibility(View.VISIBLE);
            fullVideo.addView(customView);
            fullVideo.bringToFront();

            // The tag records whether the title bar was visible, so onHideCustomView restores it
            // only in that case.
            if (clTitle.getVisibility() == View.VISIBLE) {
                clTitle.setTag(true);
                clTitle.setVisibility(View.GONE);
            } else {
                clTitle.setTag(false);
            }

            // Fullscreen video switches to landscape and hides the status bar; onHideCustomView
            // reverses both.
            ScreenUtils.setLandscape(WebViewActivity.this);

            BarUtils.setStatusBarVisibility(getWindow(), false);
        }

        @Override
        public void onHideCustomView() {
            // Returns early when nothing was ever shown fullscreen.
            if (customView == null)
                return;

            callbackCustomView = null;
            fullVideo.removeView(customView);
            fullVideo.setVisibility(View.GONE);

            ScreenUtils.setPortrait(WebViewActivity.this);
            // The tag is null if no fullscreen view was shown, and false if the title was hidden
            // beforehand; either way it stays hidden.
            if (clTitle.getTag() != null && (boolean) clTitle.getTag())
                clTitle.setVisibility(View.VISIBLE);
            BarUtils.setStatusBarVisibility(getWindow(), true);
        }

        // The openFileChooser overloads get a single-Uri callback that is kept in mUploadMessage,
        // and they always open the photo selector without a type.
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

            mUploadMessage = valueCallback;
            choosePhoto(null, false, false, false);
        }

        // Only the first accept type is passed on. For example, ["video/mp4", "image/png"] opens
        // the video selector.
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            String[] acceptType = fileChooserParams.getAcceptTypes();
            if (null != acceptType && acceptType.length > 0) {
                String accept = acceptType[0];
                choosePhoto(accept, false, false, false);
            } else
                choosePhoto(null, false, false, false);

            // Returning true means the app will answer filePathCallback itself, which
            // onSelectPhotoBack does.
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback) {

            mUploadMessage = valueCallback;
            choosePhoto(null, false, false, false);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            mUploadMessage = valueCallback;
            choosePhoto(null, false, false, false);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (tvProgress == null)
                return;
            // Progress is shown as text, e.g. "75%".
            tvProgress.setText(newProgress + SPOT_CODE);
            if (newProgress == PROGRESS_OK) {
                clState.setVisibility(View.GONE);
                if (view.getUrl() != null && urlOriginal != null && view.getUrl().contains(urlOriginal))
                    btnBackPage.setVisibility(View.GONE);
                else
                    btnBackPage.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    /**
     * Opens a native activity by class name, with extras taken from a query-style string.
     * "a=1&b=2" becomes string extras a="1" and b="2". A pair like "c=d=e" or a bare "x" does not
     * split into exactly two parts and is skipped.
     */
    private void toPage(String className, String params, int requestCode) {
        Intent intent = new Intent();
        try {
            if (!StringUtils.isEmpty(params)) {
                String[] keyValues = params.split("&");
                if (keyValues != null && keyValues.length >= 0)
                    for (String keyValue : keyValues) {
                        if (keyValue == null || keyValue.length() == 0)
                            continue;
                        String[] values = keyValue.split("=");

                        if (values != null && values.length == 2) {
                            intent.putExtra(values[0], values[1]);
                        }
                    }
            }

            // only an activity that this app's manifest declares
            intent.setClassName(this, className);
            // Throws NameNotFoundException when the class is not an activity declared for this
            // package, so a bad name shows a toast instead of launching.
            getPackageManager().getActivityInfo(intent.getComponent(), 0);

            // A negative request code, as openPage passes, starts the activity without expecting a
            // result.
            startActivityForResult(intent, requestCode);
        } catch (PackageManager.NameNotFoundException e) {
            ToastUtils.showShort("菜单配置异常:" + e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Override
    protected void initData() {

    }

    /**
     * Bridge exposed to page scripts; its methods run on a WebView thread, so they reach views
     * through runOnUiThread or myHander.
     */
    public final class JavaScriptIntetrface {
        @JavascriptInterface
        public void closeWindow() {
            finish();
        }

        @JavascriptInterface
        public void call(String phoneNumber) {
            // 用intent启动拨打电话
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                    + phoneNumber));
            startActivity(intent);
        }

        @JavascriptInterface
        public void showFile(String url) {
            // Opens the address in whatever app handles ACTION_VIEW for it; with no such app,
            // startActivity throws ActivityNotFoundException.
            Uri uri = Uri.parse(url);
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(it);
        }

        @JavascriptInterface
        public void setTitle(String title) {
            // Empty titles are ignored, so the page cannot clear the title this way.
            if (StringUtils.isEmpty(title))
                return;
            runOnUiThread(() -> tvEntName.setText(title));
        }

        @JavascriptInterface
        public void setTitleIsShow(String isShow) {
            Message message = new Message();
            // Only the exact string "true" shows the title bar; any other value, including null,
            // hides it.
            if (STR_TRUE.equals(isShow)) {
                message.what = STATE_2;
            } else {
                message.what = 3;
            }
            myHander.sendMessage(message);
        }

        @JavascriptInterface
        public void takePhoto(String callBackFuntionName) {
            WebViewActivity.this.callBackFuntionName = callBackFuntionName;
            // Photo request: upload enabled, result passed to the callback, camera capture only.
            choosePhoto("image", true, true, true);
        }

        @JavascriptInterface
        public void voiceInput(String callBackFuntionName) {
            WebViewActivity.this.callBackFuntionName = callBackFuntionName;
            // The spoken text comes back as a VoiceInputEvent handled by onSacnResult.
            Intent intent = new Intent(WebViewActivity.this, VoiceInputActivity.class);
            intent.putExtra("INTENT_REQUEST_ID", REQUEST_ID);
            startActivity(intent);
        }

        @JavascriptInterface
        public void takeVideo(String callBackFuntionName) {
            WebViewActivity.this.callBackFuntionName = callBackFuntionName;
            // Same as takePhoto but with video capture, since "video" sets isVideo in choosePhoto.
            choosePhoto("video", true, true, true);
        }

        @JavascriptInterface
        public void setBusinessCode(String businessCode) {
            // Kept and passed to the photo selector on every later choosePhoto call until the page
            // changes it.
            WebViewActivity.this.businessCode = businessCode;
        }

        public void setStateBarIsShow(String isShow) {
            Message message = new Message();
            // Message 4 shows the status bar and 5 hides it; only the exact string "true" shows
            // it.
            if (STR_TRUE.equals(isShow)) {
                message.what = 4;
            } else {
                message.what = 5;
            }
            myHander.sendMessage(message);
        }

        @JavascriptInterface
        public void setBackEvent(String functionName) {
            // Empty names are ignored, so once a back function is set, the page cannot remove it
            // through this call.
            if (!StringUtils.isEmpty(functionName))
                WebViewActivity.this.callBackFuntionBackEvent = functionName;
        }

        @JavascriptInterface
        public void openNewPage(String url) {
            // Opens a new instance of this screen without a title extra, so its title bar starts
            // hidden. An address without ticketId gets the session parameters appended again
            // there.
            Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
            intent.putExtra("INTENT_WEB_URL", url);
            intent.putExtra("INTENT_WEB_TITLE", "");
            startActivityForResult(intent, 100);
        }

        @JavascriptInterface
        public void openPage(String page, String params) {
            // Empty class names are ignored; otherwise toPage validates and starts the activity
            // without waiting for a result.
            if (StringUtils.isEmpty(page))
                return;
            toPage(page, params, -1);
        }

        @JavascriptInterface
        public void setTitleAndBackEvent(String title, String functionName) {
            // Each part is applied only when non-empty, so either the title or the back function
            // can be set alone.
            if (!StringUtils.isEmpty(title))
                runOnUiThread(() -> tvEntName.setText(title));

            if (!StringUtils.isEmpty(functionName))
                WebViewActivity.this.callBackFuntionBackEvent = functionName;
        }

        @JavascriptInterface
        public void scanCode(String callBackFuntionName) {
            WebViewActivity.this.callBackFuntionName = callBackFuntionName;
            // The scanner returns its text through onActivityResult under REQUEST_CODE_SCAN.
            toPage("cc.alvavia.app.saas.main.ui.activity.AllRoundScannerActivity", "", REQUEST_CODE_SCAN);
        }

        /**
         * 是否是蓝牙枪
         */
        @JavascriptInterface
        public boolean startScan(String callBackFuntionName) {
            // The scan fragment is created and placed in fl_zxing_container only on the first
            // call; later calls just re-enable result delivery.
            if (captureFragment == null) {
                captureFragment = ScanCodeFactory.getScanCodeFrame(new CodeUtils.AnalyzeCallback() {
                    @Override
                    public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                        // Results are dropped while scanning is stopped, so the fragment can stay
                        // attached after stopScan.
                        if (!isStartScan)
                            return;
                        String script = callBackFuntionName +
                                "(" + JSONObject.quote(String.valueOf(result)) + ")";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            webview.evaluateJavascript(script, null);
                        }
                    }

                    @Override
                    public void onAnalyzeFailed() {
                    }
                });

                // commit is asynchronous, so the fragment is attached on a later main-thread pass.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_zxing_container, captureFragment).commit();
            }

            isStartScan = true;
            return captureFragment.isGun;
        }

        @JavascriptInterface
        public void stopScan() {
            // Stops results from reaching the page without removing the scan fragment.
            isStartScan = false;
        }

        @JavascriptInterface
        public void printLable(String printStr) {
            // An empty print string shows a failure toast instead of opening the print screen.
            if (StringUtils.isEmpty(printStr)) {
                ToastUtils.showShort("打印失败！");
                return;
            }
            try {
                // Invalid JSON throws inside GsonUtils and is caught below, which shows the error
                // message in a toast.
                ComPackage comPackage = GsonUtils.fromJson(printStr, ComPackage.class);
                Intent intent = new Intent(WebViewActivity.this, PrintActivity.class);

                List<ComPackage> listPackages = new ArrayList<>();
                listPackages.add(comPackage);

                // A single-item list is passed as Serializable, because PrintActivity takes a
                // batch of packages.
                intent.putExtra("INTENT_PRINT_BATCH_INFO", (Serializable) listPackages);
                startActivityForResult(intent, 1);

            } catch (Exception e) {
                ToastUtils.showShort("打印失败！" + e.getMessage());
            }
        }

        @JavascriptInterface
        public void setStatusBarColor(String colorStr, String isLight) {
            // Both arguments are required; a missing one leaves the status bar unchanged.
            if (!StringUtils.isEmpty(colorStr) && !StringUtils.isEmpty(isLight)) {
                Message message = new Message();
                message.what = 0;
                // Given the non-empty check above, the light-mode flag is true only when isLight
                // is "1".
                message.obj = "1".endsWith(isLight);
                // ColorUtils.string2Int parses a color string such as "#FF0000" into an ARGB int
                // carried in arg1.
                message.arg1 = ColorUtils.string2Int(colorStr);
                myHander.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void resetStatusBarColor() {
            Message message = new Message();
            // Message 1 restores the app's default status bar color.
            message.what = STATE_1;
            myHander.sendMessage(message);
        }

        @JavascriptInterface
        public void setTitleBarVisibility(boolean visibility) {
            // A boolean form of setTitleIsShow that uses the same message codes 2 and 3.
            Message message = new Message();
            if (visibility) {
                message.what = STATE_2;
            } else {
                message.what = 3;
            }
            myHander.sendMessage(message);
        }

        @JavascriptInterface
        public void loginOut() {
            // Reads the phone number and the remember-password preference before clearing
            // SharedPreferences, then writes them back. The password is kept only when remembering
            // is on.
            BaseApp.getInstance().setToken("");
            String phone = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM");
            String pwd = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PWD");
            boolean isRemember = SPUtils.getInstance().getBoolean("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD");
            SPUtils.getInstance().clear();
            SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PHONE_NUM", phone);
            if (isRemember) {
                SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.IS_REMEMBER_PWD", true);
                SPUtils.getInstance().put("cc.alvavia.erp.solidwaste.USER_PWD", pwd);
            }
            // Closes every activity before routing to the login screen, so back cannot return to a
            // logged-in page.
            ActivityUtils.finishAllActivities();
            ARouter.getInstance().build("/base/LoginActivity").navigation();
        }

        /**
         * 设置屏幕方向
         * <p>
         * 1：竖屏
         * 2：横屏
         * 其他：自动
         */
        @JavascriptInterface
        public void setPageDirection(int orientation) {
            // Reset first so that only the sensor case leaves portraitAuto true.
            portraitAuto = false;

            if (orientation == 1)
                ScreenUtils.setPortrait(WebViewActivity.this);
            else if (orientation == 2)
                ScreenUtils.setLandscape(WebViewActivity.this);
            else {
                portraitAuto = true;
                WebViewActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
    }

    /**
     * Created on the main thread with the activity, so every message from the bridge is handled on
     * the UI thread.
     */
    private Handler myHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Applies the color from arg1 and the light-mode flag from obj; status bar color
                // calls require API 21.
                case 0:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setStatusBarColor(msg.arg1);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    BarUtils.setStatusBarLightMode(getWindow(), (boolean) msg.obj);
                    break;
                case STATE_1:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    getWindow().setStatusBarColor(getResources().getColor(R.color.colorTopNavigationBg));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    // Light-mode status bar icons are used only when the default navigation color
                    // equals white.
                    BarUtils.setStatusBarLightMode(getWindow(), getResources().getColor(R.color.colorTopNavigationBg) == getResources().getColor(R.color.colorWhite));
                    break;
                // Codes 2 and 3 show and hide the page-controlled title bar, and codes 4 and 5
                // show and hide the status bar.
                case STATE_2:
                    clTitle.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    clTitle.setVisibility(View.GONE);
                    break;
                case 4:
                    BarUtils.setStatusBarVisibility(getWindow(), true);
                    break;
                case 5:
                    BarUtils.setStatusBarVisibility(getWindow(), false);
                    break;
            }
        }
    };

}
