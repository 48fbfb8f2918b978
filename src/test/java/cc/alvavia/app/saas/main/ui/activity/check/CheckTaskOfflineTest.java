/*
 * Tests the offline inspection flow. The list downloads tasks and filters them by cycle, and a
 * detail screen is filled and stored in the OFF_LINE_SUBMIT_INFO preference. The list's submit
 * button then uploads everything cached. The cache is a JSON map from task id to check JSON, which
 * seed writes directly; "{}" means everything was uploaded. The server flags refuseOfflineUploads
 * and garbleNext make uploads fail, driving the retry, save-anyway and error dialogs. Helpers for
 * opening, clicking, pictures and voice come from CheckTaskOnlineTest.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.click;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.next;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.open;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.picture;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.recordVoice;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.rows;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.CheckTaskOfflineResponse;
import cc.alvavia.app.saas.main.ui.adapter.task.CheckTaskOfflineAdapter;
import cc.alvavia.app.saas.utils.SprefUtils;
import cc.alvavia.app.saas.widget.dialog.ExceptionAlertDialog;
import cc.alvavia.app.saas.widget.dialog.PlayDialog;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class CheckTaskOfflineTest extends AppTestBase {

    /**
     * Grants camera, audio, storage and phone-state permissions up front so no permission prompt
     * interrupts the capture steps.
     */
    @Before
    public void login() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        loginAs("13800000001", "123456");
    }

    /**
     * Opens the list and waits for its loading dialog to close. The dialog is captured first
     * because later dialogs replace the latest one.
     */
    private CheckTaskOfflineActivity list() {
        CheckTaskOfflineActivity a = open(CheckTaskOfflineActivity.class, new Intent());
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        return a;
    }

    /**
     * Opens the cycle picker from the site cycle row, then clicks the option with the given id.
     */
    private void cycle(Activity a, int id) {
        click(a.findViewById(R.id.siteCycleLyt));
        click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /**
     * Raw cached JSON, or an empty string when nothing has been stored.
     */
    private static String cache() {
        return SprefUtils.get(RuntimeEnvironment.getApplication(), "OFF_LINE_SUBMIT_INFO", "");
    }

    @Test
    public void offlineListDownloadsTheTasksAndFiltersThemByCycle() {
        CheckTaskOfflineActivity a = list();
        cycle(a, R.id.seasonLyt);
        assertEquals(1, rows(a).getChildCount());
        assertEquals("JC-004", text(rows(a).getChildAt(0), R.id.taskNumTv));
        assertEquals("待处理", text(rows(a).getChildAt(0), R.id.statusTv));
        assertTrue(text(rows(a).getChildAt(0), R.id.taskEndTimeTv).length() > 0);
        CheckTaskOfflineAdapter adapter = (CheckTaskOfflineAdapter) ((RecyclerView) rows(a)).getAdapter();
        adapter.setBeans(Collections.singletonList(new Gson().fromJson("{\"belongCheckSite\":{\"siteCode\":\"JC-009\"}}", CheckTaskOfflineResponse.ListBean.class)));
        adapter.notifyDataSetChanged();
        assertEquals("", text(rows(a).getChildAt(0), R.id.taskEndTimeTv));
    }

    @Test
    public void offlineCheckIsFilledWithoutNetworkAndKept() {
        CheckTaskOfflineActivity a = list();
        cycle(a, R.id.yearLyt);
        rows(a).getChildAt(0).performClick();
        Intent open = next();
        // Set only after the list has loaded, so the detail screen alone runs without the server.
        System.setProperty("app.host", "127.0.0.1:9");
        CheckTaskOfflineDetailActivity d = open(CheckTaskOfflineDetailActivity.class, open);
        ViewGroup items = d.findViewById(R.id.itemLyt);
        for (int n = 0; n < 2; n++) ((RadioButton) items.getChildAt(n).findViewById(R.id.rb_radio_yes)).setChecked(true);
        ((EditText) items.getChildAt(1).findViewById(R.id.stepSetValueEt)).setText("19");
        items.getChildAt(0).findViewById(R.id.takePhotoIv).performClick();
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output URI uses the fileprovider2 authority. The picture is created at the
        // matching external-storage path before RESULT_OK is returned.
        assertEquals("cc.alvavia.app.saas.fileprovider2", out.getAuthority());
        picture(new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment()));
        shadowOf(d).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(1, ((ViewGroup) items.getChildAt(0).findViewById(R.id.photoLyt)).getChildCount());
        click(d.findViewById(R.id.submitTv));
        // The detail's result is delivered to the list by hand so that the row's status is
        // refreshed.
        shadowOf(a).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("待上传", text(rows(a).getChildAt(0), R.id.statusTv));

        System.setProperty("app.host", server.host());
        CheckTaskOfflineActivity again = list();
        cycle(again, R.id.yearLyt);
        assertEquals("待上传", text(rows(again).getChildAt(0), R.id.statusTv));

        // One refused upload is enough to raise the dialog; its text lists step code 00 with that
        // step's content.
        server.refuseOfflineUploads = 1;
        click(again.findViewById(R.id.submitTv));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExceptionAlertDialog);
        assertEquals("00,检查标识标牌是否完好\n", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_content));
    }

    @Test
    public void oneKeyUploadSavesACheckWithoutAttachments() {
        CheckTaskOfflineActivity a = list();
        cycle(a, R.id.seasonLyt);
        rows(a).getChildAt(0).performClick();
        Intent open = next();
        CheckTaskOfflineDetailActivity d = open(CheckTaskOfflineDetailActivity.class, open);
        View step = ((ViewGroup) d.findViewById(R.id.itemLyt)).getChildAt(0);
        ((RadioButton) step.findViewById(R.id.rb_radio_yes)).setChecked(true);
        ((EditText) step.findViewById(R.id.stepSetValueEt)).setText("5");
        click(d.findViewById(R.id.submitTv));
        shadowOf(a).receiveResult(open, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        click(a.findViewById(R.id.submitTv));
        try {
            waitFor(() -> "normal".equals(server.taskStatus("t07")) && "{}".equals(cache()));
        } finally {
            // Holds the store's lock while editing the server data.
            synchronized (server.store) {
                server.store.byId(server.store.tasks, "t07").put("singularType", "noPatrol");
            }
        }
    }

    /**
     * Builds step n of a task with ids task-sN and task-ssN and result 1. The photo, video and
     * sound flags are 0, and the files text is appended after them, where it may repeat those keys
     * with other values.
     */
    private static String step(String task, int n, String files) {
        return "{\"id\":\"" + task + "-s" + n + "\",\"stepSetId\":\"" + task + "-ss" + n + "\",\"stepSetResult\":\"1\",\"content\":\"步骤" + n + "\","
                + "\"isPhotograph\":\"0\",\"isVideo\":\"0\",\"isSound\":\"0\",\"targetType\":\"1\"," + files + "}";
    }

    /**
     * A complete task whose siteResult is normal, holding the given steps in order.
     */
    private static String task(String id, String... steps) {
        return "{\"id\":\"" + id + "\",\"complete\":true,\"siteResult\":\"normal\",\"stepSetList\":[" + String.join(",", steps) + "]}";
    }

    /**
     * Creates a picture with this name through the shared helper and returns its path.
     */
    private static String file(String name) {
        return picture(name).getPath();
    }

    /** Puts complete checks into the offline cache: task id, check JSON, ... */
    private static void seed(String... idAndJson) {
        // Reads pairs two at a time; an odd count would throw at idAndJson[i + 1].
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < idAndJson.length; i += 2) m.put(idAndJson[i], idAndJson[i + 1]);
        // Overwrites the whole cache, so each call replaces any earlier seed.
        SprefUtils.put(RuntimeEnvironment.getApplication(), "OFF_LINE_SUBMIT_INFO", new Gson().toJson(m));
    }

    @Test
    public void oneKeyUploadRetriesAFailedFileThenSavesAndClearsTheCache() {
        seed("t02", task("t02", step("t02", 0, "\"isPhotograph\":\"1\",\"photoPath\":[\"" + file("p1.jpg") + "\"]"),
                        step("t02", 1, "\"isPhotograph\":\"1\",\"isVideo\":\"1\",\"photoPath\":[\"" + file("p2.jpg") + "\"],\"videoPath\":\"" + file("v.mp4") + "\"")));
        server.refuseOfflineUploads = 1;
        CheckTaskOfflineActivity a = list();
        click(a.findViewById(R.id.submitTv));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExceptionAlertDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertTrue(text(failed.getWindow().getDecorView(), R.id.tv_content).contains("步骤"));
        failed.findViewById(R.id.cancelTv).performClick();
        waitFor(() -> "normal".equals(server.taskStatus("t02")) && "{}".equals(cache()));
        assertEquals(2, server.store.filesOf("t02-ss1").size());
        assertEquals(0, server.store.filesOf("t02").size());
    }

    @Test
    public void oneKeyUploadSavesAnywayWhenAsked() {
        // The seeded path points at this file; the file is written before the list opens and the
        // upload starts.
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "n.amr");
        seed("t03", task("t03", step("t03", 1, "\"isSound\":\"1\",\"voicePath\":\"" + voice.getPath() + "\"")));
        try {
            Files.write(voice.toPath(), new byte[]{1, 2});
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        server.refuseOfflineUploads = 1;
        CheckTaskOfflineActivity a = list();
        click(a.findViewById(R.id.submitTv));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExceptionAlertDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTv).performClick();
        waitFor(() -> "normal".equals(server.taskStatus("t03")) && "{}".equals(cache()));
    }

    @Test
    public void oneKeyUploadEndsAfterFailedSavesGarbledRepliesAndALeftBatch() {
        try {
            seed("t99", task("t99", step("t99", 0, "\"stepSetValue\":\"5\"")));
            CheckTaskOfflineActivity a = list();
            Dialog loading = ShadowDialog.getLatestDialog();
            click(a.findViewById(R.id.submitTv));
            waitFor(() -> !loading.isShowing());
            assertTrue(cache().contains("t99"));

            seed("t07", task("t07", step("t07", 0, "\"stepSetValue\":\"5\"")),
                    "t08", task("t08", step("t08", 0, "\"isPhotograph\":\"1\",\"photoPath\":[\"/gone.jpg\"]")));
            // list() builds a fresh activity each round so that it reads the reseeded cache.
            click(list().findViewById(R.id.submitTv));
            waitFor(() -> !cache().contains("t07"));
            assertTrue(cache().contains("t08"));

            seed("t04", task("t04", step("t04", 0, "\"isPhotograph\":\"1\",\"photoPath\":[\"" + file("p4.jpg") + "\"]")));
            server.garbleNext = "/sys/systemFile/uploadAboutOffLine";
            CheckTaskOfflineActivity b = list();
            click(b.findViewById(R.id.submitTv));
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExceptionAlertDialog);
            ShadowDialog.getLatestDialog().cancel();
            click(b.findViewById(R.id.submitTv));
            waitFor(() -> "normal".equals(server.taskStatus("t04")) && "{}".equals(cache()));
        } finally {
            // Resets garbleNext and the two tasks this test changed, even when an assertion fails.
            server.garbleNext = null;
            synchronized (server.store) {
                server.store.byId(server.store.tasks, "t07").put("singularType", "noPatrol");
                server.store.byId(server.store.tasks, "t04").put("singularType", "noPatrol");
            }
        }
    }

    @Test
    public void offlineDetailRecordsVoiceSkipsACancelledVideoAndStopsLocating() {
        String item = "{\"id\":\"x1\",\"belongCheckSite\":{\"siteName\":\"危废贮存间\"},\"stepSetList\":[{\"id\":\"x1-s0\",\"stepSetId\":\"x1-ss0\","
                + "\"content\":\"语音说明现场情况\",\"isPhotograph\":\"0\",\"isVideo\":\"0\",\"isSound\":\"1\",\"targetType\":\"1\"},{\"id\":\"x1-s1\","
                + "\"stepSetId\":\"x1-ss1\",\"content\":\"录像\",\"isPhotograph\":\"0\",\"isVideo\":\"1\",\"isSound\":\"0\",\"targetType\":\"1\"}]}";
        ActivityController<CheckTaskOfflineDetailActivity> c = Robolectric.buildActivity(CheckTaskOfflineDetailActivity.class, new Intent().putExtra("itemInfo", item)).setup();
        CheckTaskOfflineDetailActivity d = c.get();
        View step = ((ViewGroup) d.findViewById(R.id.itemLyt)).getChildAt(0);
        recordVoice(step.findViewById(R.id.recordIv));
        View voice = step.findViewById(R.id.voiceLyt);
        assertEquals(View.VISIBLE, voice.getVisibility());
        assertEquals("2S", text(voice, R.id.lastTv));
        step.findViewById(R.id.playLyt).performClick();
        idle();
        Dialog play = ShadowDialog.getLatestDialog();
        assertTrue(play instanceof PlayDialog);
        assertEquals("停止", text(play.getWindow().getDecorView(), R.id.playTv));
        step.findViewById(R.id.delVoiceTv).performClick();
        assertEquals(View.GONE, voice.getVisibility());

        View videoIv = ((ViewGroup) d.findViewById(R.id.itemLyt)).getChildAt(1).findViewById(R.id.videoIv);
        videoIv.performClick();
        shadowOf(d).receiveResult(next(), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, videoIv.getVisibility());
        // Read by reflection from the field mLocationClient.
        LocationClient location = ReflectionHelpers.getField(d, "mLocationClient");
        assertTrue(location.isStarted());
        // Runs the rest of the lifecycle so that destroy can stop locating.
        c.pause().stop().destroy();
        assertFalse(location.isStarted());
        assertTrue(open(CheckTaskOfflineDetailActivity.class, new Intent().putExtra("isCache", true).putExtra("itemInfo", item)).isFinishing());
    }
}
