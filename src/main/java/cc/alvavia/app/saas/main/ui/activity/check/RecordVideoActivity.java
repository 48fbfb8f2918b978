/*
 * Shows a full-screen camera that either takes one photo or records one video, depending on the
 * INTENT_FEATURES extra. It hands the file path back to the caller under the extra "path" with
 * RESULT_OK. initViewAndEvent first shows a permission popup if camera or storage access is
 * missing, then reads the mode, registers the camera callbacks and configures the view. A captured
 * photo is scaled, compressed, stamped and written to external storage; a recorded video's path is
 * passed back as given. onResume and onPause reach the camera view through a main-thread Handler.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.base.BasePresenter;
import cc.alvavia.app.baselib.ui.dialog.PermissionsPopwindow;
import cc.alvavia.app.baselib.utils.DateUtil;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.utils.StatusBarUtils;
import cc.alvavia.app.saas.utils.SystemBarUtils;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cjt2325.cameralibrary.JCameraView;
import com.cjt2325.cameralibrary.listener.ClickListener;
import com.cjt2325.cameralibrary.listener.ErrorListener;
import com.cjt2325.cameralibrary.listener.JCameraListener;

import pub.devrel.easypermissions.EasyPermissions;

public class RecordVideoActivity extends BaseActivity {

  @BindView(R.id.jcv_video)
  JCameraView mJcvVideo;

  private String[] mPermissions = {
      Manifest.permission.CAMERA,
      Manifest.permission.WRITE_EXTERNAL_STORAGE,
  };
  /**
   * Holds the INTENT_FEATURES extra. "photo" selects capture-only mode, and any other value,
   * including null, selects record-only mode.
   */
  private String features;
  /**
   * Created on the main thread, so posts run on the main looper at a later pass of its queue.
   */
  private Handler myHandler = new Handler();

  @Override
  protected boolean isNeedTitleBar() {
    return false;
  }

  @Override
  protected void initViewAndEvent() {
    // Does not block the rest of setup. Its return value is ignored, so the camera is configured
    // even while the popup is showing.
    requestPermissions();
    StatusBarUtils.initDarkThemeStatusBar(this);
    SystemBarUtils.setShadowStatusBar(this);
    features = getIntent().getStringExtra("INTENT_FEATURES");
    initListener();
    init();
  }

  @Override
  protected BasePresenter createPresenter() {
    return new BasePresenter();
  }

  @Override
  protected int getContentViewLayoutId() {
    return R.layout.activity_record_video;
  }

  @Override
  protected void initData() {
  }

  @Override
  protected void onResume() {
    // Posting rather than calling directly lets super.onResume return before the camera resumes. A
    // camera exception is printed, not rethrown.
    myHandler.post(() -> {
      if (mJcvVideo != null) {
        try {
          mJcvVideo.onResume();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    super.onResume();
  }

  /**
   * Returns true at once if both permissions are held. Otherwise it shows the popup and returns
   * false straight away. Agreeing in the popup starts the system request with request code 1;
   * declining finishes the activity.
   */
  private boolean requestPermissions() {
    if (!EasyPermissions.hasPermissions(this, mPermissions)) {
      PermissionsPopwindow permissionsPopwindow = new PermissionsPopwindow(this);
      permissionsPopwindow.setPopWinClickListener(status -> {
        if (status) {
          EasyPermissions.requestPermissions(this,
              "图片选择功能需使用文件写入权限和摄像头权限", 1,
              new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        } else {
          finish();
        }
      });
      permissionsPopwindow.setMsgAndTitlte("相机权限：该功能开启后将用于二维码识别，巡检拍照和录像。\n"
              + "存储权限：该功能开启后将用于本地缓存，图片读取/保存。\n"
              + "如在系统授弹框中取消后再次使用相关功能，需要您自行设置权限使用。",
          "权限申请");
      permissionsPopwindow.show();
      return false;
    }
    return true;
  }

  @Override
  protected void onPause() {
    myHandler.post(() -> {
      if (mJcvVideo != null) {
        try {
          mJcvVideo.onPause();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
    super.onPause();
  }

  private void initListener() {
    // Camera and audio errors are only logged. The screen stays open and no result is set.
    mJcvVideo.setErrorLisenter(new ErrorListener() {
      @Override
      public void onError() {
        //打开Camera失败回调
        Log.i("CJT", "open camera error");
      }

      @Override
      public void AudioPermissionError() {
        Log.i("CJT", "AudioPermissionError");
      }
    });
    //JCameraView监听
    mJcvVideo.setJCameraLisenter(new JCameraListener() {
      // The millisecond timestamp keeps each capture from overwriting the last. The path goes into
      // the result only when compressAndSave has written the file; otherwise the result stays
      // RESULT_CANCELED.
      @Override
      public void captureSuccess(Bitmap bitmap) {
        //获取图片bitmap
        String path = Environment.getExternalStorageDirectory()
            + "/alvavia/camera/erpAPP" + System.currentTimeMillis() + ".jpg";
        //图片压缩
        if (!compressAndSave(bitmap, path)) {
          Toast.makeText(RecordVideoActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
          finish();
          return;
        }
        Intent intent = new Intent();
        intent.putExtra("path", path);
        setResult(RESULT_OK, intent);
        finish();
      }

      @Override
      public void recordSuccess(String url, Bitmap firstFrame) {
        //获取视频路径
        Log.e("url --- CJT", url);
        Intent intent = new Intent();
        intent.putExtra("path", url);
        setResult(RESULT_OK, intent);
        finish();
      }
    });
    //左边按钮监听
    mJcvVideo.setLeftClickListener(new ClickListener() {
      @Override
      public void onClick() {
        finish();
      }
    });
    //右边按钮监听
    mJcvVideo.setRightClickListener(new ClickListener() {
      @Override
      public void onClick() {
        Toast.makeText(RecordVideoActivity.this, "Right", Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Scales both sides to 60%, so 1000x2000 becomes 600x1200, then re-encodes to at most 60 * 1024
   * = 61440 bytes. Returns whether the file was written; any exception is printed and gives false.
   */
  private boolean compressAndSave(Bitmap bitmap, String path) {
    try {
      //压缩
      Bitmap scaleBitmap = ImageUtils.compressByScale(bitmap, 0.6f, 0.6f);
      Bitmap pathBitmap = ImageUtils.bytes2Bitmap(ImageUtils.compressByQuality
          (scaleBitmap, 60 * 1024L));
      // Only images taller than 100 pixels get a watermark. The text is drawn in white at x 20, y
      // 100, so on a shorter image that y would fall at or below the bottom edge.
      if (pathBitmap.getHeight() > 100) {
        // If no user name is stored, the stamp is just the timestamp followed by two spaces.
        String userName = SPUtils.getInstance().getString("cc.alvavia.erp.solidwaste.USER_NAME", "");
        pathBitmap = ImageUtils.addTextWatermark(pathBitmap, DateUtil.todayYyyyMmDdHhMmSs() + "  " + userName, (int)
            getResources().getDimension(R.dimen.sp_8), getResources().getColor(R.color.colorWhite), 20f, 100f);
      }
      // The boolean returned here decides whether captureSuccess returns the path or cancels.
      return ImageUtils.save(pathBitmap, path, Bitmap.CompressFormat.JPEG);
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  private void init() {
    View decorView = getWindow().getDecorView();
    // From KITKAT on, immersive sticky mode hides both the status bar and the navigation bar, and
    // a swipe brings them back only briefly. Earlier versions hide only the status bar.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
          | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
          | View.SYSTEM_UI_FLAG_FULLSCREEN
          | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
          | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
      decorView.setSystemUiVisibility(options);
    } else {
      decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
    // Recorded videos go to a folder under external storage named after the package. Photos use
    // their own path, built in captureSuccess.
    mJcvVideo.setSaveVideoPath(Environment.getExternalStorageDirectory()
        + "/" + getPackageName() + "/nim/cache");//视频保存路径
    if ("photo".equals(features)) {
      // capture-only mode
      mJcvVideo.setFeatures(JCameraView.BUTTON_STATE_ONLY_CAPTURE);
      mJcvVideo.setTip("点击拍照");
    } else {
      // record-only mode
      mJcvVideo.setFeatures(JCameraView.BUTTON_STATE_ONLY_RECORDER);
      mJcvVideo.setMediaQuality(1200000);
      mJcvVideo.setTip("长按拍摄，松开结束");
    }
  }
}
