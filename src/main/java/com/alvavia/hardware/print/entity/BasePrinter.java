/*
 * Base PrintProtocol implementation for the printer drivers. Most protocol methods are empty;
 * print runs drawContent and reports the result to the callback, and closePrinter closes the
 * shared PrinterInstance.mPrinter connection and drops the callback. It also holds the hazard
 * feature names, builds one combined pictogram bitmap from a comma-separated feature string using
 * image files under the app folder, and truncates long label text. callBack, printModel and
 * mContext are protected fields for subclasses to set, and mContext supplies the folder for
 * pictogram paths.
 */
package com.alvavia.hardware.print.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.printer.sdk.PrinterInstance;
import com.alvavia.hardware.print.protocol.PrintCallBackAction;
import com.alvavia.hardware.print.protocol.PrintProtocol;
import com.alvavia.hardware.print.utils.MediaUtil;
import com.alvavia.hardware.utils.HwImageUtils;

public class BasePrinter implements PrintProtocol {
    public final String TAG = "SpritPrinter";
    public static final String FEATURE_NAME_ZR = "助燃";
    public static final String FEATURE_NAME_YH = "有害";
    public static final String FEATURE_NAME_FS = "腐蚀性";
    public static final String FEATURE_NAME_BZ = "爆炸性";
    public static final String FEATURE_NAME_YR = "易燃性";
    public static final String FEATURE_NAME_YD = "毒性";
    public static final String FEATURE_NAME_FY = "反应性";
    public static final String FEATURE_NAME_GR = "感染性";
    public static final String FEATURE_NAME_CJ = "刺激性";
    public static final String FEATURE_NAME_SM = "石棉";

    /**
     * Typed as CharSequence and used with String.contains, so they match any name containing them,
     * not only exact names.
     */
    public static final CharSequence FEATURE_NAME_YS = "易燃";
    public static final CharSequence FEATURE_NAME_D = "毒";

    protected Context mContext;
    protected PrintCallBackAction callBack;
    protected int printModel;
    /**
     * Running total of successful prints for this instance; nothing here resets it.
     */
    protected int printSuccessFileCount = 0;

    /**
     * Feature counts that have a pictogram layout. Five or more matched names reach no branch, and
     * getFeatureImageBP returns null.
     */
    private int COUNT_1 = 1;
    private int COUNT_2 = 2;
    private int COUNT_3 = 3;
    private int COUNT_4 = 4;

    @Override
    public void pairBtDevice() {

    }

    @Override
    public void beforePrint() {

    }

    @Override
    public void afterPrint() {

    }

    @Override
    public void print(ComPackage comPackage) {
        // A failed draw does not raise the count; the callback, if still set, gets an error.
        try {
            drawContent(comPackage);
            // Pre-incremented, so the first success reports 1 and the tenth reports 10.
            callBack.onPrintSuccess(++printSuccessFileCount, comPackage);
        } catch (Exception e) {
            e.printStackTrace();
            // Read once, as closePrinter may clear it from another thread.
            PrintCallBackAction action = callBack;
            if (action != null) {
                action.error("打印异常");
            }
        }

    }

    /**
     * Does nothing here, so on a subclass that does not override it, print reports success without
     * sending anything.
     */
    public void drawContent(ComPackage comPackage) throws Exception {

    }

    @Override
    public void sendCmd(byte[] cmd) {

    }

    @Override
    public void sendCmd(String cmd) {

    }

    @Override
    public void printLabel(int cpage, int bulk) {

    }

    @Override
    public void closePrinter() {
        if (PrinterInstance.mPrinter != null) {
            PrinterInstance.mPrinter.closeConnection();
        }
        // Cleared after closing. A later print that draws without error then throws at
        // onPrintSuccess; the exception is caught, and with no callback left nothing is reported.
        callBack = null;
    }

    @Override
    public void sendLargeCmd(byte[] cmd) {

    }

    @Override
    public void printPDF(String pdf) {

    }

    /**
     * Returns null for null or empty input, or for input with no known name. Known names come back
     * in knownFeatures order, not input order. One image goes through dealBitmap, two are joined
     * with addBitmapHorizontal, three join that pair and the third with addBitmapVertical, and
     * four join two pairs with addBitmapVertical. Inputs and intermediate bitmaps are recycled
     * once merged, so only the returned bitmap stays usable.
     */
    protected Bitmap getFeatureImageBP(String features) {
        if (TextUtils.isEmpty(features)) return null;

        String specialFeatures = filterOtherFeatures(features);
        if (TextUtils.isEmpty(specialFeatures)) {
            return null;
        }
        String[] featureNames = specialFeatures.split(",");

        if (featureNames.length == 0) return null;

        Bitmap bmp = null;
        if (featureNames.length == COUNT_1) {
            //一张
            bmp = HwImageUtils.dealBitmap(BitmapFactory.decodeFile(getPathByFeatureName(featureNames[0])));
        } else if (featureNames.length == COUNT_2) {
            //横向两张
            Bitmap b1 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[0]));
            Bitmap b2 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[1]));
            bmp = HwImageUtils.addBitmapHorizontal(b1, b2);
            b1.recycle();
            b2.recycle();
        } else if (featureNames.length == COUNT_3) {

            Bitmap b1 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[0]));
            Bitmap b2 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[1]));
            Bitmap b3 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[2]));

            Bitmap tempBmp = HwImageUtils.addBitmapHorizontal(b1, b2);
            b1.recycle();
            b2.recycle();

            // 横向两张，再纵向拼接第三张
            bmp = HwImageUtils.addBitmapVertical(tempBmp, b3);

            tempBmp.recycle();
            b3.recycle();

        } else if (featureNames.length == COUNT_4) {
            Bitmap b1 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[0]));
            Bitmap b2 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[1]));
            Bitmap b3 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[2]));
            Bitmap b4 = BitmapFactory.decodeFile(getPathByFeatureName(featureNames[3]));

            Bitmap topRow = HwImageUtils.addBitmapHorizontal(b1, b2);
            b1.recycle();
            b2.recycle();

            Bitmap bottomRow = HwImageUtils.addBitmapHorizontal(b3, b4);
            b3.recycle();
            b4.recycle();

            bmp = HwImageUtils.addBitmapVertical(topRow, bottomRow);
            topRow.recycle();
            bottomRow.recycle();
        }

        return bmp;
    }

    /**
     * Exact match only; unknown names return null. Each of the ten names filterOtherFeatures can
     * return has a file here; for example, FEATURE_NAME_FS gives the app folder path followed by
     * image/corrosive.png.
     */
    private String getPathByFeatureName(String featureName) {
        String filename;

        if (FEATURE_NAME_FS.equals(featureName)) { //"\u8150\u8680\u6027"
            filename = "corrosive.png";
        } else if (FEATURE_NAME_SM.equals(featureName)) { //"\u77f3\u68c9"
            filename = "asbestos.png";
        } else if (FEATURE_NAME_BZ.equals(featureName)) { //"\u7206\u70b8\u6027"
            filename = "blast.png";
        } else if (FEATURE_NAME_YR.equals(featureName)) { //"\u6613\u71c3\u6027"
            filename = "easyburn.png";
        } else if (FEATURE_NAME_YH.equals(featureName)) { //"\u6709\u5bb3"
            filename = "harmful.png";
        } else if (FEATURE_NAME_YD.equals(featureName)) { //"\u6bd2\u6027"
            filename = "havepoison.png";
        } else if (FEATURE_NAME_ZR.equals(featureName)) { //"\u52a9\u71c3"
            filename = "helpburn.png";
        } else if (FEATURE_NAME_CJ.equals(featureName)) { //"\u523a\u6fc0\u6027"
            filename = "thrill.png";
        } else if (FEATURE_NAME_GR.equals(featureName)) { //"\u611f\u67d3\u6027"
            filename = "infectivity.png";
        } else if (FEATURE_NAME_FY.equals(featureName)) { //"\u53cd\u5e94\u6027"
            filename = "reactivity.png";
        } else {
            return null;
        }

        return MediaUtil.getAppFolder(mContext) + "image/" + filename;
    }

    /**
     * Checks the whole string for each known name as a substring, so separators, order, duplicates
     * and unknown entries do not matter. Input listing FEATURE_NAME_YD, FEATURE_NAME_FS and
     * FEATURE_NAME_YD again yields the FS name, a comma, then the YD name. Returns null when no
     * known name is found.
     */
    private String filterOtherFeatures(String features) {
        StringBuilder found = new StringBuilder();
        String[] knownFeatures = {FEATURE_NAME_FS, FEATURE_NAME_SM, FEATURE_NAME_BZ,
                FEATURE_NAME_YR, FEATURE_NAME_YH, FEATURE_NAME_YD, FEATURE_NAME_ZR, FEATURE_NAME_CJ,
                FEATURE_NAME_GR, FEATURE_NAME_FY};
        for (String s : knownFeatures) {
            if (features.contains(s)) {
                found.append("," + s);
            }
        }
        String foundText = found.toString();

        // Drops the leading comma that each append adds.
        return foundText.length() > 0 ? foundText.substring(1) : null;
    }

    /**
     * 超出长度时截断并追加省略号
     */
    protected String dealLongString(int length, String orgStr) {
        // Null or empty input gives "". The limit counts characters, so with length 24 a
        // 30-character string becomes its first 24 characters plus "...", 27 in all, while a
        // 24-character string is kept whole.
        if (TextUtils.isEmpty(orgStr)) {
            return "";
        }

        return orgStr.length() > length ? (orgStr.substring(0, length) + "...") : orgStr;
    }

}
