/*
 * Checks that setBoost with level 50 and strength 300 starts VolumeBoosterService, sets the music
 * volume, and that the service then applies both effects, attaching to the stored audio session
 * only when it is nonzero.
 */
package hundred.five.ltd.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioManager;

import lib.audio.effect.booster.core.EffectController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class VolumeBoosterServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void boostAndRunService(boolean fromSettings, int session) {
        // The session id goes into preferences before boosting, and the attach check below depends
        // on it.
        app.getSharedPreferences("LtdVol", 0).edit().putInt("audioSession", session).apply();
        VolumeBoosterService.setBoost(50, 300, app, fromSettings);
        // Runs posted main-looper work so the service start is recorded before it is read.
        ShadowLooper.idleMainLooper();
        var started = shadowOf(app).getNextStartedService();
        assertEquals(VolumeBoosterService.class.getName(), started.getComponent().getClassName());
        assertEquals(8, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC));
        // Static mocking records the EffectController calls without creating real audio effects.
        try (MockedStatic<EffectController> effects = mockStatic(EffectController.class)) {
            Robolectric.buildService(VolumeBoosterService.class, started).create().startCommand(0, 1);
            effects.verify(() -> EffectController.applyBassBoost(300));
            effects.verify(() -> EffectController.applyVirtualizer(300));
            // Session 0 must give no attach call; any other id gives exactly one.
            effects.verify(() -> EffectController.attachToSession(300, session), times(session == 0 ? 0 : 1));
        }
    }

    @Test
    public void setBoostStartsServiceThatAppliesStrength() {
        boostAndRunService(false, 0);
        // The second run reuses the same app and preferences, covering the settings path with
        // session 7.
        boostAndRunService(true, 7);
    }
}
