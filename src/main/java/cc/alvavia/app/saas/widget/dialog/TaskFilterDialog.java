/*
 * Lets the user pick one task period (day, week, month, season or year) from five rows in a
 * centred dialog, and reports the choice as a label string. onCreate inflates the layout, sizes
 * the window to 60% of screen width, makes the dialog itself the click listener on every row and
 * binds one indicator ImageView per row. For some package names it also hides the season and year
 * rows. updateIvDesc preselects an indicator from the same label strings that onClick sends, so a
 * caller can feed back the last choice, and each row click marks its indicator, notifies the
 * listener and dismisses.
 */
package cc.alvavia.app.saas.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cc.alvavia.app.saas.R;
import cc.alvavia.app.saas.main.model.service.OnInternalClick;

import com.blankj.utilcode.util.AppUtils;

public class TaskFilterDialog extends Dialog implements View.OnClickListener{

    private Context context;
    /**
     * Indicator icons, one per row; exactly one shows the checked image after any onClick or a
     * matching updateIvDesc, and all stay null until onCreate binds them.
     */
    private ImageView dayIv;
    private ImageView weekIv;
    private ImageView monthIv;
    private ImageView seasonIv;
    private ImageView yearIv;

    /**
     * Receives the chosen label; onClick calls it without a null check, so it must not be null.
     */
    private OnInternalClick internalClick;

    public TaskFilterDialog(@NonNull Context context,OnInternalClick internalClick) {
        super(context, R.style.DialogTheme);
        this.context = context;
        this.internalClick=internalClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_task_filter, null);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        setCanceledOnTouchOutside(false);

        // Width comes from the full display metrics, e.g. a display 1080 pixels wide gives a
        // 648-pixel window, with the height wrapping the content.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int size = (int) (displayMetrics.widthPixels*0.6);
        window.setLayout(size, ViewGroup.LayoutParams.WRAP_CONTENT);

        // An empty BitmapDrawable draws nothing, so only the inflated layout is visible.
        getWindow().setBackgroundDrawable(new BitmapDrawable()); //设置content area 能填充

        // All five rows route to this dialog's onClick, which tells them apart by view id.
        view.findViewById(R.id.dayLyt).setOnClickListener(this);
        view.findViewById(R.id.weekLyt).setOnClickListener(this);
        view.findViewById(R.id.monthLyt).setOnClickListener(this);
        view.findViewById(R.id.seasonLyt).setOnClickListener(this);
        view.findViewById(R.id.yearLyt).setOnClickListener(this);

        dayIv=view.findViewById(R.id.dayIv);
        weekIv=view.findViewById(R.id.weekIv);
        monthIv=view.findViewById(R.id.monthIv);
        seasonIv=view.findViewById(R.id.seasonIv);
        yearIv=view.findViewById(R.id.yearIv);


        // 特定包名下隐藏季度和年
        if (AppUtils.getAppPackageName().contains("huaian_hanlan")){
            setLimit();
        }
    }
    /**
     * Looks the rows up through the dialog's own findViewById, so it only works once the content
     * view is set; GONE removes the rows from layout, so the dialog shrinks rather than leaving
     * blank space.
     */
    public void setLimit(){
        findViewById(R.id.seasonLyt).setVisibility(View .GONE);
        findViewById(R.id.yearLyt).setVisibility(View .GONE);
    }

    /**
     * Marks the row for a label, one of the five strings onClick sends, and returns this so the
     * call can be chained; an unknown label leaves every icon as it was. The icon fields are set
     * in onCreate, which Dialog runs on the first show() or create(), so call this after that.
     */
    public TaskFilterDialog updateIvDesc(String desc){
        switch (desc){
            case "每天" :
                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);

                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                break;
            case "每周"  :
                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);

                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                break;
            case "每月"  :
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);
                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                break;
            case "每季度"  :
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);
                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                break;
            case "每年"  :
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);
                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                break;

        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each case checks its own icon, unchecks the other four, then passes the matching label;
        // these labels are the same ones updateIvDesc accepts.
        switch (v.getId()){
            case R.id.dayLyt:
                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);

                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                internalClick.onInternalClickListener("每天");
                break;
            case R.id.weekLyt:
                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);

                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                internalClick.onInternalClickListener("每周");
                break;
            case R.id.monthLyt:
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);
                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                internalClick.onInternalClickListener("每月");
                break;
            case R.id.seasonLyt:
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);
                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                internalClick.onInternalClickListener("每季度");
                break;
            case R.id.yearLyt:
                yearIv.setBackgroundResource(R.mipmap.icon_task_filter_checked);
                weekIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                monthIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                dayIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                seasonIv.setBackgroundResource(R.mipmap.icon_task_filter_unchecked);
                internalClick.onInternalClickListener("每年");
                break;
        }
        // Runs after the listener returns, for every click, so the dialog closes after one choice
        // and the listener still sees it showing.
        dismiss();
    }
}
