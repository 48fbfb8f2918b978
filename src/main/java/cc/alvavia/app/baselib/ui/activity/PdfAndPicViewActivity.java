/*
 * Downloads the file named by the "pdfUrl" extra and shows it: PDFs in the PDF viewer, jpg and png
 * files in a zoomable image view, with print and share actions on the downloaded copy. On start it
 * asks for storage write permission and then always begins a fresh download through
 * FileDisplayPresenter, with the app token added as a ticketId query parameter. The presenter
 * reports progress, success and errors through the FileDisplayView callbacks. Progress and success
 * updates are posted to a Handler created with the activity, so the view changes run on the main
 * thread. The downloaded path is kept in pdfPath, and print and share do nothing until it is set.
 */
package cc.alvavia.app.baselib.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.BaseApp;
import cc.alvavia.app.baselib.R;
import cc.alvavia.app.baselib.R2;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.baselib.mvp.presenter.FileDisplayPresenter;
import cc.alvavia.app.baselib.mvp.view.FileDisplayView;
import cc.alvavia.app.baselib.ui.dialog.PermissionsPopwindow;
import cc.alvavia.app.baselib.utils.AntiShakeUtils;
import cc.alvavia.app.baselib.utils.MyFileUtils;
import cc.alvavia.app.baselib.utils.PrintUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class PdfAndPicViewActivity extends BaseActivity<FileDisplayPresenter> implements FileDisplayView {
    @BindView(R2.id.pdfview)
    PDFView pdfView;
    @BindView(R2.id.btnRefresh)
    FloatingActionButton btnRefresh;
    @BindView(R2.id.txtProgress)
    TextView txtProgress;
    @BindView(R2.id.photoview)
    PhotoView photoview;

    /**
     * Read from the intent extra; refresh does nothing while it is empty.
     */
    private String pdfUrl;
    /**
     * Set only in onDownloadSuccess; print and share check it before acting.
     */
    private String pdfPath;
    private String[] mPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    /**
     * Created along with the activity on the main thread, so posted actions run there.
     */
    private Handler myHander = new Handler();

    @Override
    protected int getContentViewLayoutId() {
        return cc.alvavia.app.baselib.R.layout.activity_pdfview;
    }

    @OnClick(R2.id.btnRefresh)
    public void refresh() {
        // Passing true always starts a new download rather than reusing a cached file.
        if (!TextUtils.isEmpty(pdfUrl))
            downloadFile(true);
    }

    @OnClick(R2.id.btnPrint)
    public void print(View v) {
        if(AntiShakeUtils.isInvalidClick(v))
            return;
        if (!TextUtils.isEmpty(pdfPath)) {
            toPrintApp(pdfPath);
        }

    }

    @OnClick(R.id.btnShare)
    public void share(View v) {
        if(AntiShakeUtils.isInvalidClick(v))
            return;
        if (!TextUtils.isEmpty(pdfPath))
            toShare(pdfPath);
    }

    @Override
    protected void initViewAndEvent() {
        // Both permission paths run: the first asks the system directly for any missing
        // permission, and the second also shows an explanation popup, so both prompts can appear;
        // the download starts without waiting for either.
        initPermissions();
        requestPermissions();
        pdfUrl = getIntent().getStringExtra("pdfUrl");
        downloadFile(true);

    }

    private void initPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final List<String> permissionsList = new ArrayList<>();
            for (String permission : mPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionsList.add(permission);
                }
            }
            if (permissionsList.size() > 0) {
                // Only permissions not yet granted are requested; nothing is requested below API
                // 23 or when every permission is already granted.
                ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[permissionsList.size()]), 321);
            }
        }
    }

    /**
     * 申请储存权限
     *
     * @return true:已经有权限，不需要申请
     */
    private boolean requestPermissions() {
        // When the permission is missing, shows an explanation popup and returns false; choosing
        // to proceed makes EasyPermissions request it with code 1, and declining closes the
        // screen.
        if (!EasyPermissions.hasPermissions(this, mPermissions)) {
            //申请权限框
            PermissionsPopwindow popwindow = new PermissionsPopwindow(this);
            popwindow.setPopWinClickListener(granted -> {
                if (granted) {
                    // Request one permission
                    EasyPermissions.requestPermissions(this, "图片和PDF预览功能需使用文件写入权限", 1, mPermissions);
                } else {
                    PdfAndPicViewActivity.this.finish();
                }
            });
            popwindow.setMsgAndTitlte("该功能开启后将用于本地缓存，图片读取/保存和APP自动更新。如在系统授弹框中取消后再次使用相关功能，需要您自行设置权限使用。", "存储权限申请");
            popwindow.show();
            //没有所需权限
            return false;
        }
        //已经有所需权限，不需要申请
        return true;
    }

    private void downloadFile(boolean isRefresh) {
        // The folder name is appended directly to the app folder path, so that path must end with
        // a separator.
        File f = new File(MyFileUtils.getAppFolder(getApplicationContext()) + "fileView");
        if (!f.exists())
            f.mkdirs();
        // The name is the current time plus the URL's extension, e.g. a URL ending "report.pdf"
        // gives "fileView/1700000000000.pdf" in the app folder; that extension later decides how
        // showFile renders it.
        String fileName = f + "/" + System.currentTimeMillis() + '.' + FileUtils.getFileExtension(pdfUrl);
        File cacheFile = new File(fileName);
        if (cacheFile.exists() && !isRefresh) {
            txtProgress.setVisibility(View.GONE);
            showFile(cacheFile, FileUtils.getFileExtension(fileName));
        } else {
            Log.e("pdf", pdfUrl);
            // The presenter saves the response to fileName and reports back through showProgress,
            // onDownloadSuccess or onDownloadError.
            mvpPresenter.downloadFile(pdfUrl + "?ticketId=" + BaseApp.getInstance().getToken(), fileName);
        }
    }

    private void showFile(File cacheFile, String ext) {
        if (cacheFile == null || ext == null) {
            return;
        }
        // Extension matching ignores case; any type other than pdf, jpg or png leaves both views
        // unchanged.
        switch (ext.toLowerCase()) {
            case "pdf":
                // Vertical scrolling with double-tap zoom, starting on the first page with no gap
                // between pages.
                pdfView.fromFile(cacheFile)
                        .enableSwipe(true)
                        // allows to block changing pages using swipe
                        .swipeHorizontal(false)
                        .enableDoubletap(true)
                        .defaultPage(0)
                        .spacing(0)
                        .load();
                photoview.setVisibility(View.GONE);
                pdfView.setVisibility(View.VISIBLE);
                break;
            case "jpg":
            case "png":
                // decodeFile returns null for a file it cannot decode, which leaves the image view
                // blank.
                Bitmap bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
                photoview.setImageBitmap(bitmap);
                photoview.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    protected FileDisplayPresenter createPresenter() {
        return new FileDisplayPresenter();
    }

    @Override
    protected void initData() {
    }


    @Override
    public void showProgress(int progress) {
        // Posted through the handler so the view is touched on the main thread; the value is shown
        // as a whole percentage, e.g. 42 becomes "42%".
        myHander.post(() -> {
            txtProgress.setVisibility(View.VISIBLE);
            txtProgress.setText(progress + "%");
        });
    }

    @Override
    public void dismissProgress() {
        myHander.post(() -> txtProgress.setVisibility(View.GONE));
    }

    @Override
    public void onDownloadSuccess(String path) {
        // pdfPath is stored before display is attempted, so print and share can use the file even
        // if rendering fails.
        pdfPath = path;
        myHander.post(() -> {
            // Any error while rendering becomes a toast instead of propagating.
            try {
                showFile(new File(path), FileUtils.getFileExtension(path));
            } catch (Exception e) {
                ToastUtils.showShort("下载文件出错");
            }
        });

    }

    @Override
    public void onDownloadError(String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    public void toPrintApp(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            ToastUtils.showLong("文件无法打印");
        } else {
            //调用已安装的打印应用打开文件
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // Prefers the first printing app, falls back to the second, and with neither installed
            // leaves the intent open to any app that can view the data.
            if (PrintUtils.isSend2PrinterInstalled(BaseApp.getInstance())) {
                sendIntent.setPackage("com.dynamixsoftware.printershare");
            } else if (PrintUtils.isSendPrinterInstalled(BaseApp.getInstance())) {
                sendIntent.setPackage("com.dynamixsoftware.printershare.amazon");

            }
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final File file = new File(filePath);
            // Returns without any message if the downloaded file no longer exists.
            if (!file.exists()) {
                return;
            }
            // The URI authority is the package name plus ".fileProvider" and must match the
            // provider declared for the app; the MIME type is fixed to application/pdf whatever
            // the file's extension.
            sendIntent.setDataAndType(FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileProvider", file), "application/pdf");
            sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(sendIntent);
        }
    }

    private void toShare(String destPath) {
        File file = new File(destPath);
        if (!file.exists()) {
            ToastUtils.showShort("要分享文件不存在");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // 设置发送文件的uri
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileProvider", file));
        // Grants the receiving app read access to the content URI for the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        //设置类型
        intent.setType("*/*");

        // With the wildcard type, any app that accepts a shared stream can be picked as the
        // target.
        startActivity(intent);
    }


}
