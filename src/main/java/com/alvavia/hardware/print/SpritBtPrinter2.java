/*
 * Prints hazardous-waste labels on a Bluetooth label printer through the PrinterInstance SDK. The
 * constructor reads the print model and turns on the default adapter. pairBtDevice connects to the
 * first bonded device whose name matches one of four fragments and reports the outcome through the
 * callback. drawContent sets up a 770-dot-wide page and lays out a ComPackage either on blank
 * paper (text, QR code, feature image, dashed grid) or on preprinted paper (text, QR code, drawn
 * check marks). The drawing helpers use the static PrinterInstance.mPrinter that connect2Device
 * assigns, so they need a prior successful connection.
 */
package com.alvavia.hardware.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.printer.sdk.PrinterConstants;
import com.printer.sdk.PrinterInstance;
import com.alvavia.hardware.print.entity.BasePrinter;
import com.alvavia.hardware.print.entity.ComPackage;
import com.alvavia.hardware.print.entity.Constants;
import com.alvavia.hardware.print.protocol.PrintCallBackAction;
import com.alvavia.hardware.setting.entity.DeviceSetting;
import com.alvavia.hardware.utils.HwDateUtils;

import java.io.UnsupportedEncodingException;
import java.util.Set;

/**
 * 蓝牙标签打印机
 */
public class SpritBtPrinter2 extends BasePrinter {
    private final String TAG = "SpritBtPrinter";
    /**
     * The four name fragments are matched with contains, so a device named, for example, "XP-421B"
     * matches the "421" fragment.
     */
    private final String SPRIT_PRINTER_NAME = "JLP451";
    private final String SPRIT_PRINTER_NAME2 = "421";
    private final String SPRIT_PRINTER_NAME3 = "B821";
    private final String SPRIT_PRINTER_NAME4 = "Printer_";
    private BluetoothAdapter btAdapter = null;
    //固定水平偏移
    private final int off_x = 25;


    /**
     * printModel keeps its inherited value when DeviceSetting.getInstance returns null.
     */
    public SpritBtPrinter2(PrintCallBackAction callBack) {
        this.callBack = callBack;
        init();
    }

    private void init() {
        DeviceSetting printerSetting = DeviceSetting.getInstance();
        if (printerSetting != null) {
            this.printModel = printerSetting.getPrintModel();
        }
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        // BluetoothAdapter.enable only requests that Bluetooth be turned on and returns before the
        // adapter is actually on.
        if (!btAdapter.isEnabled()) {
            btAdapter.enable();
        }
    }

    @Override
    public void pairBtDevice() {
        // Only devices that are already bonded are searched; no discovery is started here.
        Set<BluetoothDevice> devices = btAdapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            // Set iteration order decides which device wins when several names match, and the
            // first match ends the search.
            if (device.getName().contains(SPRIT_PRINTER_NAME)
                    || device.getName().contains(SPRIT_PRINTER_NAME2)
                    || device.getName().contains(SPRIT_PRINTER_NAME3)
                    || device.getName().contains(SPRIT_PRINTER_NAME4)) {
                // Returning here means a failed connection to the matched device is not retried on
                // other matches; connect2Device reports success or failure itself.
                connect2Device(device);
                return;
            }
        }
        //未匹配到指定打印机，告诉调用者连接失败
        this.callBack.connectFailed();
    }


    /**
     * getPrinterInstance with a null handler fills the static mPrinter, and openConnection then
     * connects it. Any exception from either step is routed to connectFailed.
     */
    private void connect2Device(BluetoothDevice btDev) {
        try {
            //给PrinterInstance对象赋值
            PrinterInstance.getPrinterInstance(btDev, null);
            //打开连接
            PrinterInstance.mPrinter.openConnection();
            LogUtils.d(TAG, "device connected!");
            this.callBack.connectSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            //连接失败
            if (this.callBack == null) {
                return;
            }
            this.callBack.connectFailed();

        }

    }


    @Override
    public void drawContent(ComPackage comPack) throws Exception {
        // The page is 770 by 780 dots on 100mm paper, which bounds every coordinate used by the
        // two layout methods.
        final PrinterInstance printerInstance = PrinterInstance.mPrinter;
        //设置页面尺寸
        printerInstance.pageSetup(PrinterConstants.LablePaperType.Size_100mm, 770, 780);
        printerInstance.setPaperWidth(770);
        // Only printModel 0 selects blank paper; every other value uses the preprinted-background
        // layout.
        if (printModel == 0) {
            //打印方式一，打印空白纸
            printWithBlankPaper(comPack, printerInstance);
        } else {
            //打印方式二，只打印文字，图形基于背景打印
            printWithParparePaper(comPack, printerInstance);
        }
    }

    /**
     * Null and empty input both become "", so a label shows just its caption, e.g. "批次：" rather
     * than "批次：null".
     */
    private String dealNullText(String input) {
        return TextUtils.isEmpty(input) ? "" : input;
    }


    /**
     * 使用预制背景的方式打印
     */
    private void printWithParparePaper(ComPackage pack, PrinterInstance printerInstance) throws Exception {
        // The caption text goes through drawText, so it actually starts at off_x, that is 25 dots.
        int x = 0;
        //主要成分
        drawText(x, 90, 400, 140, "主要成分：" + dealNullText(pack.getBasis()));
        //化学名称
        drawText(x, 150, 400, 200, "化学名称：" + dealNullText(pack.getWasteName()));
        //危废八位码
        drawText(x, 210, "危废八位码：" + dealNullText(pack.getWasteCode()));
        //危险情况
        final String danSituation = dealLongString(60, "危险情况：" + dealNullText(pack.getDangerousSituation()));
        drawText(0, 295, 400, 400, danSituation);
        //安全措施
        final String accidentPrevention = dealLongString(60, "安全措施：" + dealNullText(pack.getAccidentPrevention()));
        drawText(0, 425, 400, 510, accidentPrevention);
        //危废产生单位
        drawText(0, 545, 600, 545 + 20, dealLongString(24, "危废产生单位：" + dealNullText(pack.getEntName())));
        //地址
        drawText(0, 545 + 40, 600, 545 + 60, dealLongString(24, "地址：" + dealNullText(pack.getAddress())));
        //电话、联系人
        drawText(0, 585 + 40, "电话：" + dealNullText(pack.getContactsPhone()) + "  联系人：" + dealNullText(pack.getContacts()));
        //批次
        drawText(0, 625 + 40, 600, 625 + 60, "批次：" + dealNullText(pack.getBatchNumber()));
        //数量、时间、日期
        String formatQuantity = "";
        final String status = pack.getStatus();
        //status为prepare时，数量和入库人勾选单元为空；时间只显示日期
        final boolean blankUnit = !TextUtils.isEmpty(status) && status.equals("prepare");
        if (blankUnit) {
            formatQuantity = "数量：" + "            " + pack.getUnit();
            drawText(0, 745, "产生日期：");
        } else {
            formatQuantity = "数量：" + pack.getFormatQuantity() + pack.getUnit();
            drawText(0, 745, "产生日期：" + HwDateUtils.getDateSimplified(pack.getPackTime()));
        }
        //入库人只在区划代码以31开头时显示
        final String cantonCode = pack.getCantonCode();
        // The operator name is appended to the quantity line, not drawn separately, so it shares
        // the y position used at the drawText call below.
        if (!TextUtils.isEmpty(cantonCode) && cantonCode.startsWith(Constants.SHANG_HAI_CANTON_CODE)) {
            formatQuantity += "    入库人：" + pack.getOperatorName();
        }
        // The quantity line sits at y 705, between the batch line at 665 and the date line at 745.
        drawText(0, 665 + 40, formatQuantity);
        //二维码
        String qr = "http://waste-tracking.example/web/storage/batchInfo.html?v=1&a=%s&b=%s";
        //区划代码以32开头时使用另一个域名
        // Any other code, including empty, keeps the first address.
        if (!StringUtils.isEmpty(cantonCode) && cantonCode.startsWith(Constants.JIANG_SU_CANTON_CODE)) {
            qr = "https://waste-portal.example/solid-waste/main/view/storage/batchInfo.html?v=1&a=%s&b=%s";
        }
        // The canton code and batch number fill the two placeholders. For code "320100" and batch
        // "B1" the URL ends "a=320100&b=B1", and a null value appears as the text "null".
        String qrCodeUrl = String.format(qr, pack.getCantonCode(), pack.getBatchNumber(), "UTF-8");
        // Calls made straight to the SDK, like this QR code and the check lines, do not get the
        // off_x shift.
        printerInstance.drawQrCode(580, 575, qrCodeUrl, PrinterConstants.PRotate.Rotate_0, 4, 1);
        //需要打勾的分类
        if (pack.getFeatures() != null) {
            // Items are split on commas without trimming, so " 毒性" still matches the contains test
            // for "毒", but " 爆炸性" fails the equals test and gets no tick.
            final String[] features = pack.getFeatures().split(",");
            for (String feature : features) {
                final int[] position = getPositionByFeatureName(feature);
                // The tick runs from (x+60, y+55) down to (x+75, y+75) and then up to (x+100, y).
                // For 爆炸性 at (470, 120) that is (530, 175) to (545, 195) to (570, 120).
                if (position != null) {
                    //打勾过程分两次画线
                    drawCheckLine(printerInstance, position[0] + 60, position[1] + 55, position[0] + 75, position[1] + 75, position[0] + 100, position[1]);
                }
            }
        }

        //重置放大倍数
        printerInstance.sendBytesData("SETMAG 0 0".getBytes("GBK"));
        printerInstance.print(PrinterConstants.PRotate.Rotate_0, 1);
    }

    private void drawCheckLine(PrinterInstance instance, int sX, int sY, int midX, int midY, int eX, int eY) throws UnsupportedEncodingException {
        // The command text is plain ASCII, so the GB18030 bytes are identical to ASCII.
        String label = "LINE " + sX + " " + sY + " " + midX + " " + midY + " 4\n" +
                "LINE " + midX + " " + midY + " " + eX + " " + eY + " 4\n";
        instance.sendBytesData(label.getBytes("GB18030"));
    }

    /**
     * 空白背景方式打印
     */
    private void printWithBlankPaper(ComPackage pack, PrinterInstance printerInstance) throws Exception {
        drawText(340, 20, "危险废物");
        //危险类别
        drawText(570, 80, "危险类别");

        //主要成分
        int x = 18;
        // With off_x added, this left column starts at dot 43, and the boxed texts wrap inside a
        // right edge of 490.
        drawText(x, 80, 465, 125, "主要成分：" + dealNullText(pack.getBasis()));
        //化学名称
        drawText(x, 135, "化学名称：" + dealNullText(pack.getWasteName()));
        //危废八位码
        drawText(x, 185, "危废八位码：" + dealNullText(pack.getWasteCode()));
        //危险情况
        drawText(x, 245, 465, 320, "危险情况：" + dealNullText(pack.getDangerousSituation()));
        //安全措施
        drawText(x, 335, 465, 420, "安全措施：" + dealNullText(pack.getAccidentPrevention()));
        //危废产生单位
        drawText(x, 435, 465, 435 + 45, "危废产生单位：" + dealNullText(pack.getEntName()));
        //地址
        drawText(x, 490, 465, 490 + 45, "地址：" + dealNullText(pack.getAddress()));
        //联系人、电话
        drawText(x, 545, "电话：" + dealNullText(pack.getContactsPhone()) + "  联系人：" + dealNullText(pack.getContacts()));
        //批次
        drawText(x, 595, 465, 595 + 40, "批次：" + dealNullText(pack.getBatchNumber()));
        //数量、时间、日期
        String formatQuantity = "";
        final String status = pack.getStatus();
        //status为prepare时，数量和入库人勾选单元为空；时间只显示日期
        final boolean blankUnit = !TextUtils.isEmpty(status) && status.equals("prepare");
        // The rule is the same as on preprinted paper, but the quantity line is at y 665 and the
        // date at 710.
        if (blankUnit) {
            formatQuantity = "数量：" + "            " + pack.getUnit();
            drawText(x, 710, "产生日期：");
        } else {
            formatQuantity = "数量：" + pack.getFormatQuantity() + pack.getUnit();
            drawText(x, 710, "产生日期：" + HwDateUtils.getDateSimplified(pack.getPackTime()));
        }
        //入库人只在区划代码以31开头时显示
        final String cantonCode = pack.getCantonCode();
        if (!TextUtils.isEmpty(cantonCode) && cantonCode.startsWith(Constants.SHANG_HAI_CANTON_CODE)) {
            formatQuantity += "    入库人：" + pack.getOperatorName();
        }
        drawText(x, 665, formatQuantity);
        //二维码
        String qr = "http://waste-tracking.example/web/storage/batchInfo.html?v=1&a=%s&b=%s";
        //区划代码以32开头时使用另一个域名
        if (!StringUtils.isEmpty(cantonCode) && cantonCode.startsWith(Constants.JIANG_SU_CANTON_CODE)) {
            qr = "https://waste-portal.example/solid-waste/main/view/storage/batchInfo.html?v=1&a=%s&b=%s";
        }
        String qrCodeUrl = String.format(qr, pack.getCantonCode(), pack.getBatchNumber(), "UTF-8");
        printerInstance.drawQrCode(495, 470, qrCodeUrl, PrinterConstants.PRotate.Rotate_0, 4, 1);
        //需要打勾的分类
        Bitmap preBitmap = getFeatureImageBP(pack.getFeatures());
        // The bitmap is centred in a 330-dot box starting at 470. For a 200-dot-wide image, spaceX
        // = 65 and x = 18 + 65 + 452 = 535; an image wider than 330 gives a negative spaceX and
        // shifts it left.
        if (preBitmap != null) {
            final int leftMargin = 18;
            final int boxSize = 330;
            int spaceX = (boxSize - preBitmap.getWidth()) / 2;
            printerInstance.drawGraphic(leftMargin + spaceX + 452, 120, preBitmap.getWidth(), preBitmap.getHeight(), preBitmap);
        }
        // The bitmap is not used after drawGraphic, so it is recycled before printing.
        if (preBitmap != null && !preBitmap.isRecycled()) {
            preBitmap.recycle();
        }

        // The dashed grid is queued last, just before print sends the page.
        drawLine(printerInstance);
        printerInstance.print(PrinterConstants.PRotate.Rotate_0, 1);
    }

    private void drawText(int x, int y, String text) {
        PrinterInstance.mPrinter.drawText(x + off_x, y, text, PrinterConstants.LableFontSize.Size_24, null, 0, 0, 0);
    }

    private void drawText(int x, int y, int x1, int y1, String text) {
        PrinterInstance.mPrinter.drawText(x + off_x, y, x1 + off_x, y1, null, null, text, PrinterConstants.LableFontSize.Size_24, 0, 0, 0, 0, null);
    }

    /**
     * Unlike the two drawText overloads, this one does not add off_x.
     */
    private void drawText72(int x, int y, String text) {
        PrinterInstance.mPrinter.drawText(x, y, text, PrinterConstants.LableFontSize.Size_24, null, 0, 0, 0);
    }

    private void drawLine(PrinterInstance instance) {
        // Horizontal rules at y 60, 425 and 770 span the full width, while those at 235 and 325
        // stop at x 470. The verticals at x 10, 470 and 770 run from y 60 to 770.
        drawLine(instance, 10, 770, 60);
        drawLine(instance, 10, 770, 770);
        drawLine(instance, 10, 470, 235);
        drawLine(instance, 10, 470, 325);
        drawLine(instance, 10, 770, 425);
        drawVerticalLine(instance, 60, 770, 10);
        drawVerticalLine(instance, 60, 770, 770);
        drawVerticalLine(instance, 60, 770, 470);
    }

    private void drawLine(PrinterInstance instance, int sX, int eX, int y) {
        // Each dash is 6 dots long with a 12-dot pitch. Because only the dash start is checked
        // against eX, a run from 10 to 770 draws 64 dashes, and the last one covers 766 to 772.
        for (int i = sX; i < eX; i = i + 12) {
            instance.drawLine(2, i, y, i + 6, y, true);
        }
    }

    private void drawVerticalLine(PrinterInstance instance, int sY, int eY, int x) {
        for (int i = sY; i < eY; i = i + 12) {
            instance.drawLine(2, x, i, x, i + 6, true);
        }
    }

    @Override
    public void beforePrint() {
        final PrinterInstance printerInstance = PrinterInstance.mPrinter;
        // When mPrinter is null, the error callback lets the caller know that it must reconnect
        // before printing.
        if (printerInstance != null) {
            byte[] unlock = new byte[]{0x1A, 0x0C, 0x01, 0x04, 0x32, 0x00};
            printerInstance.sendBytesData(unlock);
        } else {
            //连接移除了，需要重新连上
            this.callBack.error("打印机连接失败！");
        }
    }

    /**
     * No work is needed after printing.
     */
    @Override
    public void afterPrint() {

    }


    /**
     * 根据特性名称，获取打勾的值
     *
     * @param name 特性名称
     * @return 二个元素，第一元素表示x，第二个表示y
     */
    private int[] getPositionByFeatureName(String name) {
        // Each position is the top-left of a checkbox cell in a two-column grid (x 470 or 625)
        // with four rows (y 120, 220, 335, 435). Only the 毒 and 易燃 tests match substrings; the
        // others need the exact name.
        int y = -1;
        int x = -1;
        if (name.equals("爆炸性")) {
            y = 120;
            x = 470;
        } else if (name.contains("毒")) {
            y = 120;
            x = 625;
        } else if (name.contains("易燃")) {
            y = 220;
            x = 470;
        } else if (name.equals("有害")) {
            y = 220;
            x = 625;
        } else if (name.equals("助燃")) {
            y = 335;
            x = 470;
        } else if (name.equals("腐蚀性")) {
            y = 335;
            x = 625;
        } else if (name.equals("刺激性")) {
            y = 435;
            x = 470;
        } else if (name.equals("石棉")) {
            y = 435;
            x = 625;
        } else {
            // Unknown names yield null, and the caller then draws no tick for them.
            return null;
        }
        // The value held in x (470 or 625) goes first and the caller uses it as the horizontal
        // coordinate; y (120 to 435) is used as the vertical one.
        int[] position = new int[2];
        position[0] = x;
        position[1] = y;
        return position;
    }
}
