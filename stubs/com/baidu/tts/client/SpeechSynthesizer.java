// Stand-in for Baidu's TTS SDK, which no registry serves, and its online service and sign-in,
// which can't be reached: the members BaiduVoiceUtils calls. Speech is handed on to Android's
// TextToSpeech. 0 means success, as BaiduVoiceUtils' checkResult expects.
package com.baidu.tts.client;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class SpeechSynthesizer {

    private static SpeechSynthesizer instance;

    private Context context;
    private SpeechSynthesizerListener listener;
    private TextToSpeech tts;
    private int utterances;

    public static SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    // Stands in for the sign-in: takes what is given.
    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        if (context == null) {
            return -1;
        }
        tts = new TextToSpeech(context, null);
        // Only start, done and error are passed on; the synthesize and progress callbacks never
        // fire, unlike Baidu's SDK.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                listener.onSpeechStart(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                listener.onSpeechFinish(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                listener.onError(utteranceId, new SpeechError());
            }
        });
        return 0;
    }

    public int speak(String text) {
        if (tts == null) {
            return -1;
        }
        return tts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(++utterances));
    }

    public int stop() {
        return tts == null ? -1 : tts.stop();
    }

    public int release() {
        if (tts == null) {
            return -1;
        }
        tts.shutdown();
        tts = null;
        return 0;
    }
}
