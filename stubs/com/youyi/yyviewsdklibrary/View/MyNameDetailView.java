/*
 * Lays out the icon and title, with the detail on a second line, in one text view beside a switch
 * shown only for android:checkable; row clicks reach onItemClick, and switch changes reach
 * onChecked except those made through setChecked.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Replacement of the maker's view library: a row of icon, title, detail and, when
 * android:checkable is set, a switch. Reads android:icon, android:title and android:summary.
 */
public class MyNameDetailView extends LinearLayout implements CompoundButton.OnCheckedChangeListener {

    private static final String NS = "http://schemas.android.com/apk/res/android";
    private final TextView mText;
    private final Switch mSwitch;
    private String mTitle;
    private String mDetail;
    private onItemClickListener mListener;

    public MyNameDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(40, 24, 40, 24);
        mText = new TextView(context);
        mText.setTextColor(0xFF212121);
        mText.setCompoundDrawablePadding(30);
        addView(mText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        mSwitch.setVisibility(attrs.getAttributeBooleanValue(NS, "checkable", false) ? VISIBLE : GONE);
        mSwitch.setOnCheckedChangeListener(this);
        addView(mSwitch);
        setSrcRes(attrs.getAttributeResourceValue(NS, "icon", 0));
        setTitle(attrs.getAttributeValue(NS, "title"));
        setDetail(attrs.getAttributeValue(NS, "summary"));
    }

    public void setTitle(String title) {
        mTitle = title;
        mText.setText(mDetail == null ? mTitle : mTitle + "\n" + mDetail);
    }

    public void setDetail(String detail) {
        mDetail = detail;
        setTitle(mTitle);
    }

    public void setSrcRes(int resId) {
        mText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    /**
     * Sets the switch without calling onChecked.
     */
    public void setChecked(boolean checked) {
        mSwitch.setOnCheckedChangeListener(null);
        mSwitch.setChecked(checked);
        mSwitch.setOnCheckedChangeListener(this);
    }

    public void setOnItemClickListener(final onItemClickListener listener) {
        mListener = listener;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mListener != null) {
            mListener.onChecked(isChecked);
        }
    }

    public interface onItemClickListener {
        void onItemClick(View v);

        void onChecked(boolean b);
    }
}
