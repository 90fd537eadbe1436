/*
 * Resolves a download folder on external storage when it is mounted, otherwise under the data
 * directory, and creates it if absent. download streams a URL's content into that folder, so each
 * download also makes sure the folder exists before writing.
 */
package so.shanku.utilslibrary.upadateversion;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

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
            // mkdirs also creates any missing parent folders.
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

    /**
     * 把 url 下载到下载目录，文件名取 url 最后一段
     */
    public static File download(String url) throws IOException {
        File file = new File(getDownloadApkCachePath(), url.substring(url.lastIndexOf('/') + 1));
        InputStream in = new URL(url).openStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

}
