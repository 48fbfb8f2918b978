/*
 * Prints a hazardous-waste label for one ComPackage on a Bluetooth label printer through the
 * printer SDK's PrinterInstance. Construction reads the print model once and switches Bluetooth
 * on. pairBtDevice then connects to an already-bonded device and reports the result to the
 * callback. BasePrinter.print calls drawContent, which sets up the page and picks a layout: blank
 * stock gets title, text, pictograms, QR code and a dashed frame, while pre-printed stock gets
 * text, QR code and tick marks. Every drawing call goes through the static
 * PrinterInstance.mPrinter, so a connection has to be open before printing.
 */
package com.alvavia.hardware.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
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
 * 子科打印驱动
 */
public class ZiCoxBtPrinter extends BasePrinter {
    private final String TAG = "ZiCoxPrinter";
    /**
     * Distance from one dash start to the next in the dashed frame lines. Each dash is 6 long, so
     * half of each period is drawn and half left blank.
     */
    private static final int DASH_PERIOD = 12;

    private BluetoothAdapter btAdapter = null;

    /**
     * Stores the callback before init so connection results have a receiver. The print model is
     * read only during init, so a later change in DeviceSetting reaches printing only through a
     * new instance.
     */
    public ZiCoxBtPrinter(PrintCallBackAction callBack) {
        this.callBack = callBack;
        init();
    }

    private void init() {
        printModel = DeviceSetting.getInstance().getPrintModel();

        btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!btAdapter.isEnabled()) {
            btAdapter.enable();
        }
    }

    public final String ZICOX_PRINTER_NAME = "Printer";

    /**
     * Does no pairing itself: it walks the already-bonded devices and connects to the first whose
     * name contains ZICOX_PRINTER_NAME as a case-sensitive substring. It reports connectFailed
     * only when no device matches, including when the bonded set is empty.
     */
    @Override
    public void pairBtDevice() {
        Set<BluetoothDevice> pairedDevices = btAdapter.getBondedDevices();
        for (BluetoothDevice device : pairedDevices) {
            if (device.getName().contains(ZICOX_PRINTER_NAME)) {
                connect2Device(device);
                return;
            }
        }

        callBack.connectFailed();
    }

    /**
     * 连接到指定的打印设备
     */
    private void connect2Device(BluetoothDevice device) {
        try {
            // Binds the SDK to the device. The next line opens the link through the static
            // PrinterInstance.mPrinter field, the same one the draw helpers, afterPrint and
            // closePrinter use.
            PrinterInstance.getPrinterInstance(device, null);
            PrinterInstance.mPrinter.openConnection();
            LogUtils.d(TAG, "device connected!");

            callBack.connectSuccess();
        } catch (Exception e) {
            e.printStackTrace();

            callBack.connectFailed();
        }
    }

    @Override
    public void beforePrint() {
    }

    @Override
    public void drawContent(ComPackage cp) throws Exception {
        PrinterInstance printerInstance = PrinterInstance.mPrinter;

        printerInstance.pageSetup(PrinterConstants.LablePaperType.Size_100mm, 750, 740);
        // 指定打印纸张的宽度
        printerInstance.setPaperWidth(750);

        // Model 0 means blank stock with everything drawn. Any other value means pre-printed
        // stock, where only fields, QR code and tick marks are added.
        if (printModel == 0) {
            printWithBlankPaper(cp, printerInstance);
        } else {
            printWithParparePaper(cp, printerInstance);
        }

    }

    /**
     * Fills fixed positions on pre-printed stock and cuts long free text with dealLongString, so a
     * 70-character hazard text keeps its first 60 characters, label included, plus "...". Hazard
     * boxes are then ticked from the feature list before the page is printed.
     */
    private void printWithParparePaper(ComPackage cp, PrinterInstance mPrinter) throws Exception {
        //主要成分
        drawText(15, 70, 400, 120, "主要成分：" + cp.getBasis());

        //名称
        drawText(15, 130, 400, 180, "化学名称：" + cp.getWasteName());

        //危废编码
        drawText(15, 190, "危废八位码：" + cp.getWasteCode());

        //危险情况
        drawText(15, 265, 400, 370, dealLongString(60, "危险情况：" + cp.getDangerousSituation()));
        //安全措施
        drawText(15, 395, 400, 480, dealLongString(60, "安全措施：" + cp.getAccidentPrevention()));

        //单位
        drawText(15, 515, 600, 535, dealLongString(24, "危废产生单位：" + cp.getEntName()));
        //地址
        drawText(15, 555, 600, 575, dealLongString(24, "地址：" + cp.getAddress()));
        //电话
        drawText(15, 595, "电话：" + cp.getContactsPhone() + "  联系人：" + cp.getContacts());
        //批次
        drawText(15, 635, 600, 675, "批次：" + cp.getBatchNumber());
        //时间
        String status = cp.getStatus();
        String text;
        // Any status other than exactly "prepare", including null or empty, prints the real
        // quantity and the simplified pack date. "prepare" leaves blank space for both to be
        // filled in by hand.
        if (TextUtils.isEmpty(status) || !status.equals("prepare")) {
            text = "";
            // A negative quantity leaves the quantity text empty. A quantity of 12.5 with unit kg
            // prints the label followed by 12.5kg, formatted by getFormatQuantity.
            if (cp.getQuantity() >= 0) {
                text = "数量：" + cp.getFormatQuantity() + cp.getUnit();
            }
            drawText(15, 715, "产生日期：" + HwDateUtils.getDateSimplified(cp.getPackTime()));
        } else {
            //prepare
            text = "";
            if (cp.getQuantity() >= 0) {
                text = "数量：            " + cp.getUnit();
            }
            drawText(15, 715, "产生日期：");
        }
        String cantonCode = cp.getCantonCode();
        if (!TextUtils.isEmpty(cantonCode) && cantonCode.startsWith(Constants.SHANG_HAI_CANTON_CODE)) {
            //行政区划编码以31开头时追加入库人
            text += "    入库人：" + cp.getOperatorName();
        }
        drawText(15, 675, text);

        //二维码标签
        mPrinter.drawQrCode(580, 575, cp.getBatchNumber(), PrinterConstants.PRotate.Rotate_0, 4, 0);

        if (cp.getFeatures() != null) {
            // Entries are not trimmed, so a name with surrounding spaces misses the exact-match
            // cases in getPositionByFeatureName and gets no tick.
            String[] features = cp.getFeatures().split(",");
            int[] position;
            for (String s : features) {
                position = getPositionByFeatureName(s);
                if (position != null) {
                    // Draws a tick whose corner sits 15 right of and 10 below the box point and
                    // whose tail ends 40 right of and 50 above it. For (530, 150) the strokes run
                    // from 530,150 to 545,160 and then to 570,100.
                    drawCheckLine(mPrinter, position[0], position[1], position[0] + 15, position[1] + 10, position[0] + 40, position[1] - 50);
                }
            }
        }
        mPrinter.sendBytesData("SETMAG 0 0".getBytes("GBK"));
        mPrinter.print(PrinterConstants.PRotate.Rotate_0, 1);
    }

    /**
     * Draws the whole label on blank stock and then prints it. Text goes in a left column from x
     * 18 to 465. The hazard heading, pictograms and QR code go in a right column from x 470. The
     * dashed frame is drawn last.
     */
    private void printWithBlankPaper(ComPackage cp, PrinterInstance mPrinter) throws Exception {
        //标题
        drawText(340, 0, "危险废物");
        drawText(570, 60, "危险类别");

        //主要成分
        drawText(18, 60, 465, 105, "主要成分：" + cp.getBasis());

        //名称
        drawText(18, 115, "化学名称：" + cp.getWasteName());

        //危废编码
        drawText(18, 165, "危废八位码：" + cp.getWasteCode());

        //危险情况
        drawText(18, 225, 465, 300, "危险情况：" + cp.getDangerousSituation());
        //安全措施
        drawText(18, 315, 465, 400, "安全措施：" + cp.getAccidentPrevention());

        //单位
        drawText(18, 415, 465, 460, "危废产生单位：" + cp.getEntName());
        //地址
        drawText(18, 470, 465, 515, "地址：" + cp.getAddress());
        //电话
        drawText(18, 545, "电话：" + cp.getContactsPhone() + "  联系人：" + cp.getContacts());
        //批次
        drawText(18, 595, 465, 615, "批次：" + cp.getBatchNumber());
        //时间
        String status = cp.getStatus();
        String text;
        // Same status rule as the pre-printed layout, except that "prepare" here uses the blank
        // quantity text even when the quantity is negative.
        if (TextUtils.isEmpty(status) || !status.equals("prepare")) {
            text = "";
            if (cp.getQuantity() >= 0) {
                text = "数量：" + cp.getFormatQuantity() + cp.getUnit();
            }
            drawText(18, 690, "产生日期：" + HwDateUtils.getDateSimplified(cp.getPackTime()));
        } else {
            //prepare
            text = "数量：            " + cp.getUnit();
            drawText(18, 690, "产生日期：");
        }
        String cantonCode = cp.getCantonCode();
        if (!TextUtils.isEmpty(cantonCode) && cantonCode.startsWith(Constants.SHANG_HAI_CANTON_CODE)) {
            //行政区划编码以31开头时追加入库人
            text += "    入库人：" + cp.getOperatorName();
        }
        drawText(18, 645, text);

        //二维码标签
        mPrinter.drawQrCode(495, 450, cp.getBatchNumber(), PrinterConstants.PRotate.Rotate_0, 5, 1);

        if (cp != null) {
            Bitmap bmp = getFeatureImageBP(cp.getFeatures());
            if (bmp != null) {
                int baseX = 470;
                int baseY = 100;
                int columnWidth = 330;
                // Centres the image in the 330-wide right column using integer division. A
                // 200-wide image gives 470 + 65 = 535, and an image wider than 330 starts left of
                // x 470.
                int posX = baseX + (columnWidth - bmp.getWidth()) / 2;
                mPrinter.drawGraphic(posX, baseY, bmp.getWidth(), bmp.getHeight(), bmp);
            }
        }

        drawLine(mPrinter);

        mPrinter.print(PrinterConstants.PRotate.Rotate_0, 1);
    }

    private void drawText(int x, int y, String text) {
        PrinterInstance.mPrinter.drawText(x, y, text, PrinterConstants.LableFontSize.Size_24, null, 0, 0, 0);
    }

    /**
     * Text placed in the box from (x, y) to (endX, endY), font size 24.
     */
    private void drawText(int x, int y, int endX, int endY, String text) {
        PrinterInstance.mPrinter.drawText(x, y, endX, endY, null, null, text, PrinterConstants.LableFontSize.Size_24, 0, 0, 0, 0, null);
    }

    /**
     * Horizontal dashed lines at y 40, 405 and 730 span the full width from 10 to 750, and those
     * at y 215 and 305 cover only the left column, up to 470. Vertical lines at x 10, 470 and 750
     * run from y 60 to 730.
     */
    private void drawLine(PrinterInstance lPrinter) {
        drawLine(lPrinter, 10, 750, 40);
        drawLine(lPrinter, 10, 750, 730);
        drawLine(lPrinter, 10, 470, 215);
        drawLine(lPrinter, 10, 470, 305);
        drawLine(lPrinter, 10, 750, 405);

        drawVerticalLine(lPrinter, 60, 730, 10);
        drawVerticalLine(lPrinter, 60, 730, 750);
        drawVerticalLine(lPrinter, 60, 730, 470);
    }

    private void drawLine(PrinterInstance lPrinter, int start, int end, int y) {
        // Starts a dash every DASH_PERIOD while the start is below end. From 10 to 750 that gives
        // 62 dashes, the last running from 742 to 748.
        for (int i = start; i < end; i += DASH_PERIOD) {
            lPrinter.drawLine(2, i, y, i + 6, y, true);
        }
    }

    private void drawVerticalLine(PrinterInstance lPrinter, int start, int end, int x) {
        for (int i = start; i < end; i += DASH_PERIOD) {
            lPrinter.drawLine(2, x, i, x, i + 6, true);
        }
    }

    public void drawCheckLine(PrinterInstance lPrinter, int x1, int y1, int x2, int y2, int x3, int y3) throws UnsupportedEncodingException {
        String label = "LINE " + x1 + " " + y1 + " " + x2 + " " + y2 + " 4\n" +
                "LINE " + x2 + " " + y2 + " " + x3 + " " + y3 + " 4\n";
        lPrinter.sendBytesData(label.getBytes("GBK"));
    }

    // 返回预印纸上对应危险特性勾选框的坐标 {x, y}
    private int[] getPositionByFeatureName(String featureName) {
        // Cases run in order and the first match wins. Most need an exact name, but FEATURE_NAME_D
        // and FEATURE_NAME_YS match as substrings, so FEATURE_NAME_YD maps to (690, 150) and
        // FEATURE_NAME_YR to (530, 255). Boxes lie in two columns, x 530 and 690, over rows y 150,
        // 255, 365 and 465. FEATURE_NAME_GR, FEATURE_NAME_FY and unknown names return null.
        int x, y;
        if (FEATURE_NAME_BZ.equals(featureName)) {
            x = 530;
            y = 150;
        } else if (featureName.contains(FEATURE_NAME_D)) {  //"\u6bd2"
            x = 690;
            y = 150;
        } else if (featureName.contains(FEATURE_NAME_YS)) {  //"\u6613\u71c3"
            x = 530;
            y = 255;
        } else if (FEATURE_NAME_YH.equals(featureName)) {
            x = 690;
            y = 255;
        } else if (FEATURE_NAME_ZR.equals(featureName)) {
            x = 530;
            y = 365;
        } else if (FEATURE_NAME_FS.equals(featureName)) {
            x = 690;
            y = 365;
        } else if (FEATURE_NAME_CJ.equals(featureName)) {
            x = 530;
            y = 465;
        } else if (FEATURE_NAME_SM.equals(featureName)) {
            x = 690;
            y = 465;
        } else { //不属于以上分类
            return null;
        }
        return new int[]{x, y};
    }

    @Override
    public void afterPrint() {
        //结束打印任务
        byte[] cmds = new byte[]{0x1F, 0x20, 0x03, 0x00, 0x04, 0x40, 0x01};
        // Skipped when no printer instance exists, for example before any connection was made.
        if (PrinterInstance.mPrinter != null) {
            PrinterInstance.mPrinter.sendBytesData(cmds);
        }
    }

}
