/*
 * Holds process-wide static state and helpers shared by every caller: enums for skin tone and
 * protection level, mutable static flags with their start values, a private preferences accessor,
 * and a device check that decides whether the device camera may be launched. Nothing here is
 * synchronized, so all callers read and write the same static fields directly.
 */
package com.cyvidex.editface.changes;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.jaredrummler.android.device.DeviceName;

public class ALAppController
{
    public enum SkinTone{ LIGHT, MEDIUM, DARK }
    public enum ProtectionLevel { SUN_PROTECTION, NO_SUN_PROTECTION, WEEKLY_TANNING};

    public static SkinTone skinTone = SkinTone.LIGHT;
    public static boolean shouldLaunchPhotoGallery = false;
    public static boolean shouldShowInterstitial = true;
    public static boolean isImageCaptured = true;
    
    /**
     * Returns the private preferences file named after the app's package, using the Context from
     * MyApplication.context(), so every caller shares one store.
     */
    public static SharedPreferences getSharedPreference()
    {
        Context context = MyApplication.context();
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * On API 21 (Lollipop) and above this always returns true; below that, it returns true only
     * for the listed device names.
     */
    public static boolean shouldLaunchDeviceCamera()
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
        {
            String deviceName = DeviceName.getDeviceName();
            // The match is a case-sensitive prefix test, which is why both "GRA_" and "GRA-" are
            // listed; for example, on API 19 a name starting with "HTC One" gives true and any
            // unlisted name gives false.
            if (deviceName.startsWith("ryu")
                    || deviceName.startsWith("LG G3")
                    || deviceName.startsWith("Stylo")
                    || deviceName.startsWith("K540")
                    || deviceName.startsWith("LS775")
                    || deviceName.startsWith("SC-03G")
                    || deviceName.startsWith("SM-T70")
                    || deviceName.startsWith("Xperia Z2")
                    || deviceName.startsWith("GRA_")
                    || deviceName.startsWith("GRA-")
                    || deviceName.startsWith("R7")
                    || deviceName.startsWith("HTC One")
                    || deviceName.startsWith("Galaxy S4 Mini")
                    || deviceName.startsWith("Galaxy S7 Edge")
                    || deviceName.startsWith("B1-770")) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return true;
        }
    }
}
