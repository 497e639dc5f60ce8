/*
 * Hands the application context to BaiduVoiceUtils' init when the app starts, before any activity
 * or service runs.
 */
package com.by.yuquan.app;

import android.app.Application;

import com.by.yuquan.app.baiduvoice.BaiduVoiceUtils;

public class AppApplication extends Application {

    // 待播放的语音文字，交给语音合成后清空
    public static String BAIDU_VOICE_TEXT = "";

    @Override
    public void onCreate() {
        super.onCreate();
        BaiduVoiceUtils.getInstance().init(this);
    }
}
