/*
 * Saves a boost strength, sets the music volume, and then either starts this service or sends a
 * broadcast, depending on the caller. When started, the service reads the saved strength and
 * applies bass boost and virtualizer through EffectController. The static AudioManager and
 * SharedPreferences are shared by all static methods, so initialize must run before they are used.
 */
package hundred.five.ltd.volumebooster;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.IBinder;

import lib.audio.effect.booster.core.EffectController;

public class VolumeBoosterService extends Service {

    private static AudioManager audioManager;
    private static SharedPreferences preferences;

    public VolumeBoosterService() { }

    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Starting the service runs onStartCommand, which reapplies the saved boost.
            context.startService(new Intent(context, VolumeBoosterService.class));
        }
    }

    // Applies the stored boost strength and, when known, binds it to the saved audio session
    private static void applyEffects(int strength){
        // 0 is the default when no session was saved, and then effects are not attached to a
        // session.
        int sessionId = preferences.getInt("audioSession", 0);

        EffectController.applyBassBoost(strength);
        EffectController.applyVirtualizer(strength);
        if (sessionId != 0) {
            EffectController.attachToSession(strength, sessionId);
        }
    }

    public static void setBoost(int level, int strength, Context context, boolean fromSettings){
        // Runs first because the static fields may still be null when this is called from outside
        // the service.
        initialize(context);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("boost", strength);
        editor.apply();

        if(fromSettings)    context.sendBroadcast(new Intent("hundred.five.ltd.volumebooster.BOOST"));
        else    context.startService(new Intent(context, VolumeBoosterService.class));

        // Level is a percentage of the stream maximum: level 50 with a maximum of 15 gives 7.5,
        // which rounds to 8.
        float ratio = level / 100f;
        float newVolume = ratio * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(newVolume), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    public static void initialize(Context context){
        audioManager = (AudioManager)context.getSystemService(AUDIO_SERVICE);
        preferences = context.getSharedPreferences("LtdVol", Context.MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        initialize(this);
    }

    @Override
    public void onDestroy() { }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            initialize(this);
            // Exceptions are printed and swallowed, so START_STICKY is still returned.
            applyEffects(preferences.getInt("boost", 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }
}
