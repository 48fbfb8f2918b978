/*
 * Application subclass that configures Baidu statistics before the base class setup runs,
 * initializes ZxingLibrary, and copies the assets image folder into the app folder. It holds back
 * the location, Umeng and JPush SDKs until the user has agreed to the privacy policy. Agreement is
 * read from a stored flag at launch and checked again on each successful PrivacyEvent, which
 * EventBus delivers on the main thread.
 */
package cc.alvavia.app.saas;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.model.entity.event.PrivacyEvent;
import cc.alvavia.app.baselib.utils.MyStringUtils;

import cn.jpush.android.api.JPushInterface;

import com.baidu.location.LocationClient;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.alvavia.hardware.print.utils.MediaUtil;
import com.alvavia.hardware.scan.zxing.core.ZxingLibrary;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyApp extends BaseApp {

    @Override
    public void onCreate() {
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        super.onCreate();
        ZxingLibrary.initDisplayOpinion(this);
        // 标签打印的危险特性图标（BasePrinter 从应用目录的 image/ 读取）
        String pictograms = MediaUtil.getAppFolder(this) + "image";
        // The copy runs only when the target folder is missing, so an existing folder is left as
        // it is.
        if (!FileUtils.isFileExists(pictograms)) {
            ResourceUtils.copyFileFromAssets("image", pictograms);
        }
        initAgreePrivac();
        StatService.setAuthorizedState(this, false);
        // Registration comes last, so PrivacyEvents posted before onCreate finishes aren't
        // received here.
        EventBus.getDefault().register(this);
    }

    private void initAgreePrivac() {
        // Returns early unless SP_IS_AGREE_PRIVAC in the SP_LOAD_NAME store is true, so that flag
        // must be saved before a PrivacyEvent is posted, or the handler does nothing.
        if (!SPUtils.getInstance("SP_LOAD_NAME").getBoolean("SP_IS_AGREE_PRIVAC", false)) return;

        LocationClient.setAgreePrivacy(true);

        if (!StringUtils.isEmpty("YOUR_UMENG_APP_KEY") && !StringUtils.isEmpty(BuildConfig.FLAVOR)) {
            UMConfigure.init(getInstance(),
                    "YOUR_UMENG_APP_KEY", BuildConfig.FLAVOR,
                    UMConfigure.DEVICE_TYPE_PHONE, null);
        }

        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        if (!StringUtils.isEmpty(MyStringUtils.getManifestPlaceholder("JPUSH_APPKEY"))) {
            JPushInterface.init(this);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // 隐私政策同意监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPrivacyEvent(PrivacyEvent event) {
        if (event.isSuccess()) {
            initAgreePrivac();
        }
    }
}
