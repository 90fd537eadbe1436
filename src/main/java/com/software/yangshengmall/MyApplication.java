/*
 * Application subclass that keeps app-wide state: guest and logged-in cart lists with counters,
 * screen size, the search key, network type and IP, and a stack of open activities. onCreate
 * records the framework-created instance for getInstance, then sets up push, crash handling, image
 * loading, share platform keys and the OkGo HTTP client. setImgUrl serves images from a weak
 * bitmap map or through Universal Image Loader with per-type placeholders. goShare stores the
 * calling activity so the shared share listener can show its result toasts. addActivity and
 * finishAllActivity use the static stack to close every tracked screen at once.
 */
package com.software.yangshengmall;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.Toast;

import aym.util.json.JsonMap;
import aym.util.log.Log;
import aym.util.network.NetWorkHelper;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.software.yangshengmall.util.Confing;
import com.software.yangshengmall.util.ImageLoaderBitmapCallBack;
import com.software.yangshengmall.util.IndexPictureLocationUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.logging.Level;

public class MyApplication extends Application {
	/**
	 * Plain stored counter; like shoppingCarNum and shoppingCarNumunlogin it is only changed
	 * through its setter and is never derived from the cart lists.
	 */
	private int shoppingcartnumber;
	/**
	 * Activity the share listener's toasts are shown on; goShare sets it and every listener
	 * callback clears it.
	 */
	private Activity activityContext;
	private int widthpx;
	private int hightpx;
	private int widthdp;
	private int hightdp;
	public int getShoppingCarNumunlogin() {
		return shoppingCarNumunlogin;
	}
	public void setShoppingCarNumunlogin(int shoppingCarNumunlogin) {
		this.shoppingCarNumunlogin = shoppingCarNumunlogin;
	}
	private int shoppingCarNum;
	private double studentdiscount;
	private int shoppingCarNumunlogin;
	public void setShoppingCarNum(int shoppingCarNum) {
		this.shoppingCarNum = shoppingCarNum;
	}
	public int getShoppingCarNum() {
		return shoppingCarNum;
	}
	public double getStudentdiscount() {
		return studentdiscount;
	}
	public void setStudentdiscount(double studentdiscount) {
		this.studentdiscount = studentdiscount;
	}

	public int getWidthpx() {
		return widthpx;
	}
	public void setWidthpx(int widthpx) {
		this.widthpx = widthpx;
	}
	public void setHightpx(int hightpx) {
		this.hightpx = hightpx;
	}
	public int getWidthdp() {
		return widthdp;
	}
	public void setWidthdp(int widthdp) {
		this.widthdp = widthdp;
	}
	public int getHightdp() {
		return hightdp;
	}
	public void setHightdp(int hightdp) {
		this.hightdp = hightdp;
	}
	// 存放会话相关信息的MAP
	public Map<String, Object> threadParams;
	private String phone;

	/**
	 * Null until isNetworkAvailable finds a connected WIFI or MOBILE network; it is never reset,
	 * so later lookups reuse the last recorded type.
	 */
	private String NetWorkType = null;
	/**
	 * An empty value means no address has been read yet, which makes getIP do a lookup.
	 */
	private String ip = "";

	/**
	 * Static, so it is shared by whatever instance getInstance returns.
	 */
	private static Stack<Activity> activityStack;
	private static MyApplication mInstance = null;

	private static final String TAG = "JIGUANG";

	private String searchKey;
	/**
	 * Lazily created lists of cart entries, each a JsonMap whose "Amount" key holds the quantity
	 * that getShoppingCatrProCount sums.
	 */
	private List<JsonMap<String,Object>> shoppingCartNoUser;
	private List<JsonMap<String,Object>> shoppingCartHasUser;
	
	public int getShoppingcartnumber() {
		return shoppingcartnumber;
	}

	public void setShoppingcartnumber(int shoppingcartnumber) {
		this.shoppingcartnumber = shoppingcartnumber;
	}

	private MainActivity main;
	public MainActivity getMain() {
		return main;
	}
	void setMain(MainActivity main) {
		this.main = main;
	}
	/**
	 * Creates the list on first use so callers never get null; the live list is returned, so
	 * changes made by callers change the stored cart.
	 */
	public List<JsonMap<String, Object>> getShoppingCartNoUser() {
		if(shoppingCartNoUser==null)
			shoppingCartNoUser=new ArrayList<JsonMap<String,Object>>();
		return shoppingCartNoUser;
	}

	public List<JsonMap<String, Object>> getShoppingCartHasUser() {
		if(shoppingCartHasUser==null)
			shoppingCartHasUser=new ArrayList<JsonMap<String,Object>>();
		return shoppingCartHasUser;
	}

	public void addShoppingCartHasUser(JsonMap<String, Object> shoppingCart) {
		if(shoppingCartHasUser==null)
			shoppingCartHasUser=new ArrayList<JsonMap<String,Object>>();
		shoppingCartHasUser.add(shoppingCart);
	}

	public void addShoppingCartNoUser(JsonMap<String, Object> shoppingCart) {
		if(shoppingCartNoUser==null)
			shoppingCartNoUser=new ArrayList<JsonMap<String,Object>>();
		shoppingCartNoUser.add(shoppingCart);
	}
	
	/**
	 * Adds up "Amount" over both carts, for example guest amounts [2] and user amounts [1, 3] give
	 * 6; empty carts give 0.
	 */
	public int getShoppingCatrProCount(){
		int shoppingCount=0;
		List<JsonMap<String,Object>> noUserCartList=getShoppingCartNoUser();
		for (JsonMap<String, Object> nouser : noUserCartList) {
			shoppingCount+=nouser.getInt("Amount");
		}
		List<JsonMap<String,Object>> userCartList=getShoppingCartHasUser();
		for (JsonMap<String, Object> user : userCartList) {
			shoppingCount+=user.getInt("Amount");
		}
		return shoppingCount;
	}
	
	public String getSearchKey() {
		return searchKey;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	/**
	 * 获取应用实例
	 */

	public static MyApplication getInstance() {
		// Before onCreate has run, this creates and caches a plain object that the framework did
		// not set up; onCreate later replaces it with the real application.
		if (null == mInstance)
			mInstance = new MyApplication();
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 设置是否显示Log
		aym.util.log.Log.isShowLog(true);
		// Set before the later start-up steps so that any getInstance call made from here on
		// returns this framework-created instance.
		mInstance = this;
		// 屏幕宽度(dp),轮播图按它计算高度
		setWidthdp(IndexPictureLocationUtil.px2dip(this, getResources().getDisplayMetrics().widthPixels));
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		com.umeng.socialize.utils.Log.LOG = true;
		
		
		// 不显示Log时注册异常捕获类
		if(!aym.util.log.Log.isShowLog()){
			MyCrashHandler crashHandler = MyCrashHandler.getInstance();
			crashHandler.init(getApplicationContext());
			Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		}
		
		// Must run before any setImgUrl call, because displayImage needs an initialised
		// ImageLoader.
		initImageLoader(getApplicationContext());
		
		
		
		// Share platform keys are registered at start-up so that goShare can use these platforms
		// later.
		PlatformConfig.setWeixin(Confing.WECHAT_APP_ID, Confing.WECHAT_APP_SECRET);
		PlatformConfig.setSinaWeibo(Confing.SINA_APP_KEY, Confing.SINA_APP_SECRET);
		PlatformConfig.setQQZone(Confing.TENCENT_APP_ID, Confing.TENCENT_APP_KEY);
		
		/**
		 * 初始化okgo框架
		 * */
		initOkGo();
	}

	/**
	 * 初始化okgo框架
	 * */
	private void initOkGo(){
		// 必须调用初始化
		OkGo.init(this);

		// The global settings are applied only after OkGo.init has run, so the OkGo instance they
		// configure is already set up.
		initOkGoConfig();
	}
	private void initOkGoConfig(){
		OkGo.getInstance()

				// 打开调试开关,打印级别INFO
				.debug("OkGo", Level.INFO, true)

				// 超时时间均为60秒
				.setConnectTimeout(60000L)  //全局的连接超时时间
				.setReadTimeOut(60000L)     //全局的读取超时时间
				.setWriteTimeOut(60000L)    //全局的写入超时时间

				// 全局不使用缓存
				.setCacheMode(CacheMode.NO_CACHE)

				// 缓存永不过期
				.setCacheTime(-1L)

				// 超时重连三次,最差的情况会请求4次(一次原始请求,三次重连请求)
				.setRetryCount(3);
	}

	/**
	 * 获取当前网络ip
	 */
	private String getLocationIP() {
		WifiManager wifiManager;
		// With no network type known yet, the type is recorded first and the address read for it.
		if (NetWorkType == null) {
			isNetworkAvailable(this);
		}
		if (NetWorkType != null) {
			// For WIFI the address comes from the current Wi-Fi connection, turning Wi-Fi on first
			// if it is off; for MOBILE it comes from the helper; for any other case ip stays as it
			// was.
			if (NetWorkType.equals("WIFI")) {
				wifiManager = (WifiManager) getSystemService(Activity.WIFI_SERVICE);
				if (wifiManager.isWifiEnabled() == false) {
					wifiManager.setWifiEnabled(true);
				}
				WifiInfo info = wifiManager.getConnectionInfo();
				// Stores the result in ip, so the next getIP call returns it without a new lookup.
				ip = intToIp(info.getIpAddress());
			} else if (NetWorkType.equals("MOBILE")) {
				ip = NetWorkHelper.GetHostIp();
			}
		}
		return ip;
	}

	
	public String getIP() {
		
		// Once ip holds a non-empty value it is returned as is, so a later network change is not
		// reflected.
		if (ip == "") {
			return getLocationIP();
		} else {
			return ip;
		}
	}

	private String intToIp(int i) {

		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
				+ "." + (i >> 24 & 0xFF);
	}

	/**
	 * 判断网络状态.
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] networkInfos = cm.getAllNetworkInfo();

			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						String typeName = networkInfos[i].getTypeName();
						if (typeName.equalsIgnoreCase("WIFI")) {
							NetWorkType = "WIFI";
						} else if (typeName.equalsIgnoreCase("MOBILE")) {
							NetWorkType = "MOBILE";
						}

						return true;
					}
				}
			}

		}

		return false;
	}
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Loads run two steps below normal thread priority, disk files are named by MD5, the disk
		// cache holds 50 MiB (52,428,800 bytes), and LIFO order loads the most recently requested
		// images first.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 Mb
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}
	/**
	 * Position 1 gives the user-photo placeholder and 2 the product placeholder; any other value
	 * returns null. RGB_565 uses 2 bytes per pixel instead of 4.
	 */
	public DisplayImageOptions getUserDefaultOption(int position) {
		DisplayImageOptions options = null ;
		switch (position) {
		case 1:
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.user_photo).showImageOnFail(R.drawable.user_photo).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			break;
			
		case 2:
			options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default__product_zheng).showImageOnFail(R.drawable.default__product_zheng).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
				break;
		}
		return options;
	}
	/**
	 * Keys are held weakly, so an entry can vanish once its URL string is no longer strongly
	 * referenced elsewhere.
	 */
	private WeakHashMap<String, Bitmap> bitmapHashMap = new WeakHashMap<String,Bitmap>();
	public WeakHashMap<String, Bitmap> getBitmapHashMap() {
		if(bitmapHashMap==null)
			bitmapHashMap=new WeakHashMap<String,Bitmap>();
		return bitmapHashMap;
	}
	public void addBitmapHashMap(String url,Bitmap bitmap) {
		this.bitmapHashMap.put(url, bitmap);
	}
	/**
	 * 设置网络或本地图片
	 * @param v 图片控件
	 * @param url 本地路径或是网络地址
	 * @param type 默认图类型 1为用户头像 2为商品图片
	 */
	public void setImgUrl(ImageView v, String url,int type) {
		// A bitmap already in the weak map is shown at once without going through the image
		// loader.
		if(getInstance().getBitmapHashMap().containsKey(url)){
			v.setImageBitmap(getInstance().getBitmapHashMap().get(url));
			return;
		}else{
			// Types other than 1 or 2 leave the view unchanged.
			switch (type) {
			case 1:
				ImageLoader.getInstance().displayImage(url, v, getInstance().getUserDefaultOption(1),
						new ImageLoaderBitmapCallBack());
				break;
				
			case 2:
				ImageLoader.getInstance().displayImage(url, v, getInstance().getUserDefaultOption(2),
						new ImageLoaderBitmapCallBack());
				break;
			}
			return;
		}
	}
	public void setPImgUrl(ImageView v, String url){
		// Skips Picasso's memory cache for both reads and writes, so each call loads the image
		// again through the loader's other sources.
		Picasso.with(getApplicationContext())
				.load(url)
				.placeholder(R.drawable.default__product_zheng)
				.error(R.drawable.default__product_zheng)
				.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)//不使用缓存
				.into(v);

	}

	/**
	 * The toasts use the activity last passed to goShare, so that call has to set activityContext
	 * before any result arrives; each result lets the activity go.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			// Saving to WeChat favourites gets the "collected" message; every other platform gets
			// the share-success message.
			if(platform.name().equals("WEIXIN_FAVORITE")){
				Toast.makeText(activityContext, "收藏成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(activityContext, "分享成功", Toast.LENGTH_SHORT).show();
			}
			// Cleared so that the application object keeps no reference to the activity once the
			// share has finished.
			activityContext = null;


		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activityContext, "分享失败", Toast.LENGTH_SHORT).show();
			activityContext = null;
			if (t != null) {
				Log.d("throw", "throw:" + t.getMessage());
			}
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activityContext, "分享取消", Toast.LENGTH_SHORT).show();
			activityContext = null;
		}
	};
	
	/**
	 * 默认适用于正方形的图片分享
	 * @param context
	 * @param shareTitle 分享标题
	 * @param shareContent 分享内容
	 * @param shareTargetUrl 分享页面连接
	 * @param imageWay 图片方式 0为网络图片  1为drawable中的分享图标
	 * @param imageContent 如果是网络图片填写网络图片的路径
	 * @param type 分享平台 0微信 1朋友圈 2新浪微博 3QQ 4QQ空间
	 *
	 */
	public void goShare(Activity context, String shareTitle,
                        String shareContent, String shareTargetUrl, int imageWay,
                        String imageContent,int type) {
		// Must be set before share() runs so that the listener has an activity to show its toast
		// on; it is set even when type is outside 0 to 4 and nothing is shared.
		activityContext=context;
		UMImage image = null;
		// With imageWay other than 0 or 1, image stays null and is passed to withMedia as is.
		if (imageWay == 0) {
			image = new UMImage(context, imageContent);
		} else if (imageWay == 1) {
			// The share icon is decoded from resources again on every call.
			image = new UMImage(context, BitmapFactory.decodeResource(
					getResources(), R.drawable.shareicon));
		}
		switch (type) {
		case 0:
			new ShareAction(context)
					.setPlatform(SHARE_MEDIA.WEIXIN)
					.setCallback(umShareListener)
					.withTitle(shareTitle).withText(shareContent)
					.withTargetUrl(shareTargetUrl).withMedia(image).share();
			break;
		case 1:
			new ShareAction(context)
					.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
					.setCallback(umShareListener)
					.withTitle(shareTitle).withText(shareContent)
					.withTargetUrl(shareTargetUrl).withMedia(image).share();
			break;
		case 2:
			new ShareAction(context)
					.setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener)
					.withTitle(shareTitle).withText(shareContent)
					.withTargetUrl(shareTargetUrl).withMedia(image).share();
			break;
		case 3:
			new ShareAction(context)
					.setPlatform(SHARE_MEDIA.QQ)
					.setCallback(umShareListener)
					.withTitle(shareTitle).withText(shareContent)
					.withTargetUrl(shareTargetUrl).withMedia(image).share();
			break;
		case 4:
			new ShareAction(context)
					.setPlatform(SHARE_MEDIA.QZONE)
					.setCallback(umShareListener)
					.withTitle(shareTitle).withText(shareContent)
					.withTargetUrl(shareTargetUrl).withMedia(image).share();
			break;

		}
	}
	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// 已结束的Activity不再留在堆栈里
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (null != activityStack.get(i) && activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		activityStack.add(activity);
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		// addActivity must have run at least once, since the stack is only created there; each
		// activity is finished and the stack is then emptied.
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			if (null != activityStack.get(i)) {
				activityStack.get(i).finish();
			}
		}
		activityStack.clear();
	}
}
