/*
 * Wraps Baidu's SpeechSynthesizer for online text-to-speech behind one lazily created shared
 * instance. Callers get the instance and call init with a Context, which registers a listener,
 * sets credentials and starts the engine; speak and stop then act on that engine. onDestory stops
 * and releases the engine and clears the field, so later speak or stop calls return early until
 * init runs again. initPermission checks a fixed permission list and asks an Activity for any that
 * are missing. Every engine return code goes through checkResult, which only logs.
 */
package com.by.yuquan.app.baiduvoice;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.by.yuquan.app.AppApplication;

import java.util.ArrayList;

/**
 *  百度语音合成
 * */
public class BaiduVoiceUtils {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static BaiduVoiceUtils baiduVoiceUtils;

    // 语音合成客户端
    protected SpeechSynthesizer mSpeechSynthesizer;
    // TtsMode.ONLINE 纯在线
    private TtsMode ttsMode = TtsMode.ONLINE;


    public static BaiduVoiceUtils getInstance() {
        if (baiduVoiceUtils == null) {
            baiduVoiceUtils = new BaiduVoiceUtils();
        }
        return baiduVoiceUtils;
    }

    /**
     * Must run before speak or stop, or mSpeechSynthesizer stays null and those methods do
     * nothing. A failed step is only logged by checkResult, so init goes on to the next step
     * anyway.
     */
    public void init(Context context) {
        // 获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        // 设置context
        mSpeechSynthesizer.setContext(context);
        // 设置语音合成状态监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            // Each listener callback only logs its event name and changes no state, so progress
            // and errors show up only in the log.
            @Override
            public void onSynthesizeStart(String utteranceId) {
                Log.i("YYF", "onSynthesizeStart: ");
            }

            @Override
            public void onSynthesizeDataArrived(String utteranceId, byte[] bytes, int progress, int engineType) {
                Log.i("YYF", "onSynthesizeDataArrived: ");
            }

            @Override
            public void onSynthesizeFinish(String utteranceId) {
                Log.i("YYF", "onSynthesizeFinish: ");
            }

            @Override
            public void onSpeechStart(String utteranceId) {
                Log.i("YYF", "onSpeechStart: ");
            }

            @Override
            public void onSpeechProgressChanged(String utteranceId, int progress) {
                Log.i("YYF", "onSpeechProgressChanged: ");
            }

            @Override
            public void onSpeechFinish(String utteranceId) {
                Log.i("YYF", "onSpeechFinish: ");
            }

            @Override
            public void onError(String utteranceId, SpeechError speechError) {
                Log.i("YYF", "onError: ");
            }
        });
        int result = mSpeechSynthesizer.setAppId("YOUR_APP_ID");
        checkResult(result, "setAppId");
        // 授权
        result = mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        checkResult(result, "setApiKey");
        // 初始化合成引擎
        result = mSpeechSynthesizer.initTts(ttsMode);
        checkResult(result, "initTts");
    }

    /**
     * 播放语音
     * @param str
     */
    public void speak(String str){
        int result;
        // The field is null before init and after onDestory, so speak logs the error and returns
        // without speaking.
        if (mSpeechSynthesizer == null) {
            Log.i("YYF", "[ERROR], 初始化失败");
            return;
        }

        // Null or empty text returns before the engine is called and leaves BAIDU_VOICE_TEXT as it
        // was.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        result = mSpeechSynthesizer.speak(str);
        Log.i("YYF", "合成并播放 按钮已经点击");
        checkResult(result, "speak");
        // The shared text is cleared after every non-empty request, whatever result code the
        // engine returned.
        AppApplication.BAIDU_VOICE_TEXT = "";
    }


    /**
     * stop方法：停止合成引擎。即停止播放，合成，清空内部合成队列。
     */
    public void stop() {
        int result;
        // This log is written before the null check, so it appears even when there is no engine to
        // stop.
        Log.i("YYF", "停止合成引擎 按钮已经点击");
        if (mSpeechSynthesizer == null) {
            return;
        }
        result = mSpeechSynthesizer.stop();
        checkResult(result, "stop");
    }

    public void onDestory(){
        if (mSpeechSynthesizer != null) {
            // The engine is stopped before release. Nulling the field afterwards makes speak and
            // stop no-ops until init is called again.
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
            mSpeechSynthesizer = null;
            Log.i("YYF", "释放资源成功");
        }
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    public boolean initPermission(Context context) {
        String permissions[] = {android.Manifest.permission.INTERNET,
                android.Manifest.permission.ACCESS_NETWORK_STATE,
                android.Manifest.permission.MODIFY_AUDIO_SETTINGS,
                android.Manifest.permission.ACCESS_WIFI_STATE,
                android.Manifest.permission.CHANGE_WIFI_STATE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Keeps only the permissions not yet granted. For example, if only WRITE_EXTERNAL_STORAGE
        // is missing, the list holds just that one.
        ArrayList<String> toApplyList = new ArrayList<String>();
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(context, perm)) {
                toApplyList.add(perm);
            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // Requests only the permissions not yet granted. The context must be an Activity or
            // this cast throws; 123 is the request code the Activity's permission callback
            // receives.
            ActivityCompat.requestPermissions((Activity)context, toApplyList.toArray(tmpList), 123);
            // false means a request is now pending, and the result arrives later in the Activity's
            // callback. The method returns true only when all six permissions are already granted.
            return false;
        }
        return true;
    }


    /**
     * A result of zero counts as success. Any other code is logged with the method name and never
     * thrown.
     */
    private void checkResult(int result, String method) {
        if (result != 0) {
            Log.i("YYF", "error code :" + result + " method:" + method);
        }
    }


}
