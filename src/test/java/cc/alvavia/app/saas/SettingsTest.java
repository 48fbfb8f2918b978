/*
 * Exercises the settings tab of the main screen under Robolectric. Each test logs in through
 * loginAs, builds MainActivity, switches to page 3 and taps the tab's items to reach the password,
 * about, debug, version, card and device screens. It then checks their views, toasts and dialogs,
 * along with the server store and SharedPreferences they change. settings() fills the host and
 * root fields, so it must run before item, tap(int) or open, which all search root and read
 * started activities from host. The static tab, tap and answer helpers are also called from the
 * other test classes.
 */
package cc.alvavia.app.saas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.ui.activity.AboutUsActivity;
import cc.alvavia.app.baselib.ui.activity.DelBugActivity;
import cc.alvavia.app.baselib.ui.activity.UpdatePwdActivity;
import cc.alvavia.app.baselib.ui.activity.VersionActivity;
import cc.alvavia.app.baselib.widget.HorizontalSelectItem;
import cc.alvavia.app.saas.main.ui.activity.LoginByCardActivity;
import cc.alvavia.app.saas.main.ui.activity.MainActivity;
import cc.alvavia.app.saas.main.ui.fragment.SettingFragment;

import com.alvavia.hardware.setting.DeviceSettingActivity;
import com.alvavia.hardware.setting.entity.DeviceSetting;
import com.alvavia.hardware.ui.UhfReadActivity;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.SPUtils;
import com.speedata.libuhf.UHFManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity host;
    private View root;

    /** The view of the given tab (2 to-do, 3 settings) of the app's main screen. */
    static View tab(MainActivity main, int page, Class<? extends Fragment> cls) {
        // Switching the page only queues the fragment work. Idling the main looper runs it, so the
        // fragment has a view before the list is searched. The first attached fragment of the
        // class wins, and an AssertionError naming the class is thrown when none is found.
        main.setPage(page);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls);
    }

    private HorizontalSelectItem item(int id) {
        return root.findViewById(id);
    }

    /** A tap as a user makes it: a second apart, letting the click debouncers settle. */
    static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        // Draining the looper after the click lets whatever the handler posted, such as a dialog,
        // a toast or an activity start, happen before the caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(root.findViewById(id));
    }

    /**
     * Consumes the next intent host started, so each call sees the screen this tap opened; a tap
     * that starts nothing leaves intent null and fails here. The screen is then built from that
     * same intent and taken through create, start and resume.
     */
    private Activity open(int id, Class<? extends Activity> screen) {
        tap(id);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    void toast(String text) {
        // If polling times out, the equality is asserted once more so the failure names the
        // expected and the actual toast rather than only reporting a timeout.
        try {
            waitFor(() -> text.equals(lastToast()));
        } catch (AssertionError e) {
            assertEquals(text, lastToast());
        }
    }

    /**
     * Clicks the given DialogInterface button of the most recent dialog, which must be an
     * AlertDialog, then idles so the button's follow-up work runs.
     */
    static void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void settings(String user, String pwd) {
        // Logging in comes first so MainActivity is built with this user's session.
        loginAs(user, pwd);
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        root = tab(host, 3, SettingFragment.class);
    }

    @Test
    public void settingsTabShowsAccountCacheAndNewVersionBadge() {
        settings("13800000001", "123456");
        assertEquals("张三", ((TextView) root.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("绿源环保科技有限公司", ((TextView) root.findViewById(R.id.tvEntName)).getText().toString());
        // The cache size is shown with exactly two decimals and an MB suffix, for example 0.00MB
        // on an empty cache.
        assertTrue(item(R.id.hsClear).getValue().matches("\\d+\\.\\d\\dMB"));
        // The badge is the third child of the version item; its drawable arrives later, so the
        // test polls for it instead of asserting at once.
        ImageView badge = (ImageView) item(R.id.hsVersion).getChildAt(2);
        waitFor(() -> badge.getDrawable() != null);
    }

    @Test
    public void changePasswordChecksInputThenServerAndOldPasswordStopsWorking() {
        settings("13800000002", "654321");
        Activity screen = open(R.id.hsUpdatePwd, UpdatePwdActivity.class);
        // The login name is masked down to its first three and last three digits: 13800000002
        // becomes 138*****002.
        assertEquals("138*****002", ((TextView) screen.findViewById(R.id.tvLoginName)).getText().toString());
        EditText old = screen.findViewById(R.id.tvOldPwd), pwd = screen.findViewById(R.id.tvNewPwd), again = screen.findViewById(R.id.tvNewPwdConfirm);
        old.setText("654321");
        pwd.setText("abc");
        again.setText("abc");
        // Length is checked before the two new entries are compared: abc and abc match yet are
        // rejected as too short.
        tap(screen.findViewById(R.id.btnConfirm));
        toast("密码长度过短");
        // Now six characters long, the new password no longer matches the confirmation, which
        // still holds abc.
        pwd.setText("abcdef");
        tap(screen.findViewById(R.id.btnConfirm));
        toast("两次输入密码不一致");

        old.setText("000000");
        again.setText("abcdef");
        tap(screen.findViewById(R.id.btnConfirm));
        // Input that passes the local checks raises a confirmation dialog; only the positive
        // answer sends the change, and the server rejects the wrong old password.
        answer(DialogInterface.BUTTON_POSITIVE);
        toast("原密码错误");

        old.setText("654321");
        tap(screen.findViewById(R.id.btnConfirm));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The success dialog shows up after the server replies, so the test polls for a showing
        // dialog with that title.
        waitFor(() -> ShadowAlertDialog.getLatestDialog().isShowing()
                && "修改成功".equals(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getTitle().toString()));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Acknowledging the success dialog closes the screen. The server now refuses the old
        // password and accepts the new one, whose login message is empty.
        assertTrue(screen.isFinishing());
        assertEquals("用户名或密码错误", loginMessage("13800000002", "654321"));
        assertEquals("", loginMessage("13800000002", "abcdef"));
        // Writes the MD5 of the original password back into the server store so later logins as
        // this user with 654321 still succeed.
        server.store.user("loginName", "13800000002").put("password", EncryptUtils.encryptMD5ToString("654321"));
    }

    @Test
    public void aboutUsShowsAppNameAndVersion() {
        settings("13800000001", "123456");
        Activity about = open(R.id.hsAboutWe, AboutUsActivity.class);
        assertEquals("固废自检", ((TextView) about.findViewById(R.id.tvTitle)).getText().toString());
        // The version label holds two spaces between the word and the number.
        assertEquals("Version  1.0.1", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
    }

    @Test
    public void debugPageStoresTheH5Host() {
        settings("13800000001", "123456");
        Activity page = open(R.id.hsDeBug, DelBugActivity.class);
        ((EditText) page.findViewById(R.id.optionEt)).setText("http://" + server.host() + "/electronic/");
        // The typed address points at the test server's host; confirming closes the page and
        // stores the text unchanged under the debug web view URL key of the default
        // SharedPreferences.
        tap(page.findViewById(R.id.btnSure));
        assertTrue(page.isFinishing());
        assertEquals("http://" + server.host() + "/electronic/",
                SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.SP_DELBUG_WEBVIEW_URL"));
    }

    @Test
    public void clearCacheShowsTheNewSize() {
        // The file is written before settings() builds the screen, so the first size reading
        // includes it: 1024 * 1024 bytes show as 1.00MB, and after the clear tap the size drops to
        // 0.00MB.
        FileIOUtils.writeFileFromBytesByStream(new File(app.getCacheDir(), "big.bin"), new byte[1024 * 1024]);
        settings("13800000001", "123456");
        assertEquals("1.00MB", item(R.id.hsClear).getValue());
        tap(R.id.hsClear);
        assertEquals("0.00MB", item(R.id.hsClear).getValue());
        toast("已清理");
    }

    @Test
    public void badgeReadFromTheReaderIsBoundThenUnbound() throws InterruptedException {
        settings("13800000001", "123456");
        // idle() lets pending main-looper work finish before the card item's label is read.
        idle();
        assertEquals("未绑定，点击绑卡", item(R.id.hsMyCard).getValue());
        tap(R.id.hsMyCard);
        // The card item starts the reader for a result; the intent is taken from host's shadow and
        // reused below to deliver that result.
        Intent read = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(UhfReadActivity.class.getName(), read.getComponent().getClassName());
        // The reader's tag source is cleared and seeded with one badge number, so that badge is
        // the only one it can return.
        UHFManager.clearTags();
        UHFManager.putTag("0099887766");
        Activity reader = Robolectric.buildActivity(UhfReadActivity.class, read).setup().get();
        // One second of looper time lets the reader pick up the tag and finish with a result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(reader.isFinishing());
        // The reader's result intent is handed to host by hand as RESULT_OK, since the two
        // activities were built separately.
        shadowOf(host).receiveResult(read, Activity.RESULT_OK, shadowOf(reader).getResultIntent());
        toast("绑定成功！");
        assertEquals("已绑定，点击解绑", item(R.id.hsMyCard).getValue());
        // Binding is checked on the server side too: user u1001's stored card number is the badge
        // that was read.
        assertEquals("0099887766", server.store.user("userId", "u1001").get("icCard"));

        Thread.sleep(800); // AntiShakeUtils drops a second tap on the same item within 800 ms
        tap(R.id.hsMyCard);
        // Unbinding asks for confirmation first; after the positive answer the server's card field
        // becomes empty.
        answer(DialogInterface.BUTTON_POSITIVE);
        toast("解绑成功！");
        assertEquals("未绑定，点击绑卡", item(R.id.hsMyCard).getValue());
        assertEquals("", server.store.user("userId", "u1001").get("icCard"));
    }

    @Test
    public void versionScreenShowsTheNewerVersionAndDownloadsIt() {
        settings("13800000001", "123456");
        VersionActivity screen = (VersionActivity) open(R.id.hsVersion, VersionActivity.class);
        // The update button's text changes once the version check returns a newer release.
        waitFor(() -> "立即更新".equals(((TextView) screen.findViewById(R.id.btnCheckAndUpdate)).getText().toString()));
        // Here the negative button of the latest dialog is the one that starts the download; the
        // test then waits for both the apk file and the install activity.
        answer(DialogInterface.BUTTON_NEGATIVE);
        File apk = new File(app.getExternalCacheDir(), "new.apk");
        waitFor(() -> apk.length() > 0 && shadowOf(app).peekNextStartedActivity() != null);
        // The downloaded bytes must equal the first file attached to the release in the server
        // store.
        assertArrayEquals(server.store.fileBytes.get(server.store.filesOf("release").get(0).get("id")), FileIOUtils.readFile2BytesByStream(apk));
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void versionScreenShowsTheCurrentVersionsNotes() {
        // Version 101 matches the installed 1.0.1 shown by the about screen, so the screen shows
        // the current version's notes; the finally block puts back 102, the newer release the
        // other tests expect.
        server.store.release.put("version", 101);
        try {
            settings("13800000001", "123456");
            Activity screen = open(R.id.hsVersion, VersionActivity.class);
            waitFor(() -> "修复已知问题".equals(((TextView) screen.findViewById(R.id.tvVersionLog)).getText().toString()));
            // The tvVersion view carries the release description from the server store.
            assertEquals(server.store.release.get("description"), ((TextView) screen.findViewById(R.id.tvVersion)).getText().toString());
        } finally {
            server.store.release.put("version", 102);
        }
    }

    @Test
    public void deviceSettingsAreSavedAndReadBack() {
        settings("13800000001", "123456");
        Activity screen = open(R.id.hsScannerSetting, DeviceSettingActivity.class);
        tap(screen.findViewById(R.id.printerType_JIA_BO_CLOUD));
        tap(screen.findViewById(R.id.btnSave));
        // Choosing the cloud printer makes its device number required: saving without it shows a
        // toast and keeps the screen open.
        toast("请输入佳博打印机编号");
        assertFalse(screen.isFinishing());
        ((EditText) screen.findViewById(R.id.erCloudServiceDeviceNo)).setText("GP-0001");
        screen.findViewById(R.id.printModel_1).performClick();
        screen.findViewById(R.id.rgNfc_1).performClick();
        tap(screen.findViewById(R.id.btnSave));
        assertTrue(screen.isFinishing());

        // The saved choices are read back through the DeviceSetting singleton: the cloud printer
        // type is stored as 2, print model 1 and NFC on. The type is also written to the hardware
        // SharedPreferences file.
        DeviceSetting setting = DeviceSetting.getInstance();
        assertEquals(2, setting.getPrinterType());
        assertEquals("GP-0001", setting.getCloudServiceDeviceNo());
        assertEquals(1, setting.getPrintModel());
        assertTrue(setting.isOpenNfc());
        assertEquals(2, SPUtils.getInstance("com.alvavia.Hardware.setting.HW_SP_NAME").getInt("printerType"));
    }

    @Test
    public void logoutReturnsToLoginAndKeepsTheUserName() {
        settings("13800000001", "123456");
        tap(R.id.btnLoginout);
        // Logout asks for confirmation. After the positive answer the login screen is started on
        // the application, not on host, so the application shadow is polled.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginByCardActivity.class.getName(), login.getComponent().getClassName());
        // The session is cleared both in memory and in the default SharedPreferences, where the
        // token key is removed rather than set empty.
        assertEquals("", BaseApp.getInstance().getToken());
        assertNull(SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.TOKEN", null));
        Activity screen = Robolectric.buildActivity(LoginByCardActivity.class, login).setup().get();
        // The login screen built from the logout intent shows the last user name.
        assertEquals("13800000001", ((TextView) screen.findViewById(R.id.et_userName)).getText().toString());
    }
}
