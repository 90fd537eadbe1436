package so.shanku.utilslibrary.upadateversion;

import android.os.Environment;

import java.io.File;

/**
 * 文件工具类
 */
public class FileHelper {
    /**
     * 下载文件的保存位置
     */
    public static String getDownloadApkCachePath() {
        String path;
        if (checkSDCard()) {//有SD卡
            path = Environment.getExternalStorageDirectory() + "/AllenVersionPath/";
        } else {
            path = Environment.getDataDirectory().getPath() + "/AllenVersionPath/";
        }

        File file = new File(path);

        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 检测SD卡状态
     * @return true可读写，false不可读写
     */
    public static boolean checkSDCard()
    {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

}
