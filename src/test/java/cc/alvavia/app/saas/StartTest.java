/*
 * Covers the app's start and sign-in: the application instance and its route table, and where the
 * splash sends the user by consent and login state. It also covers the guide, password and card
 * login, the privacy page, an expired session and the update download from the splash. Tests drive
 * real activities under Robolectric and learn what they opened through nextStarted, which takes
 * the entry off the application's queue, so a second call returns the next start or null. Consent
 * is written to preferences before SplashActivity is built.
 */
package cc.alvavia.app.saas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.constant.AppConfig;
import cc.alvavia.app.baselib.constant.CommonConstants;
import cc.alvavia.app.baselib.mvp.view.SplashView;
import cc.alvavia.app.baselib.ui.activity.GuideActivity;
import cc.alvavia.app.baselib.ui.activity.SplashActivity;
import cc.alvavia.app.saas.main.mvp.presenter.SettingPresenter;
import cc.alvavia.app.saas.main.mvp.view.SettingView;
import cc.alvavia.app.saas.main.ui.activity.LoginByCardActivity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.activity.WebViewActivity;
import cc.alvavia.app.saas.main.ui.fragment.SettingFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alvavia.hardware.ui.UhfReadActivity;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.speedata.libuhf.UHFManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {
    private static final String MAIN = "cc.alvavia.app.saas.main.ui.activity.MainActivity";
    private final Application app = RuntimeEnvironment.getApplication();

    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    private String popupTitle() {
        // Assumes a popup is showing; popup() returns null otherwise and this call throws.
        return ((TextView) popup().getContentView().findViewById(R.id.tvTitle)).getText().toString();
    }

    private void tap(PopupWindow p, int id) {
        p.getContentView().findViewById(id).performClick();
    }

    private SplashActivity splash(boolean consented) {
        // The consent flag is stored before the activity is built and set up, so the splash sees
        // it from its first lifecycle step.
        SPUtils.getInstance("SP_LOAD_NAME").put("SP_IS_AGREE_PRIVAC", consented);
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void appInitRegistersRoutesAndKeepsTheSession() {
        // Before any login the token is empty and the user id is null.
        assertTrue(BaseApp.getInstance() instanceof MyApp);
        assertEquals("", BaseApp.getInstance().getToken());
        assertNull(BaseApp.getInstance().getUserInfo().getUserId());
        // The base module's login route resolves to this app's card login screen.
        ARouter.getInstance().build("/base/LoginActivity").navigation();
        assertEquals(LoginByCardActivity.class.getName(), nextStarted());

        loginAs("13800000001", "123456");
        // A fresh BaseApp reads the session back, with the same token and user name as the running
        // instance.
        BaseApp restarted = new BaseApp();
        assertEquals(BaseApp.getInstance().getToken(), restarted.getToken());
        assertEquals("张三", restarted.getUserInfo().getUserName());
    }

    /**
     * Builds a consented splash, cancels its first popup, waits out the stay time and returns the
     * screen the splash started, or null.
     */
    private String splashRoute() {
        splash(true);
        waitFor(() -> popup() != null);
        tap(popup(), R.id.btnCancel);
        idleFor(CommonConstants.SPLASH_PAGE_STAY_MILLIS);
        return nextStarted();
    }

    @Test
    public void freshInstallShowsTheGuideThenLoginAndMainWithTokenAndLoginAfterLogout() {
        String login = LoginByCardActivity.class.getName();
        assertEquals(GuideActivity.class.getName(), splashRoute());
        // The splash starts exactly one screen.
        assertNull(nextStarted());
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.vp_guide);
        // The start button is used from the last page, index 2.
        pages.setCurrentItem(2);
        idle();
        guide.findViewById(R.id.btn_guide_start).performClick();
        assertEquals(login, nextStarted());
        // The guide finishes itself as it starts login.
        assertTrue(guide.isFinishing());

        login("13800000001", "123456");
        // Once logged in, the splash goes to the main screen instead.
        waitFor(() -> MAIN.equals(nextStarted()));
        assertEquals(MAIN, splashRoute());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logging out from the settings tab sends the splash back to login.
        SettingsTest.tap(SettingsTest.tab(main, 3, SettingFragment.class).findViewById(cc.alvavia.app.saas.R.id.btnLoginout));
        SettingsTest.answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> login.equals(nextStarted()));
        assertEquals(login, splashRoute());
    }

    @Test
    public void consentComesFirstThenTheUpdateCheckRuns() throws Exception {
        splash(false);
        idle();
        // Without stored consent, the first popup is the privacy one.
        assertEquals(app.getString(R.string.privacy_title), popupTitle());
        tap(popup(), R.id.btnConfirm);
        assertTrue(SPUtils.getInstance("SP_LOAD_NAME").getBoolean("SP_IS_AGREE_PRIVAC"));
        new LocationClient(app);
        waitFor(() -> popup() != null);
        // Only after consent does the update check run; its popup title names the newer release
        // 1.0.2.
        assertTrue(popupTitle().contains("1.0.2"));
    }

    @Test
    public void refusingConsentClosesTheApp() {
        SplashActivity activity = splash(false);
        idle();
        // Refusing consent finishes the splash and leaves the flag false.
        tap(popup(), R.id.btnCancel);
        assertTrue(activity.isFinishing());
        assertFalse(SPUtils.getInstance("SP_LOAD_NAME").getBoolean("SP_IS_AGREE_PRIVAC"));
    }

    /** Logs in on the login screen as a user types it. */
    public static Activity login(String user, String pwd) {
        // Returns right after the click; the login result arrives later, so callers poll. The
        // rbCheck box must be ticked: without it the login is refused with the privacy tip, as the
        // next test shows.
        Activity activity = Robolectric.buildActivity(LoginByCardActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_userName)).setText(user);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        ((CheckBox) activity.findViewById(R.id.rbCheck)).setChecked(true);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void passwordLoginShowsServerMessageOrOpensMain() {
        login("13800000001", "wrong");
        // A rejected login toasts the server's message and leaves the token empty.
        waitFor(() -> "用户名或密码错误".equals(lastToast()));
        assertEquals("", BaseApp.getInstance().getToken());

        // Remember-password is ticked but the privacy box is not, so both password and card login
        // are refused.
        Activity first = Robolectric.buildActivity(LoginByCardActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.rememberPasswordCb)).setChecked(true);
        ((EditText) first.findViewById(R.id.et_userName)).setText("13800000001");
        ((EditText) first.findViewById(R.id.et_pwd)).setText("123456");
        first.findViewById(R.id.btn_login).performClick();
        waitFor(() -> app.getString(R.string.login_activity_privacy_tips).equals(lastToast()));
        first.findViewById(cc.alvavia.app.saas.R.id.btnCardLogin).performClick();
        // Card login starts no reader while the privacy box is unticked.
        assertNull(shadowOf(first).getNextStartedActivityForResult());
        ((CheckBox) first.findViewById(R.id.rbCheck)).setChecked(true);
        first.findViewById(R.id.btn_login).performClick();
        waitFor(() -> MAIN.equals(nextStarted()));
        // The token is kept in memory and in the default SharedPreferences with the same value.
        assertEquals(BaseApp.getInstance().getToken(), SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.TOKEN"));
        assertEquals("张三", BaseApp.getInstance().getUserInfo().getUserName());
        Activity again = Robolectric.buildActivity(LoginByCardActivity.class).setup().get();
        // Because remember-password was ticked, a new login screen comes up with the password
        // already filled in.
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void cardLoginReadsTheFirstBadgeAndOpensMain() {
        ActivityController<LoginByCardActivity> login = Robolectric.buildActivity(LoginByCardActivity.class).setup();
        ((CheckBox) login.get().findViewById(R.id.rbCheck)).setChecked(true);
        login.get().findViewById(cc.alvavia.app.saas.R.id.btnCardLogin).performClick();
        Intent read = shadowOf(login.get()).getNextStartedActivityForResult().intent;
        assertEquals(UhfReadActivity.class.getName(), read.getComponent().getClassName());

        UHFManager.clearTags();
        // Two badges are seeded; the login must use the first one read, whose user then becomes
        // the current user.
        UHFManager.putTag("0012345678");
        UHFManager.putTag("0099887766");
        Activity reader = Robolectric.buildActivity(UhfReadActivity.class, read).setup().get();
        idleFor(1000);
        assertTrue(reader.isFinishing());
        // The reader's result is delivered by hand as RESULT_OK, since the two activities were
        // built separately.
        shadowOf(login.get()).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        waitFor(() -> MAIN.equals(nextStarted()));
        assertEquals("李四", BaseApp.getInstance().getUserInfo().getUserName());
    }

    @Test
    public void privacyLinkOpensThePolicyPage() {
        Activity activity = Robolectric.buildActivity(LoginByCardActivity.class).setup().get();
        activity.findViewById(R.id.tvPrivacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The policy URL points at the test server, and the web view loads a URL that starts with
        // it.
        assertTrue(AppConfig.PRIVACY_URL.contains(server.host()));
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView page = web.findViewById(cc.alvavia.app.saas.R.id._webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(AppConfig.PRIVACY_URL));
    }

    @Test
    public void expiredSessionSendsTheUserToLogin() {
        loginAs("13800000001", "123456");
        // After the server expires its tokens, a request made with the stored one is refused as
        // unauthorized.
        server.expireTokens();
        SettingPresenter presenter = new SettingPresenter();
        // The presenter gets a SettingView proxy whose methods all return null, so only the
        // network layer's reaction is observed: the login screen is started and the unauthorized
        // toast is shown.
        presenter.attachView((SettingView) Proxy.newProxyInstance(SettingView.class.getClassLoader(), new Class[]{SettingView.class}, (p, m, a) -> null));
        presenter.listMyCard();
        waitFor(() -> LoginByCardActivity.class.getName().equals(nextStarted()));
        assertEquals(app.getString(R.string.net_error_unauthorized), lastToast());
    }

    @Test
    public void splashUpdateDownloadsTheApkAndInstallsIt() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash(true);
        waitFor(() -> popup() != null);
        // With consent preset, the first popup is the update prompt; confirming it downloads the
        // apk into the external cache and then starts an install.
        tap(popup(), R.id.btnConfirm);
        File apk = new File(app.getExternalCacheDir(), "new.apk");
        waitFor(() -> apk.length() > 0 && shadowOf(app).peekNextStartedActivity() != null);
        assertArrayEquals(server.store.fileBytes.get(server.store.filesOf("release").get(0).get("id")), FileIOUtils.readFile2BytesByStream(apk));
        Intent install = shadowOf(app).getNextStartedActivity();
        // The install intent carries the apk MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
