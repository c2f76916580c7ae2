// Stand-in for the outside audio-effect library, on Android's own BassBoost and Virtualizer.
package lib.audio.effect.booster.core;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;

public class EffectController {

    private static BassBoost bassBoost, sessionBassBoost;
    private static Virtualizer virtualizer, sessionVirtualizer;

    private static BassBoost bassBoost(BassBoost effect, int sessionId, int strength){
        if (effect == null) effect = new BassBoost(0, sessionId);
        effect.setStrength((short)strength);
        effect.setEnabled(true);
        return effect;
    }

    private static Virtualizer virtualizer(Virtualizer effect, int sessionId, int strength){
        if (effect == null) effect = new Virtualizer(0, sessionId);
        effect.setStrength((short)strength);
        effect.setEnabled(true);
        return effect;
    }

    public static void applyBassBoost(int strength){ bassBoost = bassBoost(bassBoost, 0, strength); }

    public static void applyVirtualizer(int strength){ virtualizer = virtualizer(virtualizer, 0, strength); }

    public static void attachToSession(int strength, int sessionId){
        sessionBassBoost = bassBoost(null, sessionId, strength);
        sessionVirtualizer = virtualizer(null, sessionId, strength);
    }
}
