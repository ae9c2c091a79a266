/*
 * Extends SoundEffects with a static makeSound taking an hour and vibrate flag; body empty.
 */
package ly.appt.oldify;

import ly.appt.SoundEffects;

public class OldifySoundEffects extends SoundEffects {
    public static void makeSound(int hour, boolean vibrate) {
    }
}
