// Stand-in for Baidu's TTS SDK, which no registry serves: the error handed to onError.
package com.baidu.tts.client;

public class SpeechError {
}
