/*
 * Drives MainActivity under Robolectric after login and checks the home tab against data held in
 * the test server's store. It covers the menu and laws lists, the to-do count, notices, banners,
 * enterprise switching, scanning, QR login and the PDF viewer. Most tests begin with openHome,
 * which sets the shared main and home fields that the view helpers read, so those helpers only
 * work after it. Clicks start activities whose intents the tests take from the application
 * shadow's queue, then build themselves with launch, which first checks the target class.
 */
package cc.alvavia.app.saas.main.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.ScannerResultEvent;
import cc.alvavia.app.baselib.ui.activity.PdfAndPicViewActivity;
import cc.alvavia.app.baselib.utils.MyFileUtils;
import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.StartTest;
import cc.alvavia.app.saas.main.model.entity.MenuEntity;
import cc.alvavia.app.saas.main.ui.adapter.MenuAdapter;
import cc.alvavia.app.saas.main.ui.fragment.HomeFragment;
import cc.alvavia.app.saas.main.ui.fragment.SettingFragment;
import cc.alvavia.app.saas.main.ui.fragment.ToDoFragment;
import cc.alvavia.app.saas.module.shared.ui.activity.LawsActivity;
import cc.alvavia.app.saas.module.shared.ui.activity.WasteClassActivity;
import cc.alvavia.app.saas.notices.ui.activity.WebWithFilesActivity;

import com.alvavia.hardware.utils.HwDateUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stub.server.Store;

/** Home tab jobs from MainActivity, as the app opens it after login. */
public class MainActivityTest extends AppTestBase {
    /**
     * Activity under test. It is set by openHome or by a test that logs in itself, and reassigned
     * whenever a test rebuilds it.
     */
    private MainActivity main;
    /**
     * Root view of the HomeFragment inside main. The items, text and clickItem helpers look up ids
     * only under it, so it must be fetched again after the fragment is replaced.
     */
    private View home;

    /**
     * Logs in, builds and resumes MainActivity, then waits until home has loaded the server data:
     * three menu rows, two laws rows and a to-do count of 12. Tests that assert on these lists
     * depend on this wait, because the data arrives after setup returns.
     */
    private void openHome() {
        loginAs("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        home = fragment(HomeFragment.class).getView();
        waitFor(() -> items(R.id.rc) == 3 && items(R.id.rcLaws) == 2 && "12".equals(text(R.id.tvTodoCount)));
    }

    /**
     * Returns the first attached fragment that isInstance accepts, so a subclass of cls also
     * matches. Returns null when none is attached.
     */
    private <F extends Fragment> F fragment(Class<F> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /**
     * Counts adapter items rather than laid-out rows. It throws if the view is not a RecyclerView
     * with an adapter.
     */
    private int items(int id) {
        return ((RecyclerView) home.findViewById(id)).getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Idles before the click so the row holder exists, and after it so the click's posted work
     * runs. findViewHolderForAdapterPosition gives null for a row that is not laid out, which
     * would throw here.
     */
    private void clickItem(int id, int position) {
        idle();
        ((RecyclerView) home.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /**
     * True only when the fragment is attached, added and not hidden, matching how the tabs show
     * one fragment and hide the others.
     */
    private boolean shown(Class<? extends Fragment> cls) {
        Fragment f = fragment(cls);
        return f != null && f.isAdded() && !f.isHidden();
    }

    /**
     * Pops the oldest intent the application recorded as started, or null when the queue is empty,
     * so each call consumes one.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets cls, then builds and resumes that activity with the same
     * intent.
     */
    private <A extends Activity> A launch(Class<A> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Selecting the tab at index 2 shows SettingFragment and hides home. Calling initViewAndEvent
     * again must drop the settings fragment and show a new HomeFragment instance.
     */
    @Test
    public void tabsSwitchAndRebuild() {
        openHome();
        TabLayout tabs = main.findViewById(R.id.tlMain);
        tabs.getTabAt(2).select();
        idle();
        assertTrue(shown(SettingFragment.class));
        assertTrue(fragment(HomeFragment.class).isHidden());
        // Kept to prove that the rebuilt home is a different object.
        HomeFragment old = fragment(HomeFragment.class);
        main.initViewAndEvent();
        idle();
        assertNull(fragment(SettingFragment.class));
        assertNotSame(old, fragment(HomeFragment.class));
        assertTrue(shown(HomeFragment.class));
    }

    @Test
    public void dashboardShowsEnterpriseDateAndWeather() {
        openHome();
        assertEquals("绿源环保科技有限公司", text(R.id.tvEntName));
        assertTrue(text(R.id.tvWeak).endsWith(HwDateUtils.todayMmDdChina()));
        // no location before the user is asked and grants it
        PopupWindow ask = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("定位权限申请", ((TextView) ask.getContentView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("", text(R.id.tvWeather));
        ask.getContentView().findViewById(R.id.btnConfirm).performClick();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Granting through the shadow does not call the fragment back, so the result is delivered
        // by hand with request code 1.
        fragment(HomeFragment.class).onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "上海市 多云 22℃".equals(text(R.id.tvWeather)));
    }

    @Test
    public void aRecycledMenuRowShowsItsOwnIcon() {
        openHome();
        RecyclerView rc = home.findViewById(R.id.rc);
        View row = rc.findViewHolderForAdapterPosition(0).itemView;
        ((MenuAdapter) rc.getAdapter()).setNewData(new ArrayList<>(List.of(new Gson().fromJson("{'appName':'本地','appIcon':'ic_new_version'}", MenuEntity.class))));
        waitFor(() -> rc.findViewHolderForAdapterPosition(0) != null);
        // assertSame proves the holder's view was recycled, not recreated.
        assertSame(row, rc.findViewHolderForAdapterPosition(0).itemView);
        ImageView icon = row.findViewById(R.id.ivIco);
        idle();
        // getCreatedFromResId maps the drawable back to the mipmap that the icon name resolves to.
        assertEquals(R.mipmap.ic_new_version, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void productsAreRefusedByTheLicenceCheck() {
        openHome();
        clickItem(R.id.rc, 0);
        assertEquals("产品已过期，请重新开通！", lastToast());
        clickItem(R.id.rc, 1);
        assertEquals("产品未开通，请在WEB端发起试用申请！", lastToast());
        assertNull(nextStarted());
    }

    @Test
    public void noticeOpensWithItsFilesAndIsMarkedRead() {
        openHome();
        ViewFlipper vf = home.findViewById(R.id.vf);
        assertEquals(2, vf.getChildCount());
        vf.getChildAt(1).performClick();
        // nextStarted consumes the second notice's intent, so the later call sees the first
        // notice's intent.
        assertEquals("<p>节假日期间请按排班表值班。</p>", nextStarted().getStringExtra("INTENT_WEB_CONTENT"));
        vf.getChildAt(0).performClick();
        // getOrDefault avoids a null set while no read mark for n01 exists yet.
        waitFor(() -> server.store.noticeReads.getOrDefault("n01", Set.of()).contains("u1001"));
        WebWithFilesActivity notice = launch(WebWithFilesActivity.class, nextStarted());
        LinearLayout files = notice.findViewById(R.id.attachLyt);
        assertEquals(1, files.getChildCount());
        files.getChildAt(0).performClick();
        String fileId = ((List<?>) server.store.notices.get(0).get("fileIds")).get(0).toString();
        assertTrue(nextStarted().getStringExtra("pdfUrl").contains("fileId=" + fileId));
    }

    @Test
    public void bannerShowsTheServersAds() {
        openHome();
        assertEquals(server.store.banners.size(), ((ViewGroup) home.findViewById(R.id.bannerInformation)).getChildCount());
    }

    @Test
    public void lawsMoreListsAll() {
        openHome();
        home.findViewById(R.id.tvLawsMore).performClick();
        LawsActivity laws = launch(LawsActivity.class, nextStarted());
        RecyclerView list = laws.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == server.store.laws.size() + 1);
    }

    @Test
    public void wasteClassOpens() {
        openHome();
        home.findViewById(R.id.clClass).performClick();
        launch(WasteClassActivity.class, nextStarted());
    }

    @Test
    public void todoCountOpensTheTodoTab() {
        openHome();
        home.findViewById(R.id.clTodoCount).performClick();
        idle();
        assertTrue(shown(ToDoFragment.class));
        assertTrue(fragment(HomeFragment.class).isHidden());
    }

    @Test
    public void enterpriseSwitchMovesTheSessionAndOnlyShowsForSeveralEnterprises() {
        StartTest.login("13800000001", "123456");
        // peek leaves the intent queued so that launch can consume it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        main = launch(MainActivity.class, nextStarted());
        home = fragment(HomeFragment.class).getView();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ivEntChange).getVisibility());
        home.findViewById(R.id.llEntName).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup ents = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        assertEquals("✓ 绿源环保科技有限公司", ((TextView) ents.getChildAt(0)).getText().toString());
        assertEquals("绿源再生资源有限公司", ((TextView) ents.getChildAt(1)).getText().toString());
        ents.getChildAt(1).performClick();
        // The loading dialog must be closed once the switch completes.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The fragment view is fetched again because the switch reloads home.
        home = fragment(HomeFragment.class).getView();
        assertEquals("绿源再生资源有限公司", text(R.id.tvEntName));
        assertEquals("org03", server.store.sessionOrgs.get(BaseApp.getInstance().getToken()));
        waitFor(() -> items(R.id.rc) == 3 && "12".equals(text(R.id.tvTodoCount)));

        loginAs("13800000002", "654321");
        // main is rebuilt for the second user, and the fragment is read from the new activity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, fragment(HomeFragment.class).getView().findViewById(R.id.ivEntChange).getVisibility());
    }

    @Test
    public void scannedLoginCodeOpensQrCodeLoginAndAnIdIsCheckedByTheLicence() {
        openHome();
        long requestId = fragment(HomeFragment.class).REQUEST_ID;
        EventBus.getDefault().post(new ScannerResultEvent(requestId, true,
                "http://" + server.host() + "/enterpriseService/downloadGuide/saasApp.html?qrCode=QR-LOGIN-0001"));
        idle();
        Intent intent = nextStarted();
        assertEquals(QrCodeLoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("QR-LOGIN-0001", intent.getStringExtra("INTENT_QR_LOGIN_CODE"));
        EventBus.getDefault().post(new ScannerResultEvent(requestId, true, Store.DETAIL_ID));
        idle();
        assertEquals("产品已过期，请重新开通！", lastToast());
    }

    @Test
    public void qrLoginConfirmsAKnownCodeAndRefusesAnExpiredOne() {
        loginAs("13800000001", "123456");
        QrCodeLoginActivity ok = Robolectric.buildActivity(QrCodeLoginActivity.class,
                new Intent().putExtra("INTENT_QR_LOGIN_CODE", "QR-LOGIN-0001")).setup().get();
        assertEquals("138*****001", ((TextView) ok.findViewById(R.id.tvAccount)).getText().toString());
        ok.findViewById(R.id.btnSure).performClick();
        waitFor(ok::isFinishing);
        assertEquals("used", server.store.scanCodes.get("QR-LOGIN-0001"));
        QrCodeLoginActivity expired = Robolectric.buildActivity(QrCodeLoginActivity.class,
                new Intent().putExtra("INTENT_QR_LOGIN_CODE", "QR-LOGIN-EXPIRED")).setup().get();
        waitFor(() -> expired.findViewById(R.id.btnSure).getVisibility() == View.GONE);
        assertEquals("二维码已失效！", ((TextView) expired.findViewById(R.id.tvMsg)).getText().toString());
    }

    @Test
    public void viewerDownloadsTheLawsPdf() throws Exception {
        openHome();
        clickItem(R.id.rcLaws, 0);
        PdfAndPicViewActivity viewer = launch(PdfAndPicViewActivity.class, nextStarted());
        File dir = new File(MyFileUtils.getAppFolder(viewer) + "fileView");
        waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0
                && viewer.findViewById(R.id.txtProgress).getVisibility() == View.GONE);
        assertTrue(dir.listFiles()[0].getName().endsWith(".pdf"));
        assertArrayEquals(server.store.fileBytes.get(lawFileId(0)), Files.readAllBytes(dir.listFiles()[0].toPath()));

        viewer.findViewById(R.id.btnPrint).performClick();
        // Captured before the share click so that each nextStarted call matches its own button.
        Intent print = nextStarted();
        idle();
        viewer.findViewById(R.id.btnShare).performClick();
        Uri shared = nextStarted().getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://cc.alvavia.app.saas.fileProvider/external_files/fileView/" + dir.listFiles()[0].getName(), shared.toString());
        assertEquals(shared, print.getData());
        assertTrue((print.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @SuppressWarnings("unchecked")
    private String lawFileId(int i) {
        return ((List<Map<String, Object>>) server.store.laws.get(i).get("attachMain")).get(0).get("fileId").toString();
    }
}
