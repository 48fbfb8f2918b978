/*
 * Drives the scanner, UHF reader and label-printing screens under Robolectric. Scanners are fed
 * codes through test hooks; printers are paired through shadowed Bluetooth, with pages recorded as
 * text items. Results are checked through EventBus events, captured callback codes, activity
 * results and recorded pages. Printer tests reset PrinterInstance.mPrinter first and then wait for
 * it to be set, so each test sees only its own pages.
 */
package cc.alvavia.app.saas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cc.alvavia.app.baselib.model.entity.ScannerResultEvent;
import cc.alvavia.app.saas.main.ui.activity.AllRoundScannerActivity;
import cc.alvavia.app.saas.main.ui.activity.PrintActivity;

import com.alvavia.hardware.print.entity.ComPackage;
import com.alvavia.hardware.print.protocol.ScannerType;
import com.alvavia.hardware.print.utils.MediaUtil;
import com.alvavia.hardware.scan.ScanCodeFactory;
import com.alvavia.hardware.scan.zxing.core.CodeUtils;
import com.alvavia.hardware.setting.entity.DeviceSetting;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.printer.sdk.PrinterInstance;
import com.scandecode.ScanDecode;
import com.speedata.libuhf.UHFManager;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class HardwareTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Public and static so EventBus can invoke on() when an instance is registered.
     */
    public static class Events {
        final List<ScannerResultEvent> got = new ArrayList<>();

        @Subscribe
        public void on(ScannerResultEvent event) {
            got.add(event);
        }
    }

    /**
     * Builds an NV21-sized frame with a QR code centred in its luminance plane.
     */
    private static byte[] frameWithQr(String text, int w, int h) throws Exception {
        // The code is sized to three quarters of the frame height; for a 640x480 frame that is
        // 360x360.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, h * 3 / 4, h * 3 / 4);
        // The luminance plane (w*h bytes) plus half as many chroma bytes: 460,800 bytes for
        // 640x480.
        byte[] frame = new byte[w * h * 3 / 2];
        // 128 is neutral chroma; the luminance plane is fully overwritten by the loop below.
        Arrays.fill(frame, (byte) 128);
        // For 640x480 with a 360 code, the offsets are ox=140 and oy=60.
        int ox = (w - qr.getWidth()) / 2, oy = (h - qr.getHeight()) / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean black = x >= ox && y >= oy && x - ox < qr.getWidth() && y - oy < qr.getHeight() && qr.get(x - ox, y - oy);
                // Only indices below w*h are written, so the chroma part keeps its 128 fill.
                frame[y * w + x] = (byte) (black ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void cameraScannerPostsTheQrCodeToTheScreenThatAsked() throws Exception {
        // The scan type is set before the activity starts, so it picks the camera scanner
        // fragment.
        DeviceSetting.getInstance().setScanType(ScannerType.CAMERA);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            Intent intent = new Intent(app, AllRoundScannerActivity.class).putExtra("INTENT_REQUEST_ID", 42L);
            AllRoundScannerActivity activity = Robolectric.buildActivity(AllRoundScannerActivity.class, intent).setup().get();
            // The scanner fragment is found through the activity's container id; its root view is
            // the preview SurfaceView.
            Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_zxing_container);
            SurfaceView preview = (SurfaceView) fragment.getView();
            // Robolectric never creates a real surface, so each registered callback is told one
            // exists, which opens the shadow camera.
            for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(preview.getHolder());
            }
            // The camera is read reflectively, so the frame matches the preview size the fragment
            // actually chose.
            Field field = fragment.getClass().getDeclaredField("camera");
            field.setAccessible(true);
            Camera camera = (Camera) field.get(fragment);
            Camera.Size size = camera.getParameters().getPreviewSize();
            shadowOf(camera).invokePreviewCallback(frameWithQr("SITE-0001", size.width, size.height));

            // Decoding runs on the fragment's worker thread, so the test idles the main looper
            // until the result event is posted.
            waitFor(() -> !events.got.isEmpty());
            assertEquals(42L, events.got.get(0).getRequestId());
            assertTrue(events.got.get(0).isSuccess());
            assertEquals("SITE-0001", events.got.get(0).getCodeStr());
            // A successful scan must also close the scanner screen.
            assertTrue(activity.isFinishing());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void scanGunCodeIsReturnedDecodedToTheWebShell() {
        DeviceSetting.getInstance().setScanType(ScannerType.GUN_SC55);
        Activity activity = Robolectric.buildActivity(AllRoundScannerActivity.class).setup().get();
        // The gun hands over URL-encoded text; the result must arrive decoded, with %2F turned
        // back into a slash.
        ScanDecode.scan("WASTE%2F0042");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("WASTE/0042", shadowOf(activity).getResultIntent().getStringExtra("result_string"));

        List<String> codes = new ArrayList<>();
        // A second, standalone gun fragment in a plain host checks callback delivery outside the
        // scanner screen.
        Fragment gun = scanner(ScannerType.GUN_SC55, codes);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gun).commitNow();
        // A detach followed by an attach must still leave exactly one active listener, so the next
        // code is reported once.
        host.getSupportFragmentManager().beginTransaction().detach(gun).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(gun).commitNow();
        ScanDecode.scan("SITE-0002");
        assertEquals(Collections.singletonList("SITE-0002"), codes);
    }

    /** The scanner fragment of this type, with every code it reads added to codes. */
    private static Fragment scanner(int type, List<String> codes) {
        // The fragment for the type comes from ScanCodeFactory, with the given list collecting
        // every reported code.
        return ScanCodeFactory.getScanCodeFrame(type, new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap bitmap, String result) {
                codes.add(result);
            }

            @Override
            public void onAnalyzeFailed() {
            }
        });
    }

    @Test
    public void uhfReaderReportsEachNewTagOnce() {
        List<String> codes = new ArrayList<>();
        Fragment uhf = scanner(ScannerType.GUN_ST55, codes);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, uhf).commitNow();
        // Starts from an empty tag field so earlier tests cannot add codes.
        UHFManager.clearTags();
        // Tag ids are URL-decoded too, so "%20" must come back as a space.
        UHFManager.putTag("E200%20A1");
        UHFManager.putTag("E200B2");
        // The main looper's clock is moved 400 ms ahead so the reader's timed polling can pick the
        // tags up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("E200 A1", "E200B2"), codes);

        // After a pause and resume, only the newly added tag may be reported; the two earlier ones
        // must not repeat.
        host.pause().resume();
        UHFManager.putTag("E200C3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(Arrays.asList("E200 A1", "E200B2", "E200C3"), codes);
        // Checks the antenna power the reader holds after resuming.
        assertEquals(5, UHFManager.reader().antennaPower);

        host.pause().resume().pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Ending in a paused state must leave the reader closed.
        assertFalse(UHFManager.reader().open);
    }

    /**
     * Starts PrintActivity with a single default package.
     */
    private ActivityController<PrintActivity> print(String printerName) {
        return print(printerName, pack());
    }

    /**
     * Pairs one device with the given name, grants Bluetooth permissions, and passes the batch as
     * an ArrayList extra; the name decides whether a known printer is found.
     */
    private ActivityController<PrintActivity> print(String printerName, ComPackage... batch) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName(printerName);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        Intent intent = new Intent(app, PrintActivity.class)
                .putExtra("INTENT_PRINT_BATCH_INFO", new ArrayList<>(Arrays.asList(batch)));
        return Robolectric.buildActivity(PrintActivity.class, intent).setup();
    }

    /**
     * A complete package; tests change single fields to cover missing-data cases.
     */
    private static ComPackage pack() {
        ComPackage pack = new ComPackage();
        pack.setWasteName("废矿物油");
        pack.setBatchNumber("B20240501");
        pack.setCantonCode("320102");
        pack.setFeatures("毒性,易燃性");
        pack.setQuantity(12.5);
        pack.setUnit("kg");
        pack.setPackTime("2024-05-01 10:00:00");
        return pack;
    }

    @Test
    public void printActivityDrawsTheLabelOnTheBondedPrinter() {
        DeviceSetting.getInstance().setPrinterType(1);
        DeviceSetting.getInstance().setPrintModel(0);
        // The hazard pictograms must already be in the app folder's image directory, exactly these
        // ten files in sorted order.
        String[] pictograms = new File(MediaUtil.getAppFolder(null) + "image").list();
        Arrays.sort(pictograms);
        assertEquals(Arrays.asList("asbestos.png", "blast.png", "corrosive.png", "easyburn.png", "harmful.png", "havepoison.png",
                "helpburn.png", "infectivity.png", "reactivity.png", "thrill.png"), Arrays.asList(pictograms));
        // Cleared so the wait below only sees the printer instance created by this activity.
        PrinterInstance.mPrinter = null;
        Activity activity = print("JLP451-01").get();

        waitFor(() -> PrinterInstance.mPrinter != null && !PrinterInstance.mPrinter.getPrintedPages().isEmpty());
        // onPrintSuccess reaches the main looper from the print thread some time after the page
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return activity.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, PrinterInstance.mPrinter.getPrintedPages().size());
        List<String> page = PrinterInstance.mPrinter.getPrintedPages().get(0);
        // The checks cover the name text, the QR payload built from the canton code and batch
        // number, a 160x80 graphic, and the printer disconnected afterwards.
        assertTrue(page.contains("text 43,135 化学名称：废矿物油"));
        assertTrue(page.contains("qr 495,470 https://waste-portal.example/solid-waste/main/view/storage/batchInfo.html?v=1&a=320102&b=B20240501"));
        assertTrue(page.contains("graphic 555,120 160x80"));
        assertFalse(PrinterInstance.mPrinter.isConnected());
    }

    @Test
    public void preprintedLabelLeavesMissingFieldsBlank() {
        DeviceSetting.getInstance().setPrinterType(1);
        // Model 1 is the preprinted layout; its fields must still print even when they are empty.
        DeviceSetting.getInstance().setPrintModel(1);
        PrinterInstance.mPrinter = null;
        print("JLP451-01");
        waitFor(() -> PrinterInstance.mPrinter != null && !PrinterInstance.mPrinter.getPrintedPages().isEmpty());
        List<String> page = PrinterInstance.mPrinter.getPrintedPages().get(0);
        assertTrue(page.contains("text 25,90-425,140 主要成分："));
        // No text item on the page may contain the word null, so missing values must print blank.
        for (String item : page) assertFalse(item, item.contains("null"));
    }

    @Test
    public void bigBatchIsReportedPrintedAfterItsCloseDelay() {
        DeviceSetting.getInstance().setPrinterType(1);
        DeviceSetting.getInstance().setPrintModel(0);
        PrinterInstance.mPrinter = null;
        // 31 labels: the close waits 124 s, longer than the two-minute watchdog
        ComPackage[] batch = new ComPackage[31];
        // The same package object fills all 31 slots, since only the number of labels matters
        // here.
        Arrays.fill(batch, pack());
        Activity activity = print("JLP451-01", batch).get();
        waitFor(() -> PrinterInstance.mPrinter != null && PrinterInstance.mPrinter.getPrintedPages().size() == 31);
        waitFor(() -> {
            // The virtual clock is moved one second per check so the long close delay passes
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return activity.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(PrinterInstance.mPrinter.isConnected());
    }

    @Test
    public void ziCoxLabelWithoutQuantityStartsWithTheOperator() {
        DeviceSetting.getInstance().setPrinterType(0);
        ComPackage pack = pack();
        // A quantity of -1 and a named operator drive the layout this test name describes.
        pack.setQuantity(-1);
        pack.setCantonCode("310101");
        pack.setOperatorName("王五");
        // Both print models run; each one resets the printer so the first recorded page belongs to
        // that run.
        for (int model = 0; model <= 1; model++) {
            DeviceSetting.getInstance().setPrintModel(model);
            PrinterInstance.mPrinter = null;
            print("Printer_01", pack);
            waitFor(() -> PrinterInstance.mPrinter != null && !PrinterInstance.mPrinter.getPrintedPages().isEmpty());
            List<String> page = PrinterInstance.mPrinter.getPrintedPages().get(0);
            // The operator line's position differs between the two models.
            assertTrue(page.toString(), page.contains(model == 0 ? "text 18,645     入库人：王五" : "text 15,675     入库人：王五"));
        }
    }

    @Test
    public void printActivityFailsWithoutAKnownPrinter() {
        DeviceSetting.getInstance().setPrinterType(1);
        Activity activity = print("Headset").get();
        waitFor(activity::isFinishing);
        // With no printer whose name is recognised, the activity finishes with result code -3
        // instead of RESULT_OK.
        assertEquals(-3, shadowOf(activity).getResultCode());
    }
}
