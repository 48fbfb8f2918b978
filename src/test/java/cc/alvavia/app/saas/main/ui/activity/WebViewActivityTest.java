/*
 * Exercises WebViewActivity and the bridge object it registers on its WebView: URL building, page
 * chrome, photos, file inputs, voice input, scanning, printing, navigation and logout. Each test
 * starts logged in with the started-activity queue cleared, so every intent it sees comes from the
 * test itself. Bridge methods are called directly from Java. Their effects are read back through
 * ShadowWebView's last loaded URL or last evaluated JavaScript, or from activities queued as
 * started.
 */
package cc.alvavia.app.saas.main.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.ui.activity.PhotoSelectorActivity;
import cc.alvavia.app.baselib.ui.activity.VoiceInputActivity;
import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;


import com.alibaba.android.arouter.launcher.ARouter;
import com.alvavia.hardware.print.entity.ComPackage;
import com.alvavia.hardware.print.protocol.ScannerType;
import com.alvavia.hardware.setting.entity.DeviceSetting;
import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.iflytek.cloud.SpeechRecognizer;
import com.scandecode.ScanDecode;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebViewActivityTest extends AppTestBase {
    /**
     * Robolectric application, used for permission grants and for the started-activity queue.
     */
    private Application app;

    /**
     * Clearing the queue drops intents left by login, so next() sees only this test's intents.
     */
    @Before
    public void login() {
        app = RuntimeEnvironment.getApplication();
        loginAs("13800000001", "123456");
        shadowOf(app).clearNextStartedActivities();
    }

    private WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * The URL may be relative; it is passed unchanged as INTENT_WEB_URL.
     */
    private WebViewActivity open(String url) {
        return open(new Intent(app, WebViewActivity.class).putExtra("INTENT_WEB_URL", url));
    }

    private static ShadowWebView web(WebViewActivity a) {
        return shadowOf(a.webview);
    }

    /**
     * Returns the interface registered under the name android. The route test shows the same class
     * is also registered as scAbj.
     */
    private static WebViewActivity.JavaScriptIntetrface bridge(WebViewActivity a) {
        return (WebViewActivity.JavaScriptIntetrface) web(a).getJavascriptInterface("android");
    }

    /**
     * Consumes the next started intent, checks its target class and builds that activity from it.
     */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Writes three known bytes to h5.jpg in the cache dir so uploads can be compared byte for
     * byte.
     */
    private File photo() throws Exception {
        File f = new File(app.getCacheDir(), "h5.jpg");
        Files.write(f.toPath(), new byte[]{9, 8, 7});
        return f;
    }

    @Test
    public void routeOpensLaunchPageAndRelativeUrlsGoToTheH5Host() {
        ARouter.getInstance().build("/app/MainActivity").navigation();
        WebViewActivity a = next(WebViewActivity.class);
        // The common prefix ends at the empty orgName=; the launch URL adds userName and t after
        // it.
        String ids = "?ticketId=" + BaseApp.getInstance().getToken() + "&orgId=org01&userId=u1001&entId=org01&userType=2&loginName=13800000001&orgName=";
        assertSame(bridge(a).getClass(), web(a).getJavascriptInterface("scAbj").getClass());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webview.getSettings().getMixedContentMode());
        String url = web(a).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + server.host() + "/saas-electronic-xjxw-h5/#/pages/base/launch/launch" + ids));
        assertTrue(url, url.contains("&userName=张三&t="));
        // The more menu's copy item puts the loaded URL on the clipboard.
        a.findViewById(R.id.icMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llCopy).performClick();
        assertEquals(url, ClipboardUtils.getText().toString());

        bridge(a).openNewPage("h5/records.html");
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, started.requestCode);
        url = web(open(started.intent)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + server.host() + "/electronic/h5/records.html" + ids));
    }

    @Test
    public void pageChromeFollowsTheBridge() {
        WebViewActivity a = open("h5/a.html");
        WebViewActivity.JavaScriptIntetrface js = bridge(a);
        js.setTitle("巡检记录");
        js.setTitleIsShow("true");
        // #FF0000 must become exactly Color.RED on the window.
        js.setStatusBarColor("#FF0000", "1");
        js.setPageDirection(2);
        idle();
        assertEquals("巡检记录", a.tvEntName.getText().toString());
        assertEquals(View.VISIBLE, a.clTitle.getVisibility());
        assertEquals(Color.RED, a.getWindow().getStatusBarColor());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        js.setTitleBarVisibility(false);
        idle();
        assertEquals(View.GONE, a.clTitle.getVisibility());

        // With a back event set and history available, the back button evaluates onBack() in the
        // page instead of navigating back.
        js.setBackEvent("onBack");
        web(a).setCanGoBack(true);
        a.btnBackPage.performClick();
        assertEquals("onBack()", web(a).getLastEvaluatedJavascript());
        js.closeWindow();
        assertTrue(a.isFinishing());
    }

    @Test
    public void takePhotoUploadsAndCallsBackWithTheFile() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity a = open("h5/step.html");
        bridge(a).setBusinessCode("step-9");
        bridge(a).takePhoto("onPhoto");
        PhotoSelectorActivity selector = next(PhotoSelectorActivity.class);
        // Request code 3 and the path extra go to the selector itself; the upload checked below
        // shows the path reaches the web page's activity.
        shadowOf(selector).callOnActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("path", photo().getPath()));
        waitFor(() -> web(a).getLastEvaluatedJavascript() != null);

        String id = (String) server.store.filesOf("step-9").get(0).get("id");
        assertArrayEquals(new byte[]{9, 8, 7}, server.store.fileBytes.get(id));
        String js = web(a).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onPhoto({'id':'" + id + "','fileName':'h5.jpg','relativePath':'checkstep/"));
    }

    @Test
    public void fileInputGetsThePickedFile() throws Exception {
        WebViewActivity a = open("h5/form.html");
        // One-element array so the lambda can store the URIs it receives.
        Uri[][] chosen = new Uri[1][];
        web(a).getWebChromeClient().onShowFileChooser(a.webview, uris -> chosen[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
        // The selector is already queued even though permissions are granted only after the
        // chooser call.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoSelectorActivity selector = next(PhotoSelectorActivity.class);
        File f = photo();
        Matisse.nextResult(Collections.singletonList(f.getPath()));
        selector.findViewById(cc.alvavia.app.baselib.R.id.btnOpenAlbum).performClick();
        idle();
        assertArrayEquals(new Uri[]{Uri.fromFile(f)}, chosen[0]);
    }

    @Test
    public void voiceInputCallsBackWithTheRecognisedText() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        WebViewActivity a = open("h5/form.html");
        bridge(a).voiceInput("onVoice");
        VoiceInputActivity voice = next(VoiceInputActivity.class);
        SpeechRecognizer.nextSpeech("门已上锁");
        View speak = voice.findViewById(cc.alvavia.app.baselib.R.id.ivSpeak);
        // ACTION_DOWN then ACTION_UP at time 0 act as a single press and release.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        voice.findViewById(cc.alvavia.app.baselib.R.id.tvSure).performClick();
        assertEquals("onVoice(\"门已上锁\")", web(a).getLastEvaluatedJavascript());
    }

    @Test
    public void scanAndPrintStartTheirScreens() {
        WebViewActivity a = open("h5/store.html");
        bridge(a).scanCode("onScan");
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AllRoundScannerActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(99, scan.requestCode);
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result_string", "JC-001"));
        assertEquals("onScan(\"JC-001\")", web(a).getLastEvaluatedJavascript());
        DeviceSetting.getInstance().setScanType(ScannerType.GUN_SC55);
        assertTrue(bridge(a).startScan("onCode"));
        idle();
        ScanDecode.scan("JC-002");
        assertEquals("onCode(\"JC-002\")", web(a).getLastEvaluatedJavascript());
        bridge(a).stopScan();
        ScanDecode.scan("JC-003");
        assertEquals("onCode(\"JC-002\")", web(a).getLastEvaluatedJavascript());

        bridge(a).printLable("{\"batchNumber\":\"B2024001\",\"wasteCode\":\"900-041-49\",\"quantity\":1.5}");
        ShadowActivity.IntentForResult print = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PrintActivity.class.getName(), print.intent.getComponent().getClassName());
        assertEquals(1, print.requestCode);
        List<?> batch = (List<?>) print.intent.getSerializableExtra("INTENT_PRINT_BATCH_INFO");
        assertEquals("B2024001", ((ComPackage) batch.get(0)).getBatchNumber());
    }

    @Test
    public void navigationAndDeviceIntents() {
        WebViewActivity a = open("h5/home.html");
        WebViewActivity.JavaScriptIntetrface js = bridge(a);
        // The second argument is split on & and = into string extras, as the title extra shows.
        js.openPage(WebViewActivity.class.getName(), "INTENT_WEB_URL=h5/b.html&INTENT_WEB_TITLE=公告");
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("公告", page.getStringExtra("INTENT_WEB_TITLE"));
        js.openPage("cc.alvavia.app.saas.main.mvp.presenter.SettingPresenter", "");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(lastToast(), lastToast().startsWith("菜单配置异常"));
        js.showFile("http://" + server.host() + "/files/a.pdf");
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        js.call("13800000001");
        assertEquals(Uri.parse("tel:13800000001"), shadowOf(a).getNextStartedActivity().getData());

        js.loginOut();
        assertEquals("", BaseApp.getInstance().getToken());
        assertEquals("13800000001", SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_PHONE_NUM"));
        assertFalse(SPUtils.getInstance().contains("cc.alvavia.erp.solidwaste.TOKEN"));
        assertEquals(LoginByCardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
