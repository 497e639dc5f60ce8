/*
 * Checks BaiduVoiceUtils under Robolectric by reading what reaches Android's TextToSpeech through
 * its shadow. It covers speaking, queue order, clearing AppApplication.BAIDU_VOICE_TEXT, stopping,
 * releasing and re-initialising, and asking only for permissions not yet granted. The tests depend
 * on AppApplication.onCreate having already called init. tts() reads the newest TextToSpeech, so a
 * fresh init moves later checks onto the new engine.
 */
package com.by.yuquan.app.baiduvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.by.yuquan.app.AppApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaiduVoiceUtilsTest {

    private final BaiduVoiceUtils voice = BaiduVoiceUtils.getInstance();

    private static ShadowTextToSpeech tts() {
        // Returns the shadow of the most recently created TextToSpeech, so after a new init it
        // points at the new engine.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void startSetsUpTheSynthesizer() {
        // Confirms Robolectric built AppApplication, whose onCreate is the init this test relies
        // on.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppApplication);
        voice.speak("你好");
        assertEquals("你好", tts().getLastSpokenText());
    }

    @Test
    public void speakHandsTextOnInOrderAndClearsPendingText() {
        AppApplication.BAIDU_VOICE_TEXT = "待播放";
        // Empty text is expected to be ignored: nothing spoken and the pending text left as it
        // was.
        voice.speak("");
        assertTrue(tts().getSpokenTextList().isEmpty());
        assertEquals("待播放", AppApplication.BAIDU_VOICE_TEXT);

        voice.speak("一");
        voice.speak("二");
        // Drains the main looper so any posted utterance callbacks run before the log and
        // pending-text checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Both texts must be kept in call order, the second not replacing the first.
        assertEquals(Arrays.asList("一", "二"), tts().getSpokenTextList());
        assertEquals("", AppApplication.BAIDU_VOICE_TEXT);
        String logs = ShadowLog.getLogsForTag("YYF").toString();
        assertTrue(logs.contains("onSpeechStart") && logs.contains("onSpeechFinish"));
    }

    @Test
    public void stopStopsTheSpeech() {
        voice.stop();
        assertTrue(tts().isStopped());
    }

    @Test
    public void onDestoryReleasesUntilInitAgain() {
        // Held before release, because the later init creates a new TextToSpeech that tts() would
        // return instead.
        ShadowTextToSpeech released = tts();
        voice.onDestory();
        assertTrue(released.isShutdown());
        // After onDestory, speech must be dropped rather than sent to the shut-down engine.
        voice.speak("丢弃");
        assertTrue(released.getSpokenTextList().isEmpty());

        voice.init(RuntimeEnvironment.getApplication());
        voice.speak("再来");
        assertEquals("再来", tts().getLastSpokenText());
    }

    @Test
    public void initPermissionAsksOnlyForWhatIsNotGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // Nothing is granted yet, so false and a request for every permission are expected.
        assertFalse(voice.initPermission(activity));
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode); // a FragmentActivity allows 16 bits
        String[] all = request.requestedPermissions;
        assertEquals(6, all.length);

        // Grants only the first permission on the application, so a new activity should ask for
        // the other five in order.
        shadowOf(activity.getApplication()).grantPermissions(all[0]);
        // A fresh activity, so the request recorded by the previous activity's shadow is not read
        // again.
        activity = Robolectric.buildActivity(Activity.class).get();
        assertFalse(voice.initPermission(activity));
        assertArrayEquals(Arrays.copyOfRange(all, 1, 6),
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        shadowOf(activity.getApplication()).grantPermissions(all);
        activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue(voice.initPermission(activity));
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
