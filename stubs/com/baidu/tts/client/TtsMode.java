// Stand-in for Baidu's TTS SDK, which no registry serves: the modes BaiduVoiceUtils uses.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE
}
