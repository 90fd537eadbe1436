// Replaces AsyImgConfig of the aym view library (not available): settings of AsyImgView.
package aym.view.asyimgview;

public class AsyImgConfig {
    static boolean cache = true;
    static int threads = 3;

    /** memory cache on/off and the size of the loading thread pool (read when the pool is first made) */
    public static void init(boolean isCache, int threadNum) {
        cache = isCache;
        threads = threadNum;
    }
}
