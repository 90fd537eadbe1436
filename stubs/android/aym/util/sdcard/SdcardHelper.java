// Replaces SdcardHelper of the aym utils library (not available).
package aym.util.sdcard;

import android.os.Environment;

public class SdcardHelper {

    /** whether external storage is mounted */
    public boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
