/*
 * Shows the detail screen for one service project, fetched by the id passed in the launching
 * intent. The screen has an endlessly scrolling image gallery with dot indicators, a one-row grid
 * of technicians, text fields and an embedded detail page. onCreate starts a one-second Timer
 * whose task posts to a Handler on the main thread. Every other tick that Handler advances the
 * gallery, unless the user is touching it or released it under a second ago; isDown and time carry
 * that touch state between the listener and the Handler. When the response code is "0", the
 * callback calls setAdapter_proImgs, setInfoData and setInfo in that order.
 */
package com.software.yangshengmall.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import aym.util.json.JsonMap;
import aym.util.json.JsonParseHelper;

import com.software.yangshengmall.AymActivity;
import com.software.yangshengmall.R;
import com.software.yangshengmall.adapter.IndexAdvertisingAdapter;
import com.software.yangshengmall.adapter.PackageDetailInfoAdapter;
import com.software.yangshengmall.util.ExtraKeys;
import com.software.yangshengmall.util.StringUtil;
import com.software.yangshengmall.util.getdata.GetDataConfing;
import com.software.yangshengmall.view.GridViewNoScroll;
import com.software.yangshengmall.view.LayoutProductInfoInfoShowView;
import com.software.yangshengmall.view.MyGallery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.annotation.view.ViewInject;

import so.shanku.utilslibrary.httputils.GetDataUtil;
import so.shanku.utilslibrary.httputils.SingletEntity;

public class PackageDetailActivity extends AymActivity {

	@ViewInject(id = R.id.packagedetail_tv_servicenum)
	private TextView packagedetail_tv_servicenum;

	/**
	 * isDown is true between ACTION_DOWN and ACTION_UP on the gallery, and time holds the release
	 * moment in milliseconds; the handler reads both to pause auto-scrolling while the user
	 * interacts.
	 */
	private boolean isDown = false;
	private long time;

	@ViewInject(id = R.id.productinfo_gallery_imgs)
	private MyGallery pro_gallery;

	@ViewInject(id = R.id.productinfo_ll_dots)
	private LinearLayout pro_dot_ll;

	@ViewInject(id = R.id.packagedetail_tv_price)
	private TextView packagedetail_tv_price;

    @ViewInject(id = R.id.packagedetail_tv_name)
	private TextView packagedetail_tv_name;

    @ViewInject(id = R.id.packagedetail_rl_serviceevaluate,click = "ServiceEvaluate")
	private RelativeLayout packagedetail_rl_serviceevaluate;

    @ViewInject(id = R.id.productinfo_sv)
    private LayoutProductInfoInfoShowView productinfo_sv;


    @ViewInject(id = R.id.packagedetail_gvns_product)
    private GridViewNoScroll packagedetail_gvns_product;
    private PackageDetailInfoAdapter packageDetailInfoAdapter;

    private List<JsonMap<String, Object>> dataProImgs;
    /**
     * Flipped on every handler message, so with the 1000 ms timer the gallery advances at most
     * once every two seconds.
     */
    private boolean isFulshGuangGao = true;
    private Timer timer;
    private FulstTimerTask timerTask;
    private int widthPixels;
    private List<JsonMap<String, Object>> listInfo=new ArrayList<JsonMap<String, Object>>();
    /**
     * Filled from the intent's Key_Msg1 extra in onCreate and reused for the request body, the
     * embedded detail URL and the evaluation URL.
     */
    private String projectId="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_package_detail);
		initActivityTitle(getResources().getString(R.string.title_activity_package_detail),
				true);
		
		widthPixels = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		// First tick after 1000 ms, then every 1000 ms on the Timer's own thread; the timer is
		// cancelled in onDestroy so ticks stop posting once the activity is gone.
		timer = new Timer();
		if (timerTask == null) {
			timerTask = new FulstTimerTask();
		}
		timer.schedule(timerTask, 1000, 1000);

		pro_gallery.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					isDown = true;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					time = System.currentTimeMillis();
					isDown = false;
				}
				// Returning false leaves the event unconsumed so the gallery still handles swipes
				// itself.
				return false;
			}
		});
		projectId=getIntent().getStringExtra(ExtraKeys.Key_Msg1);
          getDetailInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		timer.cancel();
	}

	public void setInfo(JsonMap<String, Object> mapInfo) {
        packagedetail_tv_name.setText(mapInfo.getStringNoNull("ProjectName"));
        packagedetail_tv_price.setText(StringUtil.StringTodouble2(mapInfo.getStringNoNull("SalePrice")));
        packagedetail_tv_servicenum.setText(getResources().getString(R.string.detail_tv_service)+mapInfo.getStringNoNull("ServiceCount")+getResources().getString(R.string.detail_tv_service2));
        productinfo_sv.loadUrl("http://api.shop.example/ServiceProjectDetail.aspx?spId="+projectId);
    }


	/**
	 * Bound by name through the click attribute of the ViewInject annotation on
	 * packagedetail_rl_serviceevaluate, so renaming this method means changing that string too.
	 */
	public void ServiceEvaluate(View view) {
		Intent intent=new Intent(this,WebActivity.class);
		intent.putExtra(ExtraKeys.Key_Msg1,getResources().getString(R.string.package_detail_tv_serviceevaluate));
		intent.putExtra(ExtraKeys.Key_Msg2,"http://m.shop.example/AppIntechface/LookAppointCommentH5?ServerProjectId="+projectId);
		startActivity(intent);
	}



    private class FulstTimerTask extends TimerTask {

		@Override
		public void run() {
			// The task runs on the Timer thread, so it only posts a message; the gallery is moved
			// inside the handler on the thread that created it.
			handler.sendEmptyMessage(0);
		}

	}

	/**
	 * 装载图片
	 * 
	 * @param dataProImgs
	 */
	private void setAdapter_proImgs(List<JsonMap<String, Object>> dataProImgs) {
		// A project with no images shows a toast and finishes the activity.
		if(dataProImgs.size()==0){
			toast.showToast(R.string.tv_nodata);
			finish();
			return;
		}
		this.dataProImgs = dataProImgs;
		IndexAdvertisingAdapter adapter = new IndexAdvertisingAdapter(
				PackageDetailActivity.this, dataProImgs,
				R.layout.item_product_info_imgs, new String[] { "Path" },
				new int[] { R.id.i_p_i_i_iv_pic },
				R.drawable.default_guanggao_zheng, 1, widthPixels);
		pro_gallery.setAdapter(adapter);
		// Starts near the middle of the virtual range so the user can scroll both ways, rounded
		// down so position % size is 0 and the first dot is lit; with 4 images, 1073741823 % 4 = 3
		// gives 1073741820.
		int position = Integer.MAX_VALUE / 2;
		if (Integer.MAX_VALUE / 2 % dataProImgs.size() != 0) {
			position = Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2 % dataProImgs.size());
		}
		pro_gallery.setSelection(position);
		fulshGuangGaoZhiShiQi(position);
		// Each selection change, by swipe or auto-scroll, redraws the dots for the new position.
		pro_gallery
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						fulshGuangGaoZhiShiQi(position);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						fulshGuangGaoZhiShiQi(0);
					}
				});
	}
   
	/**
	 * 刷新头部显示
	 * 
	 * @param position
	 */
	private void fulshGuangGaoZhiShiQi(int position) {
		// The dot row is rebuilt from scratch on each call; with zero or one image it stays empty.
		pro_dot_ll.removeAllViews();
		if (dataProImgs != null && dataProImgs.size() > 1) {
			// Maps the virtual gallery position to a real index, e.g. position 1073741821 with 4
			// images gives 1, lighting the second dot.
			int current = position % dataProImgs.size();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(4, 0, 4, 0);
			for (int i = 0; i < dataProImgs.size(); i++) {
				ImageView iv = new ImageView(PackageDetailActivity.this, null, R.style.defaultImgBG);
				if (i == current) {
					iv.setImageResource(R.drawable.ind_selected);
				} else {
					iv.setImageResource(R.drawable.ind_normal);
				}
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				pro_dot_ll.addView(iv, layoutParams);
			}
		}
	}


    /**
     * A null or empty technician list leaves the grid untouched.
     */
    private void setInfoData(List<JsonMap<String, Object>> infoList) {
        if(infoList==null||infoList.size()<=0){
            return;
        }
        listInfo=infoList;
        packageDetailInfoAdapter=new PackageDetailInfoAdapter(this,listInfo,R.layout.item_packagedetail_product,new String
                []{"TchnicianName","TechnicianTitle"},new int[]{R.id.item_packagedetail_tv_name,R.id.item_packagedetail_tv_job},R.drawable.default__product_zheng);
        int size = listInfo.size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;

        // Sizes the grid so all technicians sit in one row of size columns: 120 dp per item plus 4
        // dp, converted to pixels; 3 technicians at density 2.0 give 744 px wide with 240 px
        // columns.
        int gridviewWidth = (int) (size * (120 + 4) * density);
        int itemWidth = (int) (120 * density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        packagedetail_gvns_product.setLayoutParams(params);
        packagedetail_gvns_product.setColumnWidth(itemWidth);
        // This spacing is in raw pixels, not scaled by density.
        packagedetail_gvns_product.setHorizontalSpacing(5);
        packagedetail_gvns_product.setStretchMode(GridView.NO_STRETCH);
        packagedetail_gvns_product.setNumColumns(size);
        packagedetail_gvns_product.setAdapter(packageDetailInfoAdapter);
    }

    private void getDetailInfo() {
        // The loading toast is dismissed in callBackResult; what_getInfo tags the request so the
        // callback can recognise the response.
        loadingToast.show();
        Map<String,Object> par=new HashMap<>();
        par.put("Id",projectId);
        new GetDataUtil(callBackResult).doPostMap(GetDataConfing.Action_GetServiceProjectDetail,  GetDataConfing.Key_data, par, what_getInfo);
    }

	private final int what_getInfo=1;
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
            // No auto-scroll before images are loaded or when there is only one.
            if(dataProImgs==null||dataProImgs.size()==1){
                return;
            }
			isFulshGuangGao = !isFulshGuangGao;
			if (isFulshGuangGao && !isDown) {
				// Waits until more than a second has passed since the last release, so a user's
				// swipe is not immediately overridden.
				if (System.currentTimeMillis() - time > 1000) {
					if (dataProImgs == null || dataProImgs.size() == 0) {
						return;
					}
					int position_now = pro_gallery.getSelectedItemPosition();
					// At the very end of the range, the position resets to the aligned middle
					// before adding 1, so position_now + 1 never goes past Integer.MAX_VALUE.
					if (position_now == Integer.MAX_VALUE) {
						position_now = Integer.MAX_VALUE / 2;
						if (Integer.MAX_VALUE / 2 % dataProImgs.size() != 0) {
							position_now = Integer.MAX_VALUE / 2
									- (Integer.MAX_VALUE / 2 % dataProImgs.size());
						}
					}
					pro_gallery.setSelection(position_now + 1);
				}
			}
		};
	};

    public GetDataUtil.ICallBackResult callBackResult =new GetDataUtil.ICallBackResult() {
        public void resultReturn(int resultCode, Object requestType,
                                 SingletEntity singlet) {
            loadingToast.dismiss();
            // Only resultCode 1 processes a reply and -1 shows a network-error toast; any other
            // code just dismisses the loading toast.
            if (resultCode == 1) {
                int requestTypeValue = (Integer) requestType;
                String code = singlet.getCode();
                String msg = singlet.getMsg();
                // A server code other than "0" shows the server's message and stops here.
                if (!"0".equals(code)) {
                    toast.showToast(msg);
                    return;
                }
                if (requestTypeValue == what_getInfo) {
                    String info = singlet.getInfo();
                    List<JsonMap<String, Object>> data_jm = JsonParseHelper
                            .getList_JsonMap(info);
                    // Only the first element of the returned list is used as the project record.
                    if (data_jm != null&&data_jm.size()>0) {
                        JsonMap<String, Object> jmData = data_jm.get(0);

                        setAdapter_proImgs(jmData
                                .getList_JsonMap("PathList"));

                        setInfoData(jmData.getList_JsonMap("TechnicianList"));

                        setInfo(jmData);

                    }
                }
            } else if (resultCode == -1) {
                toast.showToast(getString(R.string.neterror));
            }
        };
    };
}
