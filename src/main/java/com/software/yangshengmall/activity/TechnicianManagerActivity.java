/*
 * Shows the logged-in vendor's technicians as a paged list and lets the vendor change a
 * technician's status after confirming in a dialog. onCreate loads page 1 and wires pull-up
 * paging. Every request goes through GetDataUtil with the one callBackResult, which reads the
 * request code passed with the request (what_getList or what_commit) to decide between rendering a
 * page via setAdapter_ProductList and reloading from page 1 after a status change. currentPage and
 * data_List are shared by the paging listener, the loader and the callback: a page-1 response
 * replaces the list, while later pages append to it.
 */
package com.software.yangshengmall.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.adapter.TechnicianManagerAdapter;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.util.getdata.GetDataQueue;
import com.software.yangshengmall.util.getdata.LoginUtil;
import com.software.yangshengmall.view.ListViewNoScroll;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class TechnicianManagerActivity extends AymActivity {

    /**
     * Bound by ViewInject, which also routes row taps to ItemClick by name.
     */
    @ViewInject(id = R.id.technicianlist_lmlv_mydata, itemClick = "ItemClick")
    private ListViewNoScroll technicianlist_lmlv_mydata;
    /**
     * Null until the first page arrives and again after a clearing reload; the pull-up listener
     * relies on null to keep the page at 1.
     */
    private List<JsonMap<String, Object>> data_List;
    private BaseAdapter adapter_List;//技师


    /**
     * One-based page index sent as PageIndex. It is reset to 1 before the reload that follows a
     * status commit, and stepped back after a failed load beyond page 1.
     */
    private int currentPage = 1;
    @ViewInject(id = R.id.rl_nodata)
    private RelativeLayout rlNoData;

    private Dialog dialog;

    /**
     * Request codes passed to doPostMap and handed back as returnObject, so the shared callback
     * can tell list responses from status-update responses.
     */
    private final int what_getList = 1;
    private final int what_commit = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician_manager);
        initActivityTitle(getResources().getString(R.string.title_activity_technician_manager), true);
        // The first load clears any shown list and requests page 1 before the pull listener
        // exists.
        getData_prductList(true);


        // With PULL_FROM_END only a pull up at the bottom triggers a refresh, so only
        // onPullUpToRefresh is reached.
        pull_refresh_scrollview_technicianlist.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_scrollview_technicianlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page advances before the request, once a first page is held; a failed load
                // gives it back in the callback, so the next pull asks for that page again.
                if (data_List != null) currentPage++;
                getData_prductList(false);
            }
        });
    }


    @ViewInject(id = R.id.technicianlist_sv_mydata)
    private PullToRefreshScrollView pull_refresh_scrollview_technicianlist;// 下拉刷新控件

    /**
     * 设置技师列表
     */
    private void setAdapter_ProductList(List<JsonMap<String, Object>> list) {
        // Page 1 rebuilds the adapter from scratch and chooses between the list and the empty
        // view; for example, a first load returning 0 rows hides the scroll view and shows
        // rlNoData. Later pages only append.
        if (currentPage == 1) {
            if (list.size() <= 0) {
                pull_refresh_scrollview_technicianlist.setVisibility(View.GONE);
                rlNoData.setVisibility(View.VISIBLE);
            } else {
                pull_refresh_scrollview_technicianlist.setVisibility(View.VISIBLE);
                rlNoData.setVisibility(View.GONE);
            }
            // Detaches the old adapter before the list reference and adapter are replaced.
            technicianlist_lmlv_mydata.setAdapter(null);
            data_List = list;
            // The three JSON keys fill the name, job and description TextViews in that order. The
            // two click handlers are handed to the adapter, which calls back with the tapped view,
            // its list and the row position.
            adapter_List = new TechnicianManagerAdapter(this, data_List, R.layout.item_technician_style, new String[]{
                    "TchnicianName", "TechnicianTitle", "Describe"}, new int[]{R.id.technician_tv_name, R.id.technician_tv_job, R.id.technician_tv_desc}, R.drawable.default__product_zheng, itemUpClick, itemDownClick);
            technicianlist_lmlv_mydata.setAdapter(adapter_List);
        } else {
            // Appends to data_List, the list given to the adapter when page 1 was built, then asks
            // the adapter to redraw.
            data_List.addAll(list);
            adapter_List.notifyDataSetChanged();
        }
    }

    /**
     * The tapped button's trimmed label picks the status code: the stateing label gives 1,
     * stateend gives 2 and statefinish gives 3. Any other label does nothing. The Id is read from
     * the list the adapter passes in.
     */
    private TechnicianManagerAdapter.ItemUpClick itemUpClick = new TechnicianManagerAdapter.ItemUpClick() {

        @Override
        public void upClick(View view, List<JsonMap<String, Object>> list, int position) {
            String tag = ((TextView) view).getText().toString().trim();
            if (getString(R.string.technician_tv_stateing).equals(tag)) {
                btnDialog(1, list.get(position).getStringNoNull("Id"));
            } else if (getString(R.string.technician_tv_stateend).equals(tag)) {
                btnDialog(2, list.get(position).getStringNoNull("Id"));
            } else if (getString(R.string.technician_tv_statefinish).equals(tag)) {
                btnDialog(3, list.get(position).getStringNoNull("Id"));
            }
        }
    };
    /**
     * Same label-to-status mapping as itemUpClick, applied to the row's other button.
     */
    private TechnicianManagerAdapter.ItemDownClick itemDownClick = new TechnicianManagerAdapter.ItemDownClick() {
        @Override
        public void downClick(View view, List<JsonMap<String, Object>> list, int position) {
            String tag = ((TextView) view).getText().toString().trim();
            if (getString(R.string.technician_tv_stateing).equals(tag)) {
                btnDialog(1, list.get(position).getStringNoNull("Id"));
            } else if (getString(R.string.technician_tv_stateend).equals(tag)) {
                btnDialog(2, list.get(position).getStringNoNull("Id"));
            } else if (getString(R.string.technician_tv_statefinish).equals(tag)) {
                btnDialog(3, list.get(position).getStringNoNull("Id"));
            }
        }
    };

    /**
     * position indexes data_List directly, and the technician's Id goes to the detail screen under
     * Key_Msg1.
     */
    public void ItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TechnicianDeatailActivity.class);
        intent.putExtra(ExtraKeys.Key_Msg1, data_List.get(position).getStringNoNull("Id"));
        startActivity(intent);
    }

    /**
     * One Dialog is reused across taps, but each call inflates a fresh layout and attaches new
     * listeners that capture this call's state and Id. OK therefore sends the values from the
     * latest tap.
     */
    public void btnDialog(final int state, final String Id) {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.MyDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        LayoutInflater inflater = LayoutInflater.from(this);//加载dialog添加的布局
        View view = inflater.inflate(R.layout.layout_dialog_is_back, null);
        TextView tv_top = (TextView) view.findViewById(R.id.total_text);
        tv_top.setText(getString(R.string.whether_or_not_change));//修改dialog上方显示的内容
        TextView bt_cancle = (TextView) view.findViewById(R.id.exit_cancel);
        TextView bt_ok = (TextView) view.findViewById(R.id.exit_sure);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();        //获得对话框的窗口
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double width = getWindowManager().getDefaultDisplay().getWidth();//获得屏幕宽度
        // Dialog width is 80% of the screen width; for example, 1080 px gives 864.
        lp.width = (int) (width * 0.8);        // 设置窗口宽度为屏幕的80%
        dialogWindow.setAttributes(lp);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the update and then closes the dialog without waiting for the reply; the
                // outcome arrives in callBackResult.
                btnFunction(state, Id);
                dialog.cancel();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    /**
     * Posts the Id with a Status of 1 to 3 from the label mapping, tagged what_commit. On success
     * the callback reloads the list from page 1.
     */
    public void btnFunction(int state, String Id) {
        Map<String, Object> map = new HashMap<>();
        map.put(GetDataQueue.Params_key, GetDataConfing.Key_data);
        map.put("Id", Id);
        map.put("Status", state);
        GetDataUtil dataUtil = new GetDataUtil(callBackResult);
        dataUtil.doPostMap(GetDataConfing.Action_UpdTechnicianStatusById, GetDataConfing.Key_data, map, what_commit);
    }

    /**
     * 获取技师列表信息
     *
     * @param flag 是否清空list显示的内容
     */
    private void getData_prductList(boolean flag) {
        // The loading toast shown here is dismissed at the start of every callback, whatever the
        // result.
        loadingToast.show();
        // With flag true the list and adapter are dropped, so data_List is null and a pull-up will
        // not advance the page until a response arrives.
        if (flag) {
            technicianlist_lmlv_mydata.setAdapter(null);
            adapter_List = null;
            data_List = null;
        }
        Map<String, Object> map = new HashMap<>();
        // Requests pages of 10 rows for the current page, scoped by the VendorId taken from the
        // saved login.
        map.put("PageIndex", currentPage);
        map.put("PageSize", 10);
        map.put("VendorId", LoginUtil.getUserId(this));
        GetDataUtil dataUtil = new GetDataUtil(callBackResult);
        dataUtil.doPostMap(GetDataConfing.Action_GetTechnicianList, GetDataConfing.Key_data, map, what_getList);

    }

    /**
     * result 1 means a server response whose entity code "0" marks success; result -1 is a network
     * failure. Both paths end the pull spinner.
     */
    public GetDataUtil.ICallBackResult callBackResult = new GetDataUtil.ICallBackResult() {

        @Override
        public void resultReturn(int result, Object returnObject, SingletEntity entity) {
            loadingToast.dismiss();
            if (result == 1) {
                Integer dataFlag = (Integer) returnObject;
                String code = entity.getCode();
                String msg = entity.getMsg();
                pull_refresh_scrollview_technicianlist.onRefreshComplete();
                if ("0".equals(code)) {
                    if (dataFlag == what_getList) {
                        // This local list shadows the field; setAdapter_ProductList uses
                        // currentPage to decide whether to replace the list or append to it.
                        List<JsonMap<String, Object>> data_List = JsonParseHelper.getList_JsonMap(entity.getInfo());
                        setAdapter_ProductList(data_List);
                    } else if (dataFlag == what_commit) {
                        toast.showToast(msg);
                        // After a successful status change the list restarts at page 1 and is
                        // cleared, so the new status shows on a freshly loaded first page.
                        currentPage = 1;
                        getData_prductList(true);
                    }
                } else {
                    // Only list loads beyond the first page roll back. For example, a pull-up that
                    // moved the page from 2 to 3 and then got an error returns it to 2.
                    if (dataFlag == what_getList && currentPage > 1) currentPage--;
                    toast.showToast(msg);
                }
            } else if (result == -1) {
                pull_refresh_scrollview_technicianlist.onRefreshComplete();
                // The same rollback applies when the network fails during a list load.
                if ((Integer) returnObject == what_getList && currentPage > 1) currentPage--;
                toast.showToast(getString(R.string.neterror));
            }
        }
    };
}
