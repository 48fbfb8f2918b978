package cc.alvavia.app.saas.main.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cc.alvavia.app.saas.R;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alvavia.hardware.print.PrinterFactory;
import com.alvavia.hardware.print.entity.ComPackage;
import com.alvavia.hardware.print.protocol.PrintCallBackAction;
import com.alvavia.hardware.print.protocol.PrintProtocol;
import com.alvavia.hardware.setting.entity.DeviceSetting;

import java.util.ArrayList;

/**
 * Prints the batch of ComPackage items passed in the intent. It returns RESULT_OK after the last
 * item is printed. It returns -3 on an empty batch, a connect failure, a protocol error or a
 * two-minute timeout.
 */
public class PrintActivity extends AppCompatActivity implements PrintCallBackAction {
    private PrintProtocol printProtocol;
    private final String TAG = "PRINT";
    private ArrayList<ComPackage> printPackages = new ArrayList<>();
    private Handler myHandler = new Handler();
    private boolean isFinish = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        initViewAndEvent();
        initData();

        // Watchdog for 2 * 60 * 1000 = 120000 ms. If the activity is still alive by then, it
        // reports -3. onDestroy sets isFinish, so the runnable does nothing once the activity is
        // gone, and onPrintSuccess removes it once the whole batch has printed.
        myHandler.postDelayed(() -> {
            if (!isFinish) {
                setResult(-3, new Intent());
                finish();
            }
        }, 2 * 60 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isFinish = true;
        // Every way out, failures and the watchdog included, leaves the printer closed.
        if (printProtocol != null) {
            printProtocol.closePrinter();
        }
    }

    protected void initViewAndEvent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            }
        }
    }

    protected void initData() {

        // The extra must hold an ArrayList<ComPackage>; this cast is unchecked.
        printPackages = (ArrayList<ComPackage>) getIntent().getSerializableExtra("INTENT_PRINT_BATCH_INFO");
        // A null or empty batch ends here with -3, before initBtPrinter, so printProtocol is never
        // created on this path.
        if (printPackages == null || printPackages.size() == 0) {
            setResult(-3, new Intent());
            finish();
            ToastUtils.showShort("打印异常");
            return;
        }
        initBtPrinter();
    }

    @Override
    public void connectSuccess() {
        if (printPackages == null){
            return;
        }
        // Printing runs off the UI thread. Every package gets its own beforePrint, print and
        // afterPrint, in list order.
        new Thread(() -> {
            for (ComPackage cp : printPackages) {
                printProtocol.beforePrint();
                printProtocol.print(cp);
                printProtocol.afterPrint();
            }
        }).start();
    }

    private void initBtPrinter() {
        printProtocol = PrinterFactory.getPrintProtocol(DeviceSetting.getInstance().getPrinterType(), this);

        // Pairing runs in the background. The outcome arrives through connectSuccess or
        // connectFailed.
        new Thread(() -> printProtocol.pairBtDevice()).start();

    }

    @Override
    public void onPrintSuccess(int printedCount, ComPackage cp) {
        if (printPackages == null){
            return;
        }
        runOnUiThread(() -> {
            // The batch counts as done once printedCount reaches the list size. Closing waits 4000 ms
            // per package, e.g. 3 packages gives 12000 ms, before closing the printer and
            // reporting RESULT_OK. The watchdog is dropped first, as a big batch's wait outlasts it.
            if (printedCount >= printPackages.size()) {
                myHandler.removeCallbacksAndMessages(null);
                myHandler.postDelayed(() -> {
                    printProtocol.closePrinter();
                    setResult(RESULT_OK, new Intent());
                    finish();
                }, 4000 * printPackages.size());
            }

        });
    }

    @Override
    public void connectFailed() {
        error("打印机连接失败");
    }

    @Override
    public void error(String errorMsg) {
        // Both failure paths finish with -3 on the UI thread. An empty message skips the toast but
        // still finishes.
        runOnUiThread(() -> {
            if (!StringUtils.isEmpty(errorMsg)) {
                ToastUtils.showLong(errorMsg);
            }
            setResult(-3, new Intent());
            finish();
        });
    }
}
