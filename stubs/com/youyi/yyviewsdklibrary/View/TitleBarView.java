/*
 * Builds a horizontal bar of three white text views (back, title, and a menu hidden when
 * android:summary is empty or absent), and sends each click to its own listener method once a
 * listener is set.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Replacement of the maker's view library: a bar of back, title (android:title) and, when
 * android:summary is set, a menu word.
 */
public class TitleBarView extends LinearLayout implements View.OnClickListener {

    private static final String NS = "http://schemas.android.com/apk/res/android";
    private final TextView mBack;
    private final TextView mTitle;
    private final TextView mMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF1976D2);
        setGravity(Gravity.CENTER_VERTICAL);
        mBack = text(context, "返回");
        mTitle = text(context, attrs.getAttributeValue(NS, "title"));
        mMenu = text(context, attrs.getAttributeValue(NS, "summary"));
        mMenu.setVisibility(mMenu.getText().length() == 0 ? GONE : VISIBLE);
        addView(mBack);
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mMenu);
    }

    private TextView text(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(18);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(24, 28, 24, 28);
        textView.setOnClickListener(this);
        return textView;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v == mBack) {
            mListener.onBackClick(v);
        } else if (v == mMenu) {
            mListener.onMenuClick(v);
        } else {
            mListener.onTitleClick(v);
        }
    }

    public interface onItemClickListener {
        void onTitleClick(View v);

        void onMenuClick(View v);

        void onBackClick(View v);
    }
}
