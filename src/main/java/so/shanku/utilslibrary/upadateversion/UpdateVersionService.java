/*
 * Subclass of AVersionService that logs the raw version-check response and then asks the service
 * to show its update dialog with a fixed download URL and fixed texts. Nothing from the response
 * itself is used.
 */
package so.shanku.utilslibrary.upadateversion;

import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * 请自己定义一个类并继承AVersionService，并在该类中实现onResponses()方法
 */
public class UpdateVersionService extends AVersionService {
    public UpdateVersionService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so this service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**解析json,自定义实现此方法，使用你自己认为的方式去解析json拿到里面的数据
     * showVersionDialog()为内部自定义版本更新提示，方法参数说明：
     * 版本url地址(json中拿到)、新版本特性信息(json中拿到)、升级描述信息(自定义一句提示话语)
     */
    @Override
    public void onResponses(AVersionService service, String response) {

        Log.e("DemoService", response);
        //调用内部方法showVersionDialog()弹出升级
        service.showVersionDialog("http://www.apk3.com/uploads/soft/guiguangbao/UCllq.apk", "检测到新版本", "升级内容");
    }
}
