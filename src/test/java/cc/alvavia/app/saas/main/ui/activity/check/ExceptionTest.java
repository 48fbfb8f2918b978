/*
 * Robolectric tests for the exception screens: the list with its day and status filters and
 * counts, paging, the week strip, handling a record with photos, the rejected list, and failing
 * file replies or a denied camera. Expected counts are read straight from server.store through
 * count(), so they follow whatever the store is seeded with. shoot() plays the system camera by
 * writing a JPEG where the screen's output Uri points and returning RESULT_OK. Because handling
 * moves ex02 and ex05 on, reseed puts their status and files back after every test. Lookups in the
 * store take its lock, because the server thread uses it at the same time.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.click;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.next;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.open;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.picture;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.rows;
import static cc.alvavia.app.saas.main.ui.activity.check.CheckTaskOnlineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.alvavia.app.saas.AppTestBase;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.ui.adapter.exception.ExceptionListAdapter;
import cc.alvavia.app.saas.main.ui.adapter.exception.ExceptionRejectAdapter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ExceptionTest extends AppTestBase {
    @Before
    public void login() {
        // Only storage and camera are granted here; the camera tests rely on these two.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        loginAs("13800000001", "123456");
    }

    /** The handling tests move ex02 and ex05 on; they start again from their seeded state, whatever the order. */
    @After
    public void reseed() {
        synchronized (server.store) {
            // "1" is the seeded status of both records; their files are matched by businessCode.
            for (String id : new String[]{"ex02", "ex05"}) server.store.byId(server.store.exceptions, id).put("busiStatus", "1");
            server.store.files.values().removeIf(f -> "ex02".equals(f.get("businessCode")) || "ex05".equals(f.get("businessCode")));
        }
    }

    private ExceptionActivity openList() {
        return loaded(open(ExceptionActivity.class, new Intent()));
    }

    private ExceptionActivity loaded(ExceptionActivity a) {
        // Waits until at least one real item row is laid out, not just the placeholder.
        waitFor(() -> !items(a).isEmpty());
        return a;
    }

    /** The list's items, not the empty placeholder. */
    private static List<View> items(Activity a) {
        ViewGroup rv = rows(a);
        List<View> r = new ArrayList<>();
        // Rows without taskPositionTv are the empty placeholder and are skipped.
        for (int i = 0; i < rv.getChildCount(); i++) if (rv.getChildAt(i).findViewById(R.id.taskPositionTv) != null) r.add(rv.getChildAt(i));
        return r;
    }

    private static View row(Activity a, String site) {
        // Returns the first item whose site text matches, or null; the waitFor loops poll on that
        // null.
        for (View v : items(a)) if (site.equals(text(v, R.id.taskPositionTv))) return v;
        return null;
    }

    /**
     * Counts u1001's records whose createTime starts with day (yyyy-MM-dd) and, unless status is
     * null, whose busiStatus equals it; for example, count(today, "2") is the number the completed
     * count must show.
     */
    private int count(String day, String status) {
        int n = 0;
        synchronized (server.store) {
            for (Map<String, Object> e : server.store.exceptions)
                if ("u1001".equals(e.get("userId")) && ((String) e.get("createTime")).startsWith(day)
                        && (status == null || status.equals(e.get("busiStatus")))) n++;
        }
        return n;
    }

    private static <T extends Activity> T follow(Class<T> to) {
        // Checks that the last tap started `to`, then opens it with that same intent, so the
        // screen gets its extras.
        Intent i = next();
        assertEquals(to.getName(), i.getComponent().getClassName());
        return open(to, i);
    }

    private void shoot(Activity d) throws Exception {
        shoot(d, d.findViewById(R.id.addPhotoLyt));
    }

    /** Plays the system camera: saves a picture as the file behind the Uri the screen handed over, then returns OK. */
    private void shoot(Activity d, View add) throws Exception {
        add.performClick();
        // The tap must have started the capture for a result, and the capture intent must be
        // ACTION_IMAGE_CAPTURE.
        ShadowActivity.IntentForResult cam = shadowOf(d).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
        Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri must come from the app's second FileProvider authority; the picture is
        // written at the external storage root under the Uri's last segment, and the screen is
        // expected to read it there.
        assertEquals("cc.alvavia.app.saas.fileprovider2", out.getAuthority());
        picture(new File(Environment.getExternalStorageDirectory(), out.getLastPathSegment()));
        // The reply carries no data, so the screen has to use the file it named itself.
        shadowOf(d).receiveResult(cam.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void listFiltersByDayAndStatusWithCounts() {
        SelfCheckHomeActivity home = open(SelfCheckHomeActivity.class, new Intent().putExtra("INTENT_APP_CODE", "CUS_PRODUCTS_QYZJ_APP"));
        // Opens the list through the home menu, as a user would.
        click(home.findViewById(R.id.exceptionLyt));
        ExceptionActivity a = loaded(follow(ExceptionActivity.class));
        View v = a.getWindow().getDecorView();
        // Formatted in the default zone, like the createTime prefixes that count() compares
        // against.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        waitFor(() -> text(v, R.id.AllNumTv).equals(String.valueOf(count(today, null))));
        assertEquals(String.valueOf(count(today, "2")), text(v, R.id.completeNumTv));
        assertEquals(String.valueOf(count(today, "1")), text(v, R.id.checkNumTv));
        assertEquals(String.valueOf(count(today, "3")), text(v, R.id.exceptionNumTv));
        // The first page holds at most 10 rows.
        assertEquals(Math.min(10, count(today, null)), items(a).size());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rejectLyt).getVisibility());
        // The seed holds one rejected record, so the reject banner is shown with a count of 1.
        assertEquals("您有1条申请被驳回，", text(v, R.id.rejectNumTv));

        // The pending filter shows only busiStatus "1" records, and every row carries the same
        // pending status label.
        a.findViewById(R.id.checkLyt).performClick();
        waitFor(() -> items(a).size() == count(today, "1") && row(a, "厂区围墙") != null);
        for (View r : items(a)) assertEquals("待处理", text(r, R.id.statusTv));

        Calendar y = Calendar.getInstance();
        y.add(Calendar.DAY_OF_MONTH, -1);
        a.findViewById(R.id.riliIv).performClick();
        idle();
        // The picker opens as the DATE_PICKER fragment; onDateSet is called with yesterday's
        // fields, where MONTH is zero-based as the picker expects.
        DatePickerDialog picker = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("DATE_PICKER");
        assertNotNull(picker);
        a.onDateSet(picker, y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
        // AllLyt clears the status filter, so the whole of yesterday is listed.
        a.findViewById(R.id.AllLyt).performClick();
        String day = new SimpleDateFormat("yyyy-MM-dd").format(y.getTime());
        waitFor(() -> row(a, "污水处理站") != null && text(v, R.id.AllNumTv).equals(String.valueOf(count(day, null))));
        assertEquals(count(day, null), items(a).size());
        assertEquals("已完成", text(row(a, "污水处理站"), R.id.statusTv));

        // A recycled row bound to a record without status text or end time shows none of the last one's.
        List<ExceptionListResponse> two = Arrays.asList(new Gson().fromJson("[{\"busiStatus\":\"3\",\"taskEndTime\":\"2024-05-01\"},{\"busiStatus\":\"0\"}]", ExceptionListResponse[].class));
        View recycled = rebound(new ExceptionListAdapter(a, two), rows(a));
        assertEquals("", text(recycled, R.id.taskEndTimeTv));
        assertEquals("", text(recycled, R.id.statusTv));
        assertEquals("", text(rebound(new ExceptionRejectAdapter(a, two), rows(a)), R.id.taskEndTimeTv));
    }

    /** Binds record 0, then record 1 into the same row, as a recycled row gets them. */
    @SuppressWarnings("unchecked")
    private static View rebound(RecyclerView.Adapter adapter, ViewGroup parent) {
        // View type 1 is the normal row, per the trailing note; binding the same holder twice
        // copies how recycling reuses it.
        RecyclerView.ViewHolder h = adapter.createViewHolder(parent, 1); // TYPE_NORMAL
        adapter.bindViewHolder(h, 0);
        adapter.bindViewHolder(h, 1);
        return h.itemView;
    }

    @Test
    public void pullUpLoadsEachNextPage() {
        // Twenty copies of ex01 with new ids give today enough records for pages 2 and 3 to load.
        List<Map<String, Object>> extra = new ArrayList<>();
        synchronized (server.store) {
            for (int i = 0; i < 20; i++) {
                Map<String, Object> e = new HashMap<>(server.store.byId(server.store.exceptions, "ex01"));
                e.put("id", "more" + i);
                extra.add(e);
            }
            server.store.exceptions.addAll(extra);
        }
        try {
            ExceptionActivity a = openList();
            RecyclerView list = a.findViewById(R.id.recyclerView);
            int all = count(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), null);
            for (int page = 2; page <= 3; page++) {
                // Rows expected after each pull: page × 10, capped at the total; for example, with
                // 25 records, page 2 shows 20 and page 3 shows 25.
                int shown = Math.min(all, page * 10);
                // every row laid out, so the list is at its end; then a finger pulls it up
                list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1000, 100000);
                View pull = a.findViewById(R.id.refreshLayout);
                // Down at y 900, move to 300, up at 300: a 600 px upward drag on the refresh
                // layout at x 100.
                for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 900}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
                    pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 100, e[1], 0));
                }
                waitFor(() -> list.getAdapter().getItemCount() == shown);
            }
        } finally {
            synchronized (server.store) {
                // Removes the copies in finally, whether or not paging worked.
                server.store.exceptions.removeAll(extra);
            }
        }
    }

    @Test
    public void weekStripRunsSundayToSaturdayEastOfBeijing() {
        TimeZone zone = TimeZone.getDefault();
        // Runs in Tokyo's zone and restores the default zone afterwards; the strip must still mark
        // today's cell.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            ExceptionActivity a = open(ExceptionActivity.class, new Intent());
            int[] days = {R.id.sunDayDateTv, R.id.mondayDateTv, R.id.tuesdayDateTv, R.id.wednesdayDateTv, R.id.thursdayDateTv,
                    R.id.fridayDateTv, R.id.saturdayDateTv};
            // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so subtracting 1 indexes days,
            // which starts at Sunday.
            assertEquals("今日", text(a.getWindow().getDecorView(), days[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private List<Map<String, Object>> files(String businessCode) {
        synchronized (server.store) {
            return server.store.filesOf(businessCode);
        }
    }

    private String busiStatus(String id) {
        synchronized (server.store) {
            return (String) server.store.byId(server.store.exceptions, id).get("busiStatus");
        }
    }

    /** Whether the screen started the camera among what it started for a result since last asked. */
    private static boolean cameraStarted(Activity a) {
        // Drains every start recorded for a result and reports whether any was the image capture;
        // draining means the next call sees only newer starts.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(a).getNextStartedActivityForResult()) != null; ) {
            if (MediaStore.ACTION_IMAGE_CAPTURE.equals(i.intent.getAction())) return true;
        }
        return false;
    }

    /** Upload or delete replies that are not JSON, a failure or empty, and a denied camera, change no photo on either handling screen. */
    @Test
    public void badFileRepliesAndDeniedCameraChangeNothing() throws Exception {
        Activity d = open(ExceptionDetailActivity.class, new Intent().putExtra("exceptionId", "ex02"));
        waitFor(() -> d.findViewById(R.id.todoLyt).getVisibility() == View.VISIBLE);
        ViewGroup photos = d.findViewById(R.id.contentLyt);
        ExceptionRejectActivity r = open(ExceptionRejectActivity.class, new Intent());
        waitFor(() -> row(r, "应急物资库") != null);
        row(r, "应急物资库").performClick(); // picks ex05 for the handling dialog; its detail screen stays unopened
        // Discards the detail start the tap recorded, so later checks see only camera starts.
        shadowOf(r).getNextStartedActivityForResult();
        try {
            // A null garbleReply leaves the server's own garbling; the second reply is a JSON
            // failure. Each upload must end in the failure toast and add no thumbnail.
            for (String reply : new String[]{null, "{\"success\":false,\"code\":500,\"msg\":\"文件保存失败\"}"}) {
                ShadowToast.reset();
                server.garbleReply = reply;
                server.garbleNext = "/upload/systemFile/uploadSpring";
                shoot(d);
                waitFor(() -> "上传失败".equals(lastToast()));
            }
            // A normal upload afterwards gives exactly one thumbnail.
            shoot(d);
            waitFor(() -> photos.getChildCount() == 1);
            // An empty reply to deleteRow must keep the thumbnail and show the delete-failure
            // toast; the next delete succeeds on the server too.
            server.garbleReply = "";
            server.garbleNext = "/upload/systemFile/deleteRow";
            photos.getChildAt(0).findViewById(R.id.delLyt).performClick();
            waitFor(() -> "图片删除失败".equals(lastToast()));
            photos.getChildAt(0).findViewById(R.id.delLyt).performClick();
            waitFor(() -> photos.getChildCount() == 0 && files("ex02").isEmpty());

            // The reject screen's handling dialog: a bad upload and delete, then a reopened dialog holds only its own photo.
            r.show();
            Dialog first = ShadowDialog.getLatestDialog();
            ViewGroup thumbs = first.findViewById(R.id.contentLyt);
            ShadowToast.reset();
            server.garbleNext = "/upload/systemFile/uploadSpring";
            shoot(r, first.findViewById(R.id.addPhotoLyt));
            waitFor(() -> "上传失败".equals(lastToast()));
            shoot(r, first.findViewById(R.id.addPhotoLyt));
            waitFor(() -> thumbs.getChildCount() == 1);
            server.garbleReply = "";
            server.garbleNext = "/upload/systemFile/deleteRow";
            thumbs.getChildAt(0).findViewById(R.id.delLyt).performClick();
            waitFor(() -> "图片删除失败".equals(lastToast()));
            // The reopened dialog starts with no thumbnails; after one upload ex05 has two server
            // files, because the failed delete left the first one there.
            first.dismiss();
            r.show();
            Dialog second = ShadowDialog.getLatestDialog();
            ViewGroup again = second.findViewById(R.id.contentLyt);
            shoot(r, second.findViewById(R.id.addPhotoLyt));
            waitFor(() -> again.getChildCount() == 1 && files("ex05").size() == 2);
            again.getChildAt(0).findViewById(R.id.delLyt).performClick();
            // Deleting the new thumbnail leaves only the file from the failed delete.
            waitFor(() -> again.getChildCount() == 0 && files("ex05").size() == 1);

            // Storage granted, camera denied: neither screen starts the camera, nor does a reply that denies it.
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
            String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
            int[] cameraDenied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};
            d.findViewById(R.id.addPhotoLyt).performClick();
            // The detail screen is answered with request code 1, and the reject screen with its
            // TAKE_PHOTO code.
            d.onRequestPermissionsResult(1, both, cameraDenied);
            assertFalse(cameraStarted(d));
            second.findViewById(R.id.addPhotoLyt).performClick();
            r.onRequestPermissionsResult(ExceptionRejectActivity.TAKE_PHOTO, both, cameraDenied);
            assertFalse(cameraStarted(r));
        } finally {
            // The chained assignment clears both garble fields.
            server.garbleNext = server.garbleReply = null;
        }
    }

    @Test
    public void handleWithPhotosMovesToReview() throws Exception {
        ExceptionActivity a = openList();
        row(a, "厂区围墙").performClick();
        // Tapping the ex02 row opens the detail screen with ex02 as exceptionId.
        Activity d = follow(ExceptionDetailActivity.class);
        assertEquals("ex02", d.getIntent().getStringExtra("exceptionId"));
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.exceptionPointTv).equals("厂区围墙"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.todoLyt).getVisibility());
        // A pending record shows the handling form and hides the finished-detail block.
        assertEquals(View.GONE, d.findViewById(R.id.doDetailLyt).getVisibility());

        ViewGroup photos = d.findViewById(R.id.contentLyt);
        shoot(d);
        waitFor(() -> photos.getChildCount() == 1);
        idle();
        shoot(d);
        waitFor(() -> photos.getChildCount() == 2);
        assertEquals(2, files("ex02").size());
        // Deleting a thumbnail also removes its server file, leaving one for ex02.
        photos.getChildAt(0).findViewById(R.id.delLyt).performClick();
        waitFor(() -> photos.getChildCount() == 1);
        assertEquals(1, files("ex02").size());

        ((TextView) d.findViewById(R.id.optionEt)).setText("已更换标识牌");
        // Submitting with an opinion sets ex02 to "2" and finishes with RESULT_OK.
        d.findViewById(R.id.submitTv).performClick();
        waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("2", busiStatus("ex02"));

        // Delivering that result to the list makes it reload, and the row then shows the status
        // label for records awaiting review.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> row(a, "厂区围墙") != null && "待审核".equals(text(row(a, "厂区围墙"), R.id.statusTv)));
    }

    @Test
    public void rejectedListReHandles() throws Exception {
        ExceptionActivity a = openList();
        waitFor(() -> a.findViewById(R.id.rejectLyt).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.rejectLyt).performClick();
        // The reject banner opens the rejected list, which holds only ex05.
        Activity r = follow(ExceptionRejectActivity.class);
        waitFor(() -> row(r, "应急物资库") != null);
        assertEquals(1, items(r).size());

        row(r, "应急物资库").performClick();
        Activity d = follow(ExceptionDetailActivity.class);
        assertTrue(d.getIntent().getBooleanExtra("isReject", false));
        ViewGroup steps = d.findViewById(R.id.stepLyt);
        // The one approval step shows the rejected state, its reason and the attachments block.
        waitFor(() -> steps.getChildCount() == 1);
        View step = steps.getChildAt(0);
        assertEquals("已驳回", text(step, R.id.exceptionApproveStatusTv));
        assertEquals("整改照片不清晰，请重新上传", text(step, R.id.rejectReasonTv));
        assertEquals(View.VISIBLE, step.findViewById(R.id.attachLyt).getVisibility());

        // Leaving without submitting deletes this visit's upload.
        shoot(d);
        waitFor(() -> ((ViewGroup) d.findViewById(R.id.contentLyt)).getChildCount() == 1);
        assertEquals(1, files("ex05").size());
        d.findViewById(R.id.backIv).performClick();
        // Going back without submitting deletes this visit's upload and leaves the status at "1".
        waitFor(() -> d.isFinishing() && files("ex05").isEmpty());
        assertEquals("1", busiStatus("ex05"));

        // Forwards the detail screen's own result code to the rejected list, which reloads and
        // still lists ex05.
        shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, shadowOf(d).getResultCode(), null);
        waitFor(() -> row(r, "应急物资库") != null);

        row(r, "应急物资库").performClick();
        Activity d2 = follow(ExceptionDetailActivity.class);
        waitFor(() -> ((ViewGroup) d2.findViewById(R.id.stepLyt)).getChildCount() == 1);
        ((TextView) d2.findViewById(R.id.optionEt)).setText("已补拍清晰照片");
        d2.findViewById(R.id.submitTv).performClick();
        // Submitting on the second visit, with an opinion and no photo, moves ex05 to "2", so the
        // reloaded list is empty.
        waitFor(d2::isFinishing);
        assertEquals("2", busiStatus("ex05"));
        shadowOf(r).receiveResult(shadowOf(r).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        waitFor(() -> items(r).isEmpty());
        r.findViewById(R.id.backIv).performClick();
        assertTrue(r.isFinishing());
        // The rejected list's result, delivered to the main list, hides the reject banner now that
        // nothing is rejected.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, shadowOf(r).getResultCode(), null);
        waitFor(() -> a.findViewById(R.id.rejectLyt).getVisibility() == View.GONE);
    }
}
