/*
 * Shows a web page whose title and address come from the "title" and "url" extras of the Intent
 * that launched it, with JavaScript enabled. A loading dialog is opened before the page starts and
 * closed from onPageFinished. Links tapped inside the page are loaded in the same WebView instead
 * of being passed to another app.
 */
package com.lin.xhlsimplescreen.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lin.xhlsimplescreen.R;
import com.youyi.yyviewsdklibrary.Dialog.core.BasePopupView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

public class WebViewActivity extends BaseActivity {
    WebView mWebView;
    TitleBarView mIdTitleBar;
    private String mUrl;
    private BasePopupView mShowLoading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        // Kept in a field so the WebViewClient callback can close it once the page has loaded.
        mShowLoading = YYSDK.getInstance().showLoading(this, "加载中……");
        mIdTitleBar.setTitle(getIntent().getStringExtra("title"));
        mUrl = getIntent().getStringExtra("url");

        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onMenuClick(View v) {

            }

            @Override
            public void onBackClick(View v) {
                finish();
            }
        });

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Called each time a page finishes loading, so the dialog is dismissed after the
                // first load and later calls act on the same dialog.
                mShowLoading.dismiss();
            }
        });
        //加载需要显示的网页
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar =  findViewById(R.id.id_title_bar);
        mWebView =  findViewById(R.id.webView);
    }
}
