/*
 * Robolectric tests that drive the self-check screens against the server held by AppTestBase. They
 * cover the home statistics and menus, the task list filters, NFC tag intents, filling in and
 * submitting a check with photos and a voice note, finished records, and the camera and video
 * screens. Before each test, login grants runtime permissions and then signs in. The static
 * helpers open activities, read text, click and drain the main looper, pop started intents and lay
 * out list rows, and ExceptionTest imports several of them. Tests that change server.store or the
 * server's garble fields undo the change in a finally block, so a failing assertion does not leave
 * it behind.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.mvp.presenter.ScanDetailPresenter;
import cc.alvavia.app.saas.main.mvp.view.ScanDetailView;
import cc.alvavia.app.saas.widget.dialog.PlayDialog;

import com.alvavia.hardware.setting.entity.DeviceSetting;
import com.baidu.location.LocationClient;
import com.blankj.utilcode.util.ImageUtils;
import com.cjt2325.cameralibrary.JCameraView;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stub.server.Store;

public class CheckTaskOnlineTest extends AppTestBase {

    @Before
    public void login() {
        // Permissions are granted before login, so the location, camera, recording, storage and
        // phone-state checks in the screens under test pass without a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        loginAs("13800000001", "123456");
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so the
     * returned screen has already started its first loads.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * If the view holds anything but an integer, parseInt throws and the test fails at that point.
     */
    static int num(Activity a, int id) {
        return Integer.parseInt(text(a.getWindow().getDecorView(), id));
    }

    /** A click, then the main looper runs (ButterKnife enables clicks again there). */
    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next() {
        // Pops the next activity start recorded by the shadow application, or returns null when
        // nothing was started; tests use the null to show that a tap opened nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The list's rows, laid out. */
    static ViewGroup rows(Activity a) {
        // A RecyclerView creates no child views until it is measured and laid out, so without this
        // exact 1000×4000 pass getChildCount stays 0; rows below 4000 px are not created.
        ViewGroup rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv;
    }

    static File picture(String name) {
        return picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
    }

    static File picture(File f) {
        // Writes a blank 200×200 JPEG, which gives uploads and players a real file at the path;
        // the image content is never checked.
        ImageUtils.save(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888), f, Bitmap.CompressFormat.JPEG);
        return f;
    }

    /** Records a voice note of 2 s through the form's record dialog (the stand-in recorder writes nothing). */
    static void recordVoice(View recordIv) {
        // Opens the record dialog on the step's record button; the dialog's start and end buttons
        // are then clicked directly.
        recordIv.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.startRecordTv).performClick();
        // Takes the last entry of alvavia/record as the new note, which relies on the start click
        // having created that file there.
        File[] notes = new File(Environment.getExternalStorageDirectory(), "alvavia/record").listFiles();
        File note = notes[notes.length - 1];
        // ShadowMediaPlayer cannot prepare a data source that has no registered MediaInfo; 2000 ms
        // here is what later shows as "2S" on the voice row.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(note.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        d.findViewById(R.id.endRecordTv).performClick();
    }

    private SelfCheckHomeActivity home() {
        // Opens the home screen with the app code it needs, then waits until the statistics time
        // text is longer than 12 characters, which is taken as the sign that the reply has filled
        // it.
        SelfCheckHomeActivity a = open(SelfCheckHomeActivity.class, new Intent().putExtra("INTENT_APP_CODE", "CUS_PRODUCTS_QYZJ_APP"));
        waitFor(() -> text(a.getWindow().getDecorView(), R.id.lastStatisticsTimeTv).length() > 12);
        return a;
    }

    @Test
    public void selfCheckHomeShowsTheDayStatisticsAndTheMenus() {
        SelfCheckHomeActivity a = home();
        int normal = num(a, R.id.completeNumTv), todo = num(a, R.id.todoNumTv), singular = num(a, R.id.exceptionNumTv);
        // The seeded day holds six checks, split over the normal, to-do and singular counts.
        assertEquals(6, normal + todo + singular);
        // Progress is (normal + singular) / 6 × 100 with one decimal: for example, normal 3 and
        // singular 1 give 4 / 6 × 100 = 66.7.
        assertEquals(new DecimalFormat("0.0").format((normal + singular) / 6f * 100), text(a.getWindow().getDecorView(), R.id.progressTv));
        androidx.recyclerview.widget.RecyclerView rc = a.findViewById(R.id.rc);
        // The menu adapter is filled asynchronously and is expected to reach four entries.
        waitFor(() -> rc.getAdapter().getItemCount() == 4);
        click(a.findViewById(R.id.singularLyt));
        assertEquals(CheckTaskOfflineActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void taskListFiltersByCycleAndStatus() {
        CheckTaskActivity a = open(CheckTaskActivity.class, new Intent());
        // AllNumTv reading "2" marks the end of the first load.
        waitFor(() -> "2".equals(text(a.getWindow().getDecorView(), R.id.AllNumTv)));
        click(a.findViewById(R.id.siteCycleLyt));
        // Chooses the season cycle in the dialog that the cycle row opened, which reloads the list
        // with two rows.
        ShadowDialog.getLatestDialog().findViewById(R.id.seasonLyt).performClick();
        waitFor(() -> rows(a).getChildCount() == 2);
        assertEquals("应急物资库", text(rows(a).getChildAt(1), R.id.taskPositionTv));
        click(a.findViewById(R.id.completeLyt));
        // Under the complete filter, a first row without taskPositionTv is the empty placeholder,
        // so no task in this cycle is complete.
        waitFor(() -> rows(a).getChildAt(0).findViewById(R.id.taskPositionTv) == null);
        click(a.findViewById(R.id.checkLyt));
        // Waits for both rows to be real task items (llItem) rather than the placeholder.
        waitFor(() -> rows(a).getChildCount() == 2 && rows(a).getChildAt(0).findViewById(R.id.llItem) != null);
        rows(a).getChildAt(0).performClick();
        // The first row starts nothing; the second opens ScanDetailActivity with its site id as
        // ScanResult.
        assertNull(next());
        rows(a).getChildAt(1).performClick();
        Intent i = next();
        assertEquals(ScanDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("site04", i.getStringExtra("ScanResult"));
    }

    @Test
    public void nfcTagWithA32CharacterSiteIdOpensItsCheck() {
        // NFC has to be switched on in DeviceSetting before the screen handles NDEF intents.
        DeviceSetting.getInstance().setOpenNfc(true);
        ActivityController<CheckTaskActivity> c = Robolectric.buildActivity(CheckTaskActivity.class).setup();
        // A tag whose text is not a known site id starts no activity.
        c.newIntent(tag("JC-001"));
        assertNull(next());
        c.newIntent(tag(Store.NFC_SITE_ID));
        Intent i = next();
        assertEquals(ScanDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(Store.NFC_SITE_ID, i.getStringExtra("ScanResult"));
    }

    private static Intent tag(String text) {
        // Builds an NDEF_DISCOVERED intent carrying one message with a single "en" text record.
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("en", text))});
    }

    @Test
    public void checkIsFilledWithFilesAndSubmitted() {
        SelfCheckHomeActivity home = home();
        int normal = num(home, R.id.completeNumTv);
        click(home.findViewById(R.id.checkTaskLyt));
        // The list is opened from the very intent that home started, so that intent can later be
        // delivered back to home as a result.
        Intent list = next();
        ActivityController<CheckTaskActivity> tasks = Robolectric.buildActivity(CheckTaskActivity.class, list).setup();
        click(tasks.get().findViewById(R.id.checkLyt));
        waitFor(() -> rows(tasks.get()).getChildAt(0).findViewById(R.id.taskPositionTv) != null);
        // The list is paused and stopped while the check screen runs; restart and resume later
        // make it reload.
        tasks.pause().stop();
        ScanDetailActivity a = open(ScanDetailActivity.class, new Intent().putExtra("ScanResult", Store.NFC_SITE_ID));
        ViewGroup items = a.findViewById(R.id.itemLyt);
        waitFor(() -> items.getChildCount() == 3);
        // Marks all three items as yes and gives item 1 the measured value 21.5.
        for (int n = 0; n < 3; n++) ((RadioButton) items.getChildAt(n).findViewById(R.id.rb_radio_yes)).setChecked(true);
        ((EditText) items.getChildAt(1).findViewById(R.id.stepSetValueEt)).setText("21.5");
        ViewGroup photos = items.getChildAt(0).findViewById(R.id.photoLyt);
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            // Each tap on the camera button must start the in-app camera with INTENT_FEATURES
            // "photo"; returning a path adds one thumbnail.
            items.getChildAt(0).findViewById(R.id.takePhotoIv).performClick();
            Intent camera = next();
            assertEquals("photo", camera.getStringExtra("INTENT_FEATURES"));
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", picture(name).getPath()));
            // The expected count is copied into a final local because the lambda cannot read a
            // changing value.
            int count = photos.getChildCount() + 1;
            waitFor(() -> photos.getChildCount() == count);
        }
        photos.getChildAt(1).findViewById(R.id.delLyt).performClick();
        // Waiting on the server store as well as the view shows that the delete reached the server
        // for step t01-ss0.
        waitFor(() -> photos.getChildCount() == 1 && server.store.filesOf("t01-ss0").size() == 1);
        recordVoice(items.getChildAt(2).findViewById(R.id.recordIv));
        View voice = items.getChildAt(2).findViewById(R.id.voiceLyt);
        // The voice row gets a tag once its upload has finished.
        waitFor(() -> voice.getTag() != null);
        assertEquals("2S", text(voice, R.id.lastTv));
        assertEquals(1, server.store.filesOf("t01-ss2").size());

        // Submitting finishes the screen and sets task t01 to "normal" on the server.
        click(a.findViewById(R.id.submitTv));
        waitFor(a::isFinishing);
        assertEquals("normal", server.taskStatus("t01"));
        tasks.restart().resume();
        // Once the list has reloaded, the pending filter shows the placeholder, because t01 is no
        // longer pending.
        waitFor(() -> rows(tasks.get()).getChildAt(0).findViewById(R.id.taskPositionTv) == null);
        // Delivering RESULT_OK for the list intent makes home reload its statistics, so the normal
        // count rises by one.
        shadowOf(home).receiveResult(list, Activity.RESULT_OK, null);
        waitFor(() -> num(home, R.id.completeNumTv) == normal + 1);
    }

    @Test
    public void finishedCheckShowsItsRecordWithFiles() {
        // Store.DETAIL_ID holds two items: the first with a remark and one photo, the second with
        // the value 23.5.
        ScanResultActivity a = open(ScanResultActivity.class, new Intent().putExtra("ScanResult", Store.DETAIL_ID));
        ViewGroup items = a.findViewById(R.id.itemLyt);
        waitFor(() -> items.getChildCount() == 2);
        assertEquals("危废贮存间", text(a.getWindow().getDecorView(), R.id.checkPositionTv));
        assertEquals("标识完好", text(items.getChildAt(0), R.id.remarkEt));
        assertEquals(1, ((ViewGroup) items.getChildAt(0).findViewById(R.id.photoLyt)).getChildCount());
        assertEquals("23.5", text(items.getChildAt(1), R.id.stepSetValueEt));
    }

    @Test
    public void taskDetailShowsTheSelectedTasksRecordAndPlaysItsVoiceOnATap() {
        Map<String, Object> mp3;
        // The store is locked because the server thread reads it while tests run; the added mp3
        // for t06-ss1 is removed again in finally.
        synchronized (server.store) {
            mp3 = server.store.addFile("t06-ss1", "singular", "note.mp3", new byte[]{1}, null);
        }
        try {
            TaskDetailActivity a = open(TaskDetailActivity.class, new Intent().putExtra("ScanResult", "t06"));
            ViewGroup steps = a.findViewById(R.id.taskStepLyt);
            waitFor(() -> steps.getChildCount() == 2);
            View root = a.getWindow().getDecorView();
            assertEquals("t06", text(root, R.id.taskNumTv));
            assertEquals("异常", text(root, R.id.taskTypeTv));
            assertEquals("1 次/每年", text(root, R.id.taskTimesTv));
            assertEquals(1, ((ViewGroup) steps.getChildAt(0).findViewById(R.id.photoLyt)).getChildCount());
            // No PlayDialog is showing before the tap, so the assertion after it proves that the
            // tap opened it.
            assertFalse(ShadowDialog.getLatestDialog() instanceof PlayDialog);
            steps.getChildAt(1).findViewById(R.id.voiceLyt).performClick();
            assertTrue(ShadowDialog.getLatestDialog() instanceof PlayDialog);
        } finally {
            synchronized (server.store) {
                server.store.files.remove(mp3.get("id"));
            }
        }
    }

    @Test
    public void scanDetailGetsOverGarbledRepliesAndAMissingLocationClient() {
        synchronized (server.store) {
            // Changes t01's singularType before the screen loads it.
            server.store.byId(server.store.tasks, "t01").put("singularType", "noPatrol");
        }
        // The privacy flag is off only while the screen is created, and it is restored in finally;
        // the screen must still load its three items.
        LocationClient.setAgreePrivacy(false);
        ScanDetailActivity a;
        try {
            a = open(ScanDetailActivity.class, new Intent().putExtra("ScanResult", Store.NFC_SITE_ID));
        } finally {
            LocationClient.setAgreePrivacy(true);
        }
        ViewGroup items = a.findViewById(R.id.itemLyt);
        waitFor(() -> items.getChildCount() == 3);
        List<String> calls = new CopyOnWriteArrayList<>();
        // A separate presenter is attached to a Proxy view that records each callback name, so its
        // failure callbacks can be checked without a screen.
        ScanDetailPresenter p = new ScanDetailPresenter();
        p.attachView((ScanDetailView) Proxy.newProxyInstance(ScanDetailView.class.getClassLoader(), new Class[]{ScanDetailView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        try {
            // garbleNext names the path whose next reply the server garbles; the voice upload then
            // fails and the voice row ends up hidden.
            server.garbleNext = "/upload/systemFile/uploadSpring";
            recordVoice(items.getChildAt(2).findViewById(R.id.recordIv));
            View voice = items.getChildAt(2).findViewById(R.id.voiceLyt);
            waitFor(() -> voice.getVisibility() == View.GONE);
            server.garbleNext = "/upload/systemFile/uploadSpring";
            // The file named v.mp4 is really a JPEG; only its path matters to the upload.
            p.uploadVideo(picture("v.mp4").getPath(), "x1-ss0", 1);
            waitFor(() -> calls.contains("onUploadFail"));
            server.garbleNext = "/upload/systemFile/deleteRow";
            p.delImg(1, "f1", "");
            waitFor(() -> calls.contains("onDelFail"));
        } finally {
            // Cleared in finally so later requests get normal replies.
            server.garbleNext = null;
        }
    }

    @Test
    public void inAppCameraReturnsThePictureAndTheVideo() throws IOException {
        // A plain file at alvavia/camera keeps the directory from being made, so the first capture
        // cannot be saved and the screen finishes with RESULT_CANCELED.
        File cameraDir = new File(Environment.getExternalStorageDirectory(), "alvavia/camera");
        cameraDir.getParentFile().mkdirs();
        assertTrue(cameraDir.createNewFile());
        // Queues the bitmap that the camera view returns on its next capture.
        JCameraView.nextPicture(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        Activity unsaved = open(RecordVideoActivity.class, new Intent().putExtra("INTENT_FEATURES", "photo"));
        idle();
        assertTrue(unsaved.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unsaved).getResultCode());
        // Removing the blocking file lets the next capture be saved and returned with RESULT_OK
        // and a non-empty file.
        assertTrue(cameraDir.delete());
        JCameraView.nextPicture(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        Activity photo = open(RecordVideoActivity.class, new Intent().putExtra("INTENT_FEATURES", "photo"));
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(photo).getResultCode());
        assertTrue(new File(shadowOf(photo).getResultIntent().getStringExtra("path")).length() > 0);
        JCameraView.nextVideo(picture("v.mp4").getPath(), null);
        // Without INTENT_FEATURES the screen records video, and the returned path must exist.
        Activity video = open(RecordVideoActivity.class, new Intent());
        idle();
        assertTrue(new File(shadowOf(video).getResultIntent().getStringExtra("path")).exists());
    }

    @Test
    public void playVideoPlaysThePath() {
        // The player must take the URL unchanged and be playing straight after setup.
        PlayVideoActivity a = open(PlayVideoActivity.class, new Intent().putExtra("path", "http://" + server.host() + "/files/v.mp4"));
        StandardGSYVideoPlayer player = a.findViewById(R.id.video_player);
        assertEquals("http://" + server.host() + "/files/v.mp4", player.getUrl());
        assertTrue(player.isInPlayingState());
    }
}
