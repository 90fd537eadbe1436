/*
 * Wraps GetServicesDataUtil for form POSTs built as GetDataQueue objects. post sends the request
 * and, in onLoaded, parses a good reply into a SingletEntity. It then reports the status, the
 * caller's what value and the entity to the single callback given to the constructor.
 */
package so.shanku.utilslibrary.httputils;

import aym.util.getservicesdata.GetServicesDataQueue;
import aym.util.getservicesdata.GetServicesDataUtil;
import aym.util.json.JsonMapOrListJsonMap2JsonUtil;

import com.software.yangshengmall.util.getdata.GetDataQueue;

import java.util.HashMap;
import java.util.Map;

/**
 * 通过 GetDataQueue 以表单 POST 到 GetDataConfing.ip + action，在主线程回调：
 * 收到回复 resultReturn(1, what, entity)，网络失败 resultReturn(-1, what, null)
 */
public class GetDataUtil {

    public interface ICallBackResult {
        void resultReturn(int what, Object flag, SingletEntity entity);
    }

    private final ICallBackResult callBack;

    public GetDataUtil(ICallBackResult callBack) {
        this.callBack = callBack;
    }

    /** 表单字段 key 的值为 map 的 JSON 文本 */
    public void doPostMap(String action, String key, Map<String, Object> map, int what) {
        // Copies the map so that removing GetDataQueue.Params_key does not change the caller's
        // map. That entry is left out of the JSON.
        Map<String, Object> params = new HashMap<String, Object>(map);
        params.remove(GetDataQueue.Params_key);
        Map<String, String> form = new HashMap<String, String>();
        // All remaining entries become one form value, sent under the field name key.
        form.put(key, new JsonMapOrListJsonMap2JsonUtil<String>().map2Json(params));
        post(action, form, what);
    }

    public void doPost(String action, Object what) {
        post(action, null, what);
    }

    /**
     * what travels through the queue only to be handed back unchanged, so one callback can tell
     * requests apart.
     */
    private void post(String action, Map<String, String> form, final Object what) {
        GetServicesDataUtil.init().getData(new GetDataQueue(0, what, action, form,
                new GetServicesDataUtil.IGetServicesDataCallBack() {
                    @Override
                    public void onLoaded(GetServicesDataQueue q) {
                        SingletEntity entity = null;
                        if (q.isOk()) {
                            try {
                                entity = new SingletEntity(q.getInfo());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A reply that cannot be parsed is reported the same way as a network
                        // failure: -1 with a null entity.
                        callBack.resultReturn(entity == null ? -1 : 1, what, entity);
                    }
                }));
    }
}
