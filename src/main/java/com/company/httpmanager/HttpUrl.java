/*
 * Builds the request URLs for the app's server API. Each method appends a fixed endpoint path, and
 * where needed a query string, to one shared base address. The base is read when the class is
 * first loaded, from the system property vecen.server, or else from a built-in default. Because
 * every path is appended directly, the base must end with a slash. Caller values, whether plain
 * arguments or RepairRequst fields, are concatenated into the query text as given.
 */
package com.company.httpmanager;

import com.company.httpbean.RepairRequst;

public class HttpUrl {
	
	/**
	 * Read a single time during class initialization, so later changes to the system property do
	 * not reach any URL built here.
	 */
	private static String server = System.getProperty("vecen.server", "http://203.0.113.10:6602/");
	
	
	/** 登陆 */
	public static String getLogin() {
		return server + "api/user/login";
	}
	
	/** 重置密码 */
	public static String getResetUrl() {
		return server + "api/user/reset";
	}
	
	/** 注册 */
	public static String getRegister() {
		return server + "api/user/create";
	}
	/** 获取token */
	public static String getToken() {
		return server + "token";
	}

	/** 获取轮播地址 */
	public static String getBanner() {
		return server + "banners";
	}
	/** 获取验证码 */
	public static String getVerifyCode(String phoneNumber, int userType) {
		// userType is sent as the type parameter; e.g. phone 12345 and type 1 give server +
		// api/auth/get?mobile=12345&type=1.
		return server + "api/auth/get?mobile=" + phoneNumber + "&type=" + userType;
	}
	
	/** 获取下单订单列表 */
	public static String getSearchOrderList() {
		return server + "api/order/list";
	}
	/** 获取订单详情 */
	public static String getOrderDetails(String oid) {
		return server + "api/order/get?orderid=" + oid + "&type=0";
	}
	
	/** 提交报修单 */
	public static String sumbitRepairBill() {
		return server + "api/repair/create";
	}
	
	/** 报修列表 */
	public static String getRepairList(RepairRequst mod, int requestType) {
		// Reads memberid, pageindex and pagesize straight from the request object, so mod must be
		// non-null; requestType fills the trailing type parameter.
		return server + "api/repair/list?memberid="
        +mod.memberid 
        +"&pageindex="
        +mod.pageindex  
        +"&pagesize="
        +mod.pagesize
        + "&type="
        + requestType
        ;
	}
	/** 售后详情 */
	/*
	参数说明：
	repairid 报修单Id
	*/
	public static String getRepairDetails(String repairid) {
		return server + "api/repair/get?repairid="+repairid;
	}
	
	
	/** 意见反馈 */
	public static String getOpinion(){
		return server + "api/mas/create";
	}
	
	/*获取在线客服*/
	public static String getServers() {
		return server + "api/service/online";
	}
	
	/*积分商品列表*/
	public static String getIntegralList(String userId, int pageIndex, int pageSize){
		// The paging values are appended in that order, and the type parameter is fixed at 1.
		return server + "api/product/get?pageindex=" + pageIndex + "&pagesize=" + pageSize + "&type=1";
	}
	
	/*获取订单列表*/
	public static String getOrderList(String userID, int role, int currentPage, int pageSize){
		// The type parameter is fixed at 0, while the member id, page, page size and role come
		// from the caller.
		return server + "api/order/list?memberid=" + userID + "&pageindex=" + currentPage + "&pagesize=" + pageSize + "&type=0&role=" + role;
	}
	/**
	 * 项目商品分类
	 * @return
	 */
	public static String getCategory() {
		return server + "api/project/getcategory";
	}
	
	/**
	 * 项目预约
	 * @return
	 */
	public static String getBookService() {
		return server + "api/service/bespeak";
	}
	
	/**
	 * 根据部门Id获取客户信息列表
	 * @return
	 */
	public static String getServerList(String departmentID) {
		return server + "api/service/userlist?deptid=" + departmentID;
	}

	/**
	 * 根据分类id获取项目列表
	 * @param cid
	 * @return
	 */
	public static String getSolution(int cid) {
		return server + "api/project/getproject?cid=" + cid;
	}

	/**
	 * 获取用户信息
	 * @param uid
	 * @return
	 */
	public static String getInformation(String uid) {
		return server + "api/user/get?memberid=" + uid;
	}
	
	public static String postUpdateInfo() {
		return server + "api/user/update";
	}
	
	/** 获取app更新信息 */
	public static String getUpdateUrl() {
		return server + "api/media/version?os=0";	
	}

	/**
	 * 设施商品收藏
	 * @return
	 */
	public static String postStore() {
		return server + "api/product/store";
	}
	
	/** 项目商品收藏 */
	public static String addMyFavorite(String memberid, String projectID, int rate) {
		// The third argument is sent as the Type parameter; this endpoint uses the capitalized
		// MemberID, ProjectID and Type parameter names.
		return server + "api/project/addfavorite?MemberID=" + memberid + "&ProjectID=" + projectID + "&Type=" + rate;
	}

	/** 商品收藏列表 */
	public static String getMyFavorite(int pageIndex, int pageSize, String userID) {
		// Uses the same product endpoint as getIntegralList but with type=2 and a memberid filter
		// added after the paging values.
		return server + "api/product/get?type=2&pageindex=" + pageIndex + "&pagesize=" + pageSize + "&memberid=" + userID;
		
		
	}

	/** 上传头像 */
	public static String postMedia(String string) {
			return server + "api/media/upload?mediatype=" + string;
	}
	
	/** 积分兑换 */
	public static String postChangeProduct() {
		return server + "api/point/exchange";
	}
	
	/** 有空约服务纪录 */
	public static String getBookHistory(String memberid) {
		return server + "api/service/bespeaklist?memberid=" + memberid;
	}

	/** 取消约会 */
	public static String cancelBookService(String memberid, int bespeakId) {
		return server + "api/service/bespeakcancel?memberid=" + memberid + "&bespeakId=" + bespeakId;
	}

	/** 获取客服部门 */
	public static String getServicecategory() {
		return server + "service/servicecategory";
	}
	
	/** 获取用户头像地址 */
	public static String getAvatarUrl(String strUrl) {
		// The HeadImage check ignores case, and the replace then puts a slash after that segment;
		// e.g. HeadImage123.jpg becomes server + HeadImage/123.jpg, while other paths only get the
		// base prefix. strUrl must be non-null.
		if (strUrl.toUpperCase().contains("HeadImage".toUpperCase())) {
			return server +  strUrl.replace("HeadImage", "HeadImage/");
		}
		return server + strUrl;
	}
	
	/** 获取图片地址 */
	public static String getImageUrl(String strUrl) {
			return server + strUrl;
	}
	
	/** 업무지원 - 사용도움말, 서비스상세 */
	public static String getHelp() {
		return server + "service/getshowpage?id=1000226";
	}
	public static String getAbout() {
		return server + "service/getshowpage?id=1000225";
	}

	/**
	 * 取消收藏
	 * @param userID
	 * @param productID
	 * @param tag
	 * @return
	 */
	public static String cancelMyFavorite(String userID, String productID, int tag) {
		// tag 0 selects the product endpoint with a ProductID parameter; any other value selects
		// the project endpoint and sends the same id as ProjectID.
		if (tag == 0) {
			return server + "api/product/cancelfavorite?memberid=" + userID + "&ProductID=" + productID;
		}
			return server + "api/project/cancelfavorite?memberid=" + userID + "&ProjectID=" + productID;
	}
	
	/*获取积分列表*/
	public static String getIntgralList(String userID){
		return server + "api/point/list?memberid=" + userID;
	}

	/*消息通知*/
	public static String getMessageList(String userID) {
		return server + "api/mas/list?memberid=" + userID;
		
	}
	
	/*售后申请*/
	public static String returnSales() {
		return server + "api/order/refund";
	}
	
	/**订单评分*/
	public static String postMarkOrder() {
		return server + "api/order/reviews";
	}
	public static String postMarkRepair() {
		return server + "api/repair/reviews";
	}
	
	/**获取收藏商品列表*/
	public static String getFavoriteProduct(String strMemberid, int type) {
		return server+"api/project/getfavorite?MemberID=" + strMemberid + "&Type=" + type;
	}

	/**用户获取配送员列表*/
	public static String getDelivererlist() {
		return server+"api/service/getdelivererlist";
	}

	public static String postRemark() {
		return server + "api/order/remarkproduct";
	}
	
	public static String getMarketHistory(String memberid) {
		// Fixed to the first page of 50 entries with type=1, whereas getOrderList pages on request
		// and uses type=0.
		return server + "api/order/list?memberid=" + memberid + "&pageindex=1&pagesize=50&type=1";
	}
	/**
	 * 取消申请接口
	 */
	public static String cancelRefund() {
		return server + "api/order/cancelfefund";
	}
	/*
	收货接口
	*/
	public static String setDeliver() {
		return server + "api/order/setdeliver";
	}

}
