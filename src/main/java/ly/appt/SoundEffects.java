/*
 * Declares a static stopSound hook taking a task id, with an empty body.
 */
package ly.appt;

public class SoundEffects {
    public static void stopSound(int cancelTaskId) {
    }
}
