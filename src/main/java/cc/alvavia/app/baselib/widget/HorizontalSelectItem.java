/*
 * Settings row built in code: a title that takes the spare width, a value text and a trailing
 * icon. The texts come from android:text and android:summary in XML and can be changed later
 * through the value and icon setters.
 */
package cc.alvavia.app.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * 设置项：左侧标题(android:text)，右侧取值(android:summary)与图标
 */
public class HorizontalSelectItem extends LinearLayout {
    private final TextView tvValue;
    private final ImageView ivRight;

    public HorizontalSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Indexes 0 and 1 follow this array's order; the TypedArray is recycled once both texts
        // are read.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.summary});
        TextView tvTitle = new TextView(context);
        tvTitle.setText(a.getText(0));
        // Width 0 with weight 1 pushes the value and icon to the end.
        addView(tvTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvValue = new TextView(context);
        tvValue.setText(a.getText(1));
        a.recycle();
        addView(tvValue);
        ivRight = new ImageView(context);
        addView(ivRight);
    }

    public String getValue() {
        return tvValue.getText().toString();
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public void setRightIconImageViewRes(@DrawableRes int res) {
        ivRight.setImageResource(res);
    }
}
