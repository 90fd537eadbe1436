/*
 * Holds the server base addresses, the web-service action paths and the form key used for request
 * payloads, all as public constants. ip is handed to GetDataQueue together with an action path.
 * ipH5 and the WebView_ paths form a separate group of addresses.
 */
package com.software.yangshengmall.util.getdata;

/**
 * Every member is a public static final String. Action_selectAppVersionInfo and
 * Action_SelectAppVersionInfo differ only in the case of one letter and point at different
 * services (UserWebService vs VendorWebService), so pick one by its exact name.
 * WebView_ServiceProjectDetail ends in 'spId=', so the id has to be appended directly after it.
 */
public class GetDataConfing {
	/**
	 * Read once when the class loads, so any shop.api system property must be set before first
	 * use; otherwise the fixed default is kept.
	 */
	public static final String ip = System.getProperty("shop.api", "https://api.shop.example");
	/**
	 * Unlike ip, this address is fixed and cannot be overridden by a system property.
	 */
	public static final String ipH5 = "https://m.shop.example";
	/** 基本请求地址 */
	public static final String Action_Basic = "/";
	/** 个人中心URL地址 */
	public static final String WebView_YSMPersonMarcket = "/AppIntechface/YSMPersonMarcket";
	//服务项目详情H5地址
	public static final String WebView_ServiceProjectDetail = "/ServiceProjectDetail.aspx?spId=";

    //用户登录
	public static final String Action_userLogin = "/VendorWebService.asmx/CheckLogin";
	//请求主界面数据
	public static final String Action_mainContentList = "/VendorWebService.asmx/GetVendorStatisticalData";
	//获取配置的支付宝支付参数
	public static final String Action_configGetWebAlipayConfig = "/ShoppingCartWebService.asmx/GetWebAlipayConfig";
    //获取服务订单列表
	public static final String Action_GetServiceOrdersList = "/VendorWebService.asmx/GetServiceOrdersList";
    //获取服务详情
	public static final String Action_GetServiceOrdersDetail = "/VendorWebService.asmx/GetServiceOrdersDetail";
	//获取预约列表
	public static final String Action_GetAppointmentOrderList = "/VendorWebService.asmx/GetAppointmentOrderList";
	//获取预约详情
	public static final String Action_GetAppointmentOrderDetail = "/VendorWebService.asmx/GetAppointmentOrderDetail";
	//下预约
	public static final String Action_AddAppointmentOrder = "/VendorWebService.asmx/AddAppointmentOrder";
	//关闭订单根据订单号
	public static final String Action_CloseOrderByOrderNum = "/VendorWebService.asmx/CloseOrderByOrderNum";
    //重置密码的发送手机验证码
	public static final String Action_UpdatepasswordByphotoanduserName = "/VendorWebService.asmx/UpdatepasswordByphotoanduserName";
    //重置密码的手机验证码
	public static final String Action_YanzhengCodeByUpdPhone = "/VendorWebService.asmx/YanzhengCodeByUpdPhone";
	//修改手机号发送短信接口
	public static final String Action_SendMessageByUpdPhone = "/VendorWebService.asmx/SendMessageByUpdPhone";
    //获取最新下载地址
	public static final String Action_selectAppVersionInfo = "/UserWebService.asmx/SelectAppVersionInfo";
	//获取最新版本信息
	public static final String Action_SelectAppVersionInfo = "/VendorWebService.asmx/SelectAppVersionInfo";
	//修改预约订单
	public static final String Action_UpdAppointmentOrderById = "/VendorWebService.asmx/UpdAppointmentOrderById";
    //验证码
	public static final String Action_YanzhengCode = "/VendorWebService.asmx/YanzhengCode";
	//发送短信
	public static final String Action_SendMessage = "/VendorWebService.asmx/SendMessage";
    //技师列表
	public static final String Action_GetTechnicianList = "/VendorWebService.asmx/GetTechnicianList";
	//技师详情
	public static final String Action_GetTechnicianDetail = "/VendorWebService.asmx/GetTechnicianDetail";
	//修改技师状态
	public static final String Action_UpdTechnicianStatusById = "/VendorWebService.asmx/UpdTechnicianStatusById";
	//服务项目列表
	public static final String Action_GetServiceProjectList = "/VendorWebService.asmx/GetServiceProjectList";
	//服务项目详情
	public static final String Action_GetServiceProjectDetail = "/VendorWebService.asmx/GetServiceProjectDetail";
    //首页新订单
	public static final String Action_FirstPageNewOrder = "/ProudctWebService.asmx/FirstPageNewOrder";
	//修改服务项目
	public static final String Action_UpdServiceProject = "/VendorWebService.asmx/UpdServiceProject";
	//结算列表
	public static final String Action_GetShopSettleAmountList = "/VendorWebService.asmx/GetShopSettleAmountList";
	//结算
	public static final String Action_UpdShopSettleAmount = "/VendorWebService.asmx/UpdShopSettleAmount";




	//================================================================================================
	//关于请求接口时key值的一些规定	Key_data不用改，请求的参数需要自己捋清楚
	public static final String Key_userUppasswordsendphone = "data";
	/**
	 * Key_userUppasswordsendphone holds the same value, so both name the same request field.
	 */
	public static final String Key_data =  "data";




}
