/*
 * Settings screen for the local HTTP server: one row edits the stored port, and a list shows one
 * switch for each ApiEnum value. Confirming a port stores it through DataUtil, reloads the row
 * text from storage, and restarts the server by stopping and then starting it. Each switch reads
 * and writes its own stored flag through DataUtil.getAPI and setAPI. onResume refreshes the port
 * text and rebuilds the whole list, so changes made elsewhere are shown on return.
 */
package com.lin.xhlsimplescreen.Activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lin.xhlsimplescreen.AD.MyApp;
import com.lin.xhlsimplescreen.HttpServer.ApiEnum;
import com.lin.xhlsimplescreen.R;
import com.lin.xhlsimplescreen.Util.DataUtil;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnInputConfirmListener;
import com.youyi.yyviewsdklibrary.View.MyListView;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

/*
* 投屏设置页面（端口设置，API设置）
* */
public class ShareSettingActivity extends BaseActivity {
    MyNameDetailView mIdPort;
    MyListView mIdListview;
    TitleBarView mIdTitleBar;

    private static final String TAG = "ShareSettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_setting);
        initView();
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
        mIdPort.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // 端口设置
                YYSDK.getInstance().showEdit(ShareSettingActivity.this, "端口设置", "请输入端口号：1~65535", DataUtil.getHttpPort(MyApp.getContext()) + "", new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String s) {
                        try {
                            // Text such as "abc" makes parseInt throw, so the catch calls
                            // onConfirm again with "54321", and that port is stored and used
                            // instead.
                            DataUtil.setHttpPort(MyApp.getContext(), Integer.parseInt(s));
                            mIdPort.setDetail(DataUtil.getHttpPort(MyApp.getContext()) + "");
                            // The running server is stopped before it is started again, so the
                            // restart picks up the newly stored port.
                            MyApp.getInstance().stopHttpServer();
                            MyApp.getInstance().startHttpServer();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            onConfirm("54321");
                        }
                    }
                });
            }

            @Override
            public void onChecked(boolean b) {

            }
        });
    }

    /**
     * Filled by showListView with every ApiEnum constant in declaration order; the adapter reads
     * rows by position from this array.
     */
    private ApiEnum[] mApiEnums;

    @Override
    protected void onResume() {
        super.onResume();
        mIdPort.setDetail(DataUtil.getHttpPort(MyApp.getContext()) + "");
        showListView();
    }

    /**
     * A new adapter is set on each resume, so every switch is redrawn from its stored flag.
     */
    private void showListView() {
        mApiEnums = ApiEnum.values();
        mIdListview.setAdapter(new MyAdapter());
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mApiEnums.length;
        }

        @Override
        public Object getItem(int i) {
            // Rows are looked up by position in mApiEnums, so no item object or id is provided.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call instead of reusing the given view, so each row's
            // listener is bound only to its own apiEnum.
            view = View.inflate(ShareSettingActivity.this, R.layout.item_chose, null);
            ApiEnum apiEnum=    mApiEnums[i];

            // 获取控件
            MyNameDetailView myNameDetailView = view.findViewById(R.id.id_item);
            // 赋值
            myNameDetailView.setSrcRes(apiEnum.getImg());
            myNameDetailView.setTitle(apiEnum.getName());
            myNameDetailView.setChecked(DataUtil.getAPI(MyApp.getContext(), apiEnum));

            // 勾选状态变化时保存该API的开关
            myNameDetailView.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
                @Override
                public void onItemClick(View v) {
                    return;
                }

                @Override
                public void onChecked(boolean b) {
                    // Every toggle is saved at once under this row's ApiEnum; there is no separate
                    // save step.
                    DataUtil.setAPI(MyApp.getContext(), apiEnum, b);
                }
            });
            return view;
        }
    }

    private void initView() {
        mIdTitleBar =  findViewById(R.id.id_title_bar);
        mIdPort =  findViewById(R.id.id_port);
        mIdListview =  findViewById(R.id.id_listview);
    }
}
