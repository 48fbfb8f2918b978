/*
 * Shows a week strip of seven day cells above a list of exception entries, and lets the user open
 * an entry, attach up to three camera photos and submit a handling opinion. The list comes from
 * the presenter's queryExceptionRejectInfo, and every result arrives through the
 * ExceptionRejectView callbacks, which dismiss loadingDialog. The day cells, their date strings
 * (days) and their display texts (dateHides) are kept in index-aligned lists, Sunday at 0.
 * exceptionId is set when an entry's view is clicked and is then used for photo upload, handling
 * and the detail screen. Photos go through permission check, camera capture, upload and then a
 * thumbnail in the dialog's contentLyt, with imgBeans mirroring those thumbnails by position.
 */
package cc.alvavia.app.saas.main.ui.activity.check;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.alvavia.app.baselib.model.net.BaseResponseEntity;
import cc.alvavia.app.baselib.mvp.base.BaseActivity;
import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.entity.response.ExceptionListResponse;
import cc.alvavia.app.saas.main.model.entity.response.FileUploadResponse;
import cc.alvavia.app.saas.main.mvp.presenter.ExceptionRejectPresenter;
import cc.alvavia.app.saas.main.mvp.view.ExceptionRejectView;
import cc.alvavia.app.saas.main.ui.adapter.exception.ExceptionRejectAdapter;
import cc.alvavia.app.saas.utils.DateUtils;
import cc.alvavia.app.saas.utils.RoundTransform;
import cc.alvavia.app.saas.utils.StatusBarUtils;
import cc.alvavia.app.saas.utils.SystemBarUtils;
import cc.alvavia.app.saas.widget.dialog.LoadingDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Description : 打回
 */

public class ExceptionRejectActivity extends BaseActivity<ExceptionRejectPresenter> implements
        ExceptionRejectView, DatePickerDialog.OnDateSetListener {

    /**
     * Seven day cells of the week strip; initDateView copies them, and the week-name, date and
     * arrow views below, into lists indexed Sunday = 0 through Saturday = 6.
     */
    @BindView(R.id.saturdayLyt)
    RelativeLayout saturdayLyt;
    @BindView(R.id.fridayLyt)
    RelativeLayout fridayLyt;
    @BindView(R.id.thursdayLyt)
    RelativeLayout thursdayLyt;
    @BindView(R.id.wednesdayLyt)
    RelativeLayout wednesdayLyt;
    @BindView(R.id.tuesdayLyt)
    RelativeLayout tuesdayLyt;
    @BindView(R.id.mondayLyt)
    RelativeLayout mondayLyt;
    @BindView(R.id.sundayLyt)
    RelativeLayout sundayLyt;
    @BindView(R.id.saturdayTv)
    TextView saturdayTv;
    @BindView(R.id.fridayTv)
    TextView fridayTv;
    @BindView(R.id.thursdayTv)
    TextView thursdayTv;
    @BindView(R.id.wednesdayTv)
    TextView wednesdayTv;
    @BindView(R.id.tuesdayTv)
    TextView tuesdayTv;
    @BindView(R.id.mondayTv)
    TextView mondayTv;
    @BindView(R.id.sunDayTv)
    TextView sunDayTv;
    @BindView(R.id.sunDayDateTv)
    TextView sunDayDateTv;
    @BindView(R.id.saturdayDateTv)
    TextView saturdayDateTv;
    @BindView(R.id.fridayDateTv)
    TextView fridayDateTv;
    @BindView(R.id.thursdayDateTv)
    TextView thursdayDateTv;
    @BindView(R.id.wednesdayDateTv)
    TextView wednesdayDateTv;
    @BindView(R.id.tuesdayDateTv)
    TextView tuesdayDateTv;
    @BindView(R.id.mondayDateTv)
    TextView mondayDateTv;
    @BindView(R.id.sunDayArrowIv)
    ImageView sunDayArrowIv;
    @BindView(R.id.mondayArrowIv)
    ImageView mondayArrowIv;
    @BindView(R.id.tuesdayArrowIv)
    ImageView tuesdayArrowIv;
    @BindView(R.id.wednesdayArrowIv)
    ImageView wednesdayArrowIv;
    @BindView(R.id.thursdayArrowIv)
    ImageView thursdayArrowIv;
    @BindView(R.id.fridayArrowIv)
    ImageView fridayArrowIv;
    @BindView(R.id.saturdayArrowIv)
    ImageView saturdayArrowIv;
    /**
     * Dimmed to 20% opacity in initViewAndEvent.
     */
    @BindView(R.id.div)
    View div;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Both pull-to-refresh and load-more are switched off in initViewAndEvent, so the listener set
     * in initRefreshLayoutEvent does not fire from a user pull.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Built once with today's date and reused on every showCalendar call.
     */
    private DatePickerDialog datePickerDialog;

    /**
     * Compared by equals against the strings in days, so it must be in the same format that
     * DateUtils.getCustomDayToDays returns.
     */
    private String pickedDate = "";
    /**
     * Today's date, fixed when the screen starts; the cell whose date equals it shows "今日" instead
     * of its date text.
     */
    private String currentDate = "";

    /**
     * These six lists share indexes: entry i of each belongs to the same weekday cell, so they
     * must always be filled and reordered together.
     */
    private List<RelativeLayout> dayLyt = new ArrayList<>();
    private List<TextView> weekTv = new ArrayList<>();
    private List<TextView> dateTv = new ArrayList<>();
    private List<ImageView> arrowIv = new ArrayList<>();
    /**
     * The seven date strings of the shown week, replaced whole by pickedDateRefresh.
     */
    private List<String> days = new ArrayList<>();
    /**
     * Text from DateUtils.formatDate for each entry of days, shown only on the picked cell.
     */
    private List<String> dateHides = new ArrayList<>();

    private ExceptionRejectAdapter exceptionRejectAdapter;

    /**
     * Used both as the permission request code and as the camera request code;
     * onRequestPermissionsResult and onActivityResult each handle it separately.
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * Path of the file the camera writes into; onActivityResult passes it to uploadImg after a
     * successful capture.
     */
    private String filePath = "";
    /**
     * Same file as filePath, as a URI; showImage decodes the thumbnail from it, so it must still
     * point at the last capture when uploadSuccess arrives.
     */
    private Uri imageUri;
    /**
     * Uploaded photos in the order they were added; position i matches child i of contentLyt, and
     * the add-photo click caps it at three.
     */
    private List<FileUploadResponse> imgBeans = new ArrayList<>();

    /**
     * Created by show(); handleExceptionStatus dismisses it, so show() must have run before a
     * handling result comes back.
     */
    private Dialog dialog;
    /**
     * Photo row inside the dialog; null until show() has run, and replaced by each later call.
     */
    private LinearLayout contentLyt;
    private LoadingDialog loadingDialog;

    /**
     * Id of the photo whose deletion is pending; set by the delete click and read by delImgStatus
     * to pick the entry to drop.
     */
    private String fileId;

    /**
     * Set by reDoOnclick from the clicked item's tag and used for upload, handling and the detail
     * screen.
     */
    private String exceptionId;
    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_exception_reject;
    }

    @Override
    protected boolean isNeedTitleBar() {
        // The layout carries its own back (backIv) and calendar (riliIv) icons, so the base title
        // bar is turned off.
        return false;
    }

    @Override
    protected void initViewAndEvent() {
        StatusBarUtils.initDarkThemeStatusBar(this);
        SystemBarUtils.setShadowStatusBar(this);

        div.setAlpha(0.2f);

        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, which is what the picker takes, so it is passed unchanged.
        datePickerDialog = DatePickerDialog.newInstance(this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                false);

        // initData shows this dialog, so it has to be created here first.
        loadingDialog = new LoadingDialog(this);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        // Order matters: initCurrentTime sets pickedDate, and initDateView fills the view lists
        // that refreshDateView indexes inside pickedDateRefresh.
        initCurrentTime();
        initDateView();
        pickedDateRefresh();

        initRefreshLayoutEvent();
        // The adapter is created last, and every later reload clears it through setExceptionList.
        initAdapter();
    }

    @Override
    protected void initData() {
        // The spinner stays up until onLoadSuccess or onError dismisses it.
        loadingDialog.show();
        mvpPresenter.queryExceptionRejectInfo();
    }

    @Override
    protected ExceptionRejectPresenter createPresenter() {
        return new ExceptionRejectPresenter();
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog,
                          int year,
                          int month,
                          int day) {
        // The picker's month is zero-based, hence +1; the string is unpadded, so a month index of
        // 0 with day 5 gives year-1-5.
        String dateStr = year + "-" + (month + 1) + "-" + day;

        // The round trip through DateUtils turns the unpadded string into the format that days
        // uses, so refreshDateView's equals check can match it.
        pickedDate = DateUtils.DateToString(DateUtils.StringToDate(dateStr));

        // Only the strip is redrawn here; the list is not reloaded.
        pickedDateRefresh();
    }

    @OnClick({
            R.id.sundayLyt,
            R.id.mondayLyt,
            R.id.tuesdayLyt,
            R.id.wednesdayLyt,
            R.id.thursdayLyt,
            R.id.fridayLyt,
            R.id.saturdayLyt
    })
    public void weekViewClick(View view) {
        // Index of the tapped cell; the case order matches the Sunday-first order of initDateView,
        // and pickedDate becomes that cell's date.
        int tag = 0;

        switch (view.getId()) {
            case R.id.sundayLyt:
                pickedDate = days.get(0);
                tag = 0;
                break;
            case R.id.mondayLyt:
                pickedDate = days.get(1);
                tag = 1;
                break;
            case R.id.tuesdayLyt:
                pickedDate = days.get(2);
                tag = 2;
                break;
            case R.id.wednesdayLyt:
                pickedDate = days.get(3);
                tag = 3;
                break;
            case R.id.thursdayLyt:
                pickedDate = days.get(4);
                tag = 4;
                break;
            case R.id.fridayLyt:
                pickedDate = days.get(5);
                tag = 5;
                break;
            case R.id.saturdayLyt:
                pickedDate = days.get(6);
                tag = 6;
                break;
        }

        // Matches by index rather than by date, so the tapped cell is highlighted even when its
        // string differs from others.
        for (int i = 0, size = dayLyt.size(); i < size; i++) {
            if (i == tag) {
                formatPickedDateView(
                        weekTv.get(i),
                        dateTv.get(i),
                        arrowIv.get(i),
                        dateHides.get(i),
                        days.get(i)
                );
            } else {
                formatDateView(
                        weekTv.get(i),
                        dateTv.get(i),
                        arrowIv.get(i),
                        DateUtils.formatDateToDay(days.get(i)),
                        days.get(i)
                );
            }
        }

        // Old rows are removed at once, so nothing stale shows while the query runs.
        exceptionRejectAdapter.setExceptionList(new ArrayList<ExceptionListResponse>());
        exceptionRejectAdapter.notifyDataSetChanged();


        mvpPresenter.queryExceptionRejectInfo();
    }

    @OnClick({
            R.id.backIv,
            R.id.riliIv
    })
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.backIv:
                // The back icon also returns RESULT_OK to the caller.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.riliIv:

                // The chosen day arrives in onDateSet.
                showCalendar();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Callers get RESULT_OK on both the back key and the back icon; set before super finishes.
        setResult(RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case TAKE_PHOTO:
                // The camera opens only when both storage (grantResults[0]) and camera are granted.
                if (grantResults != null
                        && grantResults.length != 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // With both granted, the capture starts as if the permissions had already been
                    // held.
                    takePhoto();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case TAKE_PHOTO:
                // A cancelled capture uploads nothing.
                if (resultCode == RESULT_OK) {

                    loadingDialog.show();
                    // The photo is uploaded against the exception chosen through reDoOnclick.
                    mvpPresenter.uploadImg(filePath, exceptionId);
                }
                break;
            // Result of the detail screen started by reDoOnclick; the list is reloaded whatever
            // resultCode is returned.
            case 12306:
                loadingDialog.show();
                exceptionRejectAdapter.setExceptionList(new ArrayList<ExceptionListResponse>());
                exceptionRejectAdapter.notifyDataSetChanged();
                mvpPresenter.queryExceptionRejectInfo();
                break;
        }

    }

    @Override
    public void onError(String message) {
        // Every failed request ends here, so the spinner is always closed on error.
        loadingDialog.dismiss();

        ToastUtils.showShort(message);
    }

    @Override
    public void onLoadSuccess(BaseResponseEntity<ExceptionListResponse> response) {
        loadingDialog.dismiss();

        // Null or empty data leaves the adapter as it is; each caller has already cleared it, so
        // the list simply stays empty.
        if (response.getData() != null
                && response.getData().size() > 0
                && !response.getData().isEmpty()) {

            List<ExceptionListResponse> list = response.getData();

            exceptionRejectAdapter.setExceptionList(list);
            exceptionRejectAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void uploadFail() {
        // The photo is not added to imgBeans or the dialog, so the three-photo count is unchanged.
        ToastUtils.showShort("上传失败");
        loadingDialog.dismiss();
    }

    @Override
    public void uploadSuccess(final FileUploadResponse fileBean) {
        loadingDialog.dismiss();

        // Added before the thumbnail, so the position in imgBeans matches the child position in
        // contentLyt.
        imgBeans.add(fileBean);

        // runOnUiThread runs the block at once on the main thread, or posts it there from any
        // other thread, because showImage touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showImage(fileBean);
            }
        });
    }

    @Override
    public void delImgStatus(final int status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();

                // Status 0 means the delete failed and 1 means it succeeded; other values only
                // close the spinner.
                if (status == 0) {
                    ToastUtils.showShort("图片删除失败");
                }
                if (status == 1) {
                    // With a single photo left, everything is cleared without comparing ids.
                    if (imgBeans.size() == 1) {
                        imgBeans.clear();
                        contentLyt.removeAllViews();
                    } else {
                        List<FileUploadResponse> temp = new ArrayList<>();
                        int position = 0;
                        // Keeps every photo whose id differs from fileId and remembers where the
                        // match was; with three photos and fileId equal to the second id, temp
                        // holds the first and third, and position is 1.
                        for (int i = 0; i < imgBeans.size(); i++) {
                            if (!imgBeans.get(i).getObj().getMessage().getId().equals(fileId)) {
                                temp.add(imgBeans.get(i));
                            } else {
                                position = i;
                            }
                        }

                        // Removing the view at the same index keeps contentLyt and imgBeans
                        // aligned.
                        contentLyt.removeViewAt(position);

                        imgBeans.clear();
                        imgBeans.addAll(temp);
                        ToastUtils.showShort("图片删除成功");
                    }
                }
            }
        });

    }

    @Override
    public void handleExceptionStatus(int status) {
        loadingDialog.dismiss();

        // The dialog closes on both success and failure.
        dialog.dismiss();

        if (status == 0) {
            ToastUtils.showShort("处理失败!!");
        }

        if (status == 1) {
            ToastUtils.showShort("处理成功!!");

            // After a successful handling the list is emptied and queried again, so the handled
            // entry's new state shows.
            exceptionRejectAdapter.setExceptionList(new ArrayList<ExceptionListResponse>());
            exceptionRejectAdapter.notifyDataSetChanged();

            mvpPresenter.queryExceptionRejectInfo();
        }
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        exceptionRejectAdapter = new ExceptionRejectAdapter(this, new ArrayList<ExceptionListResponse>());
        // reDoOnclick is a field initializer, so it is already set when this runs.
        exceptionRejectAdapter.setReDoClickListener(reDoOnclick);
        recyclerView.setAdapter(exceptionRejectAdapter);
    }

    private void initRefreshLayoutEvent() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Same clear-then-query pattern as the day-cell click.
                exceptionRejectAdapter.setExceptionList(new ArrayList<ExceptionListResponse>());
                exceptionRejectAdapter.notifyDataSetChanged();

                mvpPresenter.queryExceptionRejectInfo();
            }
        });
    }

    private void initCurrentTime() {
        Calendar calendar = Calendar.getInstance();

        String year = String.valueOf(calendar.get(Calendar.YEAR));

        String day;

        // Day and month are zero-padded to two digits: month index 2 and day 7 become "03" and
        // "07".
        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            day = "0" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        }

        String month;

        if ((calendar.get(Calendar.MONTH) + 1) < 10) {
            month = "0" + (calendar.get(Calendar.MONTH) + 1);
        } else {
            month = String.valueOf(calendar.get(Calendar.MONTH) + 1);
        }

        // Both start equal, so on launch today's cell is the picked one and shows "今日".
        pickedDate = year + "-" + month + "-" + day;
        currentDate = year + "-" + month + "-" + day;
    }

    private void pickedDateRefresh() {
        // days is replaced with a new list while dateHides is cleared and refilled in the same
        // order, so index i of both refers to the same day.
        days = DateUtils.getCustomDayToDays(pickedDate);
        dateHides.clear();
        for (String s : days) {
            dateHides.add(DateUtils.formatDate(s));
        }

        refreshDateView();
    }

    private void initDateView() {
        // Sunday first; the indexes here must match the cases in weekViewClick.
        weekTv.add(sunDayTv);
        weekTv.add(mondayTv);
        weekTv.add(tuesdayTv);
        weekTv.add(wednesdayTv);
        weekTv.add(thursdayTv);
        weekTv.add(fridayTv);
        weekTv.add(saturdayTv);

        dateTv.add(sunDayDateTv);
        dateTv.add(mondayDateTv);
        dateTv.add(tuesdayDateTv);
        dateTv.add(wednesdayDateTv);
        dateTv.add(thursdayDateTv);
        dateTv.add(fridayDateTv);
        dateTv.add(saturdayDateTv);

        arrowIv.add(sunDayArrowIv);
        arrowIv.add(mondayArrowIv);
        arrowIv.add(tuesdayArrowIv);
        arrowIv.add(wednesdayArrowIv);
        arrowIv.add(thursdayArrowIv);
        arrowIv.add(fridayArrowIv);
        arrowIv.add(saturdayArrowIv);

        dayLyt.add(sundayLyt);
        dayLyt.add(mondayLyt);
        dayLyt.add(tuesdayLyt);
        dayLyt.add(wednesdayLyt);
        dayLyt.add(thursdayLyt);
        dayLyt.add(fridayLyt);
        dayLyt.add(saturdayLyt);
    }

    private void refreshDateView() {
        // Loops over days, which must not hold more entries than the seven cells; if no entry
        // equals pickedDate, every cell is drawn unpicked.
        for (int i = 0, size = days.size(); i < size; i++) {
            if (days.get(i).equals(pickedDate)) {
                formatPickedDateView(
                        weekTv.get(i),
                        dateTv.get(i),
                        arrowIv.get(i),
                        dateHides.get(i),
                        days.get(i)
                );
            } else {
                formatDateView(
                        weekTv.get(i),
                        dateTv.get(i),
                        arrowIv.get(i),
                        DateUtils.formatDateToDay(days.get(i)),
                        days.get(i)
                );
            }
        }
    }

    private void formatPickedDateView(TextView weekView,
                                      TextView dateView,
                                      ImageView arrowIv,
                                      String dateHides,
                                      String date) {
        // Opaque white marks the picked cell, and its arrow is shown.
        weekView.setTextColor(0xFFFFFFFF);
        dateView.setTextColor(0xFFFFFFFF);

        arrowIv.setVisibility(View.VISIBLE);

        if (currentDate.equals(date)) {
            dateView.setText("今日");
        } else {
            dateView.setText(dateHides);
        }
    }

    private void formatDateView(TextView weekView,
                                TextView dateView,
                                ImageView arrowIv,
                                String dateHides,
                                String date) {
        // 0x66 alpha is about 40% opacity, which marks the cell as not picked.
        weekView.setTextColor(0x66FFFFFF);
        dateView.setTextColor(0x66FFFFFF);

        // INVISIBLE keeps the arrow's space, so the cell layout does not shift when the selection
        // changes.
        arrowIv.setVisibility(View.INVISIBLE);

        if (currentDate.equals(date)) {
            dateView.setText("今日");
        } else {
            dateView.setText(dateHides);
        }
    }

    private void showImage(FileUploadResponse fileBean) {
        // try-with-resources closes the stream; on an I/O error only the stack trace is printed
        // and no thumbnail is added.
        try (InputStream in = getContentResolver().openInputStream(imageUri)) {

            // Decodes the full-size capture; Glide scales it for the thumbnail in initPhotoView.
            Bitmap bitmap = BitmapFactory.decodeStream(in);

            contentLyt.addView(initPhotoView(bitmap, fileBean));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showCalendar() {
        datePickerDialog.setVibrate(false);
        // Years outside 2000 to 2035 cannot be chosen.
        datePickerDialog.setYearRange(2000, 2035);
        // The dialog closes after one tap on a day, which then calls onDateSet.
        datePickerDialog.setCloseOnSingleTapDay(true);
        datePickerDialog.show(getSupportFragmentManager(), "DATE_PICKER");
    }

    private void requestPermission() {
        // The camera is started only when storage and camera are both granted; otherwise both are
        // asked for.
        if (ContextCompat.
                checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Uses TAKE_PHOTO as the request code, so the answer lands in the TAKE_PHOTO branch of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            }, TAKE_PHOTO);
        } else {
            takePhoto();
        }
    }

    private void takePhoto() {
        // A millisecond timestamp gives each capture its own name in the root of external storage.
        filePath = Environment.getExternalStorageDirectory() +
                File.separator + System.currentTimeMillis() + ".jpg";
        File outputImage = new File(filePath);
        try {
            if (!outputImage.getParentFile().exists()) {
                outputImage.getParentFile().mkdirs();
            }
            if (outputImage.exists()) {
                outputImage.delete();
            }
            // The camera app writes into this empty file through EXTRA_OUTPUT.
            outputImage.createNewFile();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, AppUtils.getAppPackageName() + ".fileprovider2", outputImage);
            } else {
                imageUri = Uri.fromFile(outputImage);
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            // The result returns to onActivityResult under TAKE_PHOTO.
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public void show() {
        // The new dialog's contentLyt starts empty, so the list it mirrors does too.
        imgBeans.clear();
        // A new dialog is built on every call, as a full-width bottom sheet.
        dialog = new Dialog(this, R.style.DialogTheme);

        View contentView = View.inflate(this, R.layout.layout_do_exception_popwindow, null);
        dialog.setContentView(contentView);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();


        // 添加照片
        dialog.findViewById(R.id.addPhotoLyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is three photos, counted from imgBeans, which grows only on a
                // successful upload.
                if (imgBeans.size() == 3) {
                    ToastUtils.showShort("最多只能上传3张！！");
                    return;
                }
                requestPermission();
            }
        });

        final EditText optionEt = dialog.findViewById(R.id.optionEt);

        // 确认
        dialog.findViewById(R.id.submitTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A blank opinion stops the submit before any request is made.
                if (TextUtils.isEmpty(optionEt.getText().toString())) {
                    ToastUtils.showShort("请输入处理意见!!");
                    return;
                }

                loadingDialog.show();

                // The result comes back through handleExceptionStatus.
                mvpPresenter.handleException(optionEt.getText().toString(), exceptionId);
            }
        });

        dialog.findViewById(R.id.moreExceptionTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same detail screen as reDoOnclick, but without asking for a result, so
                // the list is not reloaded on return.
                Intent intent = new Intent(ExceptionRejectActivity.this, ExceptionDetailActivity.class);
                intent.putExtra("exceptionId", exceptionId);
                intent.putExtra("isReject", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        // Must be set here, because showImage adds thumbnails to it and delImgStatus removes them.
        contentLyt = dialog.findViewById(R.id.contentLyt);
    }

    private View initPhotoView(Bitmap bitmap, final FileUploadResponse fileBean) {
        View view = View.inflate(this, R.layout.item_photo, null);

        // Size and margin are raw pixels, not dp: each thumbnail is 210 by 190 with a 20-pixel gap
        // on the right.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.height = 190;
        lp.width = 210;
        lp.rightMargin = 20;
        view.setLayoutParams(lp);

        ImageView contentIv = view.findViewById(R.id.contentIv);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundTransform(this, 4));
        Glide.with(this).load(bitmap).apply(options).into(contentIv);

        view.findViewById(R.id.delLyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadingDialog.show();

                // Only one pending delete is tracked; a second tap before the reply overwrites
                // fileId.
                fileId = fileBean.getObj().getMessage().getId();

                mvpPresenter.delImg(fileId);
            }
        });

        return view;
    }

    private View.OnClickListener reDoOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter must tag each clicked view with its exception id as a String; any other
            // tag type makes this cast throw.
            exceptionId = (String) v.getTag();

            Intent intent = new Intent(ExceptionRejectActivity.this, ExceptionDetailActivity.class);
            intent.putExtra("isReject", true);
            intent.putExtra("exceptionId", exceptionId);
            // Request code 12306 makes onActivityResult reload the list when the detail screen
            // returns.
            startActivityForResult(intent, 12306);
        }
    };

}
