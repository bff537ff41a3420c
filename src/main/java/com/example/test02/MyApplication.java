/*
 * Runs once when the app process starts: it stores itself as a static singleton, makes a
 * progress-spinner footer the default for every SmartRefreshLayout, fills default model data and
 * then loads stored model data, marks the battery state unknown, and configures the BLE manager.
 */
package com.example.test02;

import android.app.Application;
import android.content.Context;
import android.widget.ProgressBar;

import com.clj.fastble.BleManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper;

public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 列表上拉加载更多的footer
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new RefreshFooterWrapper(new ProgressBar(context)));

        StoreData.initDefaultModelData(); //初始化默认值
        StoreData.loadModelDatas();

        MainActivity.g_curBatteryState = MainActivity.BatteryState.state_unknown;

        BleManager.getInstance().init(MyApplication.getInstance());
        BleManager.getInstance().enableLog(true) //日志开
                .setReConnectCount(1, 5000) //设置重连次数及其时间
                .setConnectOverTime(20000) //连接超时
                .setOperateTimeout(5000); //操作超时
    }
    public static MyApplication getInstance() {
        return instance;
    }
    /**
     * This throws NullPointerException if called before onCreate has run.
     */
    public static Context getAppContext() {
        return instance.getApplicationContext();
    }
}
