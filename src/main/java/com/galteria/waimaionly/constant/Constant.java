package com.galteria.waimaionly.constant;

public class Constant {
	/**
	 * Base prefix with the g=app group already set; every URL_SEARCH-based constant below starts
	 * with it, so changing the host here changes all of them but none of the fully written URLs.
	 */
	public static final String URL_SEARCH="http://api.takeout-platform.example/index.php?g=app";
	/**
	 * Ends at a= with no action, so callers append the action name.
	 */
	public static final String PICTURE_ONE="http://api.takeout-platform.example/index.php?g=app&m=city&a=";
	//活动详情的地址
	public static  String ACTIVITY_URL="http://api.takeout-platform.example/index.php?g=mobile&m=activity&a=acdetailcontent&activity_id=";
	/**
	 * Path-style URL: the code value is appended after code_id/ rather than passed as a query
	 * parameter.
	 */
	public static  String WEB_VIEW2 ="http://api.takeout-platform.example/mobile/activity/quancontent/code_id/";
	/**
	 * Ends in goods_id=, so the caller appends the goods id; being non-final, it is read at the
	 * moment of use.
	 */
	public static  String ERWEIMA="http://api.takeout-platform.example/index.php?g=mobile&m=mart&a=goods_intro&goods_id=";
	//删除预约
	public static  String DELETE_YUYUE="http://api.takeout-platform.example/index.php?g=app&a=delyuyue&m=person";
	public static  String SHIPIN2="http://api.takeout-platform.example/index.php?g=app&m=person&a=video";
	/**
	 * A complete address on an outside site, not built on URL_SEARCH, with its query already
	 * fixed.
	 */
	public static  String SHIPIN3="http://mudu.tv/?a=index&c=show&id=10079&type=mobile";
	/**
	 * Path-style: the uid value goes after /uid/.
	 */
	public static  String PERSON="http://api.takeout-platform.example/app/person/member/uid/";
	/**
	 * 首页进入的接口
	 */
	public static final String Url=URL_SEARCH+"&m=city&a=new_show";
	/**
	 * Carries no id, so any item parameters must be added by the caller or sent in the request
	 * body.
	 */
	public static final String SHOP_DETAILS=URL_SEARCH+"&m=person&a=good_detail";
	/**
	 * Differs from SHOP_SHAN_DETAILS only in its double underscore: this one targets the app
	 * group's tuan_detail action, while that one targets the mobile group's tuan_intro page.
	 */
	public static final String SHOP_SHAN__DETAILS=URL_SEARCH+"&m=person&a=tuan_detail&tuan_id=";
	public static final String SHOP_SHAN_MORE=URL_SEARCH+"&m=city&a=onlineshan";
	public static final String SHOP_SHAN_DETAILS = "http://api.takeout-platform.example/index.php?g=mobile&m=tuan&a=tuan_intro&tuan_id=";
	public static final String YU_YUE = "http://api.takeout-platform.example/app/person/yuyue/uid/";
	/**
	 * 商家详情
	 */
	public static final String SHOP_DETAIL = "http://api.takeout-platform.example/index.php?g=app&m=city&a=shopdetail&shop_id=";
	/**
	 * 商家分类
	 */
	public static final String SHANGJIA_CATE=URL_SEARCH+"&m=city&a=shopshow";
	/**
	 * Builds the same string as RED_WINE_MORE2, URL_SEARCH followed by &a=search&m=city.
	 */
	public static final String SHANGJIA_CATE2=URL_SEARCH+"&a=search&m=city";
	/**
	 * 其他商家
	 */
	public static final String OTHER_SHOP=URL_SEARCH+"&m=city&a=branch";
	/**
	 * 红酒更多
	 */
	public static final String RED_WINE_MORE=URL_SEARCH+"&m=city&a=moreredwine";
	public static final String RED_WINE_MORE2=URL_SEARCH+"&a=search&m=city";

	/**
	 * 更多ktv
	 */
	public static final String MORE_KTV=URL_SEARCH+"&m=city&a=search";
	/**
	 * 活动
	 */
	public static final String ACTIVITYS_A="http://api.takeout-platform.example/mobile/index.php?g=app&m=city&a=acdetail&activity_id=";
	/**
	 * 区域
	 */
	public static final String ZONE = URL_SEARCH+ "&m=city&a=cab";
    /**
     * Plain static like CANCLEE, so it can be reassigned at run time.
     */
    public static String CITY = URL_SEARCH+ "&a=citychange&m=city";
	public static String CANCLEE=URL_SEARCH+"&m=person&a=cartdel";
	public static final String WEB_VIEW = "http://api.takeout-platform.example/index.php?g=mobile&m=shop&a=part_info&shop_id=";
	/**
	 * Ends in id=, so the caller appends the list id.
	 */
	public static final String WEI_DIAN = URL_SEARCH+"&m=city&a=lists&id=";
	/**
	 * 外卖商家
	 */
    public static String WAIMAI_SHANGJIA=URL_SEARCH+"&m=takeout&a=eleshop";
	/**
	 * The takeout group: each of these targets m=takeout with its own action, such as addcart and
	 * cutcart for adding and removing cart items.
	 */
	public static String WAIMAI_SHANGJIA_SHANGPIN=URL_SEARCH+"&m=takeout&a=eleproduct";
	public static String WAIMAI_SHANGJIA_GOODS_DETAIL=URL_SEARCH+"&m=takeout&a=prodetail";
	public static String WAIMAI_SHANGJIA_CART_ADD=URL_SEARCH+"&m=takeout&a=addcart";
	public static String WAIMAI_SHANGJIA_CART_SUB=URL_SEARCH+"&m=takeout&a=cutcart";
	public static String WAIMAI_CATE=URL_SEARCH+"&m=takeout&a=cart";
	public static String WAIMAI_JIESUAN=URL_SEARCH+"&m=takeout&a=order";
	public static String WAIMAI_COMIT_ORDER=URL_SEARCH+"&m=takeout&a=pay2";
	/**
	 * Written out over https instead of being built on the http URL_SEARCH prefix, and points to
	 * the person module's finalpay action rather than takeout; YU_E_CHAEGE2 holds the same string.
	 */
	public static String WAIMAI_COMIT_ORDER_LAST="https://api.takeout-platform.example/index.php?g=app&m=person&a=finalpay";
	public static String WAIMAI_CAT_DELETE=URL_SEARCH+"&m=takeout&a=delcart";
	public static String WAIMAI_ORDERS_LIST=URL_SEARCH+"&m=takeout&a=eleorder";
	//新的外卖订单列表
	public static String WAIMAI_ORDERS_LIST_NEW=URL_SEARCH+"&m=takeout&a=eleorder_new";
	public static String WAIMAI_ORDERS_DETAIL=URL_SEARCH+"&m=takeout&a=orderdetail";
	public static String WAIMAI_ORDERS_CANCLE=URL_SEARCH+"&m=takeout&a=cancelele";
	//清空购物车
	public static String CLEAR_CAT_DATA=URL_SEARCH+"&m=takeout&a=cleancart";
	//获取支付方式
	public static String GET_ZHIFU=URL_SEARCH+"&m=city&a=getPayType";

	//商家活动的下单
	public static String SHAN_GOU_BUY_NOW_URL=URL_SEARCH+"&m=city&a=acorder&uid=";
	//山狗站点的立即购买
	public static final String SHAN_GOU_BUY_NOW=URL_SEARCH+"&m=city&a=order&uid=";
	/**
	 * Ends in uid=, so the user id is appended; any further parameters must follow it with their
	 * own &.
	 */
	public static String SHAN_ORDER2=URL_SEARCH+"&m=city&a=shanorder&uid=";
	public static String HUODONG_ONE=URL_SEARCH+"&m=city&a=acshanorderlist";
	public static String HUODONG_TWO=URL_SEARCH+"&m=city&a=acgoodsorder";
	public static String MY_YOUHUIQUAN=URL_SEARCH+"&m=city&a=quanlist";
	//展示外卖的商家的评论
	public static String WAIMAI_COMMENT=URL_SEARCH+"&m=person&a=takeout&eshop_id=";
	public static String WAIMAI_COMMENT__DETAIL=URL_SEARCH+"&m=person&a=takeoutshop&shop_id=";
	public static String SAY_COMMEN_WAIMAI=URL_SEARCH+"&m=person&a=tijiaoforandroid";
	/**
	 * Same getPayType action as GET_ZHIFU, but under m=person instead of m=city.
	 */
	public static String ZHIFU_CODE=URL_SEARCH+"&m=person&a=getPayType";
	//线城的列表
	public static String XIANCHENG_LIST=URL_SEARCH+"&m=person&a=specialchoice";
	//线城的详情
	public static String XIANCHENG_DETAIL=URL_SEARCH+"&m=person&a=specialdetail&scid=";
	//线城的详情
	public static String XIANCHENG_DETAIL_WEB_WIEW="http://api.takeout-platform.example/index.php?g=mobile&m=specialchoice&a=detail_part&scid=";
	//直播接口
	public static String ZHIBO="http://q.jia.360.cn/public/getLiveList?src=YOUR_SRC&sn=";
	//升级链接
	public static String UPDATA=URL_SEARCH+"&a=update_vision&m=person&type=android&visionid=";
	//要饭功能
	public static String YAOFAN=URL_SEARCH+"&m=fxq&a=elerand&shopid=";
	//外卖门店首页
   public static String SHOUYE=URL_SEARCH+"&m=takeout&a=single_index&city_id=";
	//取消退款
	public static final String CANCLE_TUIKUAN = "http://api.takeout-platform.example/mobile/test/index.php?g=app&m=city&a=quxiao";
	//退款
	public static final String TUIKUAN = "http://api.takeout-platform.example/mobile/test/index.php?g=app&m=city&a=tuikuan";
	/**
	 * 首页轮播图片
	 */
	public static final String SHOUYE_IMAGE=URL_SEARCH+"&m=person&a=apppic";
	/**
	 * 收藏
	 */
	public final static String SHOU_CANG="http://api.takeout-platform.example/app/person/collects/uid/";
	/**
	 * Only the g=app group plus like=; no module or action is set, so the caller appends the
	 * search term and anything else it needs.
	 */
	public final static String SHOU_CANG_SEARCH=URL_SEARCH+"&like=";
	/**
	 * Ends at account=, so the account string is appended to the URL itself.
	 */
	public static final String REGISTER ="https://api.takeout-platform.example/index.php?g=app&m=person&a=register&account=";//用户注册接口
	/**
	 * 我的页面
	 */
	public static final String LOGIN ="https://api.takeout-platform.example/index.php?g=app&m=person&a=login";//post
	/**
	 * Like LOGIN, it uses https and carries no user data in the URL; the value to check goes in
	 * the POST body.
	 */
	public static final String CHECK_NICKNAME="https://api.takeout-platform.example/index.php?g=app&m=person&a=nickcheck";//post昵称检测
	public static final String RESET_PWD="https://api.takeout-platform.example/index.php?g=app&m=person&a=newpwd";//post找回密码
	public static final String CHAGE_PASS_WROD="https://api.takeout-platform.example/index.php?g=app&m=person&a=editpwd";//post修改密码
	/**
	 * The uid to log out is appended after uid=.
	 */
	public static final String QUIT =URL_SEARCH+"&m=person&a=logout&uid=";//退出登录
	public static final String CHANGE_NICK_NAME=URL_SEARCH+"&m=person&a=nickname";
	public static final String SEND_HEAD_IMAGE=URL_SEARCH+"&m=person&a=faces";//修改头像的路径

	public static final String SAY_COMMENT=URL_SEARCH+"&m=city&a=addpinglunforandroid";
	//获取验证码
	public static final String GET_CHCODE=URL_SEARCH+"&m=person&a=sendsms&mobile=";
	/**
	 * Sets only the module and mobile2=, so the caller appends the number and any action.
	 */
	public static final String BIND_BIND=URL_SEARCH+"&m=person&mobile2=";
	//修改账户
	public static final String CHANGE_ZHANGHU=URL_SEARCH+"&m=city&m=person&a=changetel";
	/**
	 * 三方支付
	 */
	public static final String PAY_MONEY=URL_SEARCH+"&m=person&a=payment&";
	/**
	 * 支付
	 */
	public static  String ZHIFU="https://api.takeout-platform.example/index.php?g=app&m=person&a=finalpay&logs_id=";
    /**
     * Return address with code=alipay fixed in the query, unlike ZHIFU_HUIDIAO2, which takes the
     * trade number as a path segment.
     */
    public static  String ZHIFU_HUIDIAO="http://api.takeout-platform.example/index.php?g=app&m=person&a=respond&code=alipay";
	public static  String ZHIFU_HUIDIAO2="http://api.takeout-platform.example/index.php/App/person/respond1/out_trade_no/";
	public static  String ZHIFU_SHOUYEZHIBO="http://api.takeout-platform.example/index.php?g=app&m=person&a=videoshop&shop_id=" ;
	//购物车
	public static final String LIST_GOUWU_CHE = URL_SEARCH+"&m=person&a=cart";//POST
	public static final String ADD_GOU_WU_CHE = URL_SEARCH+"&m=person&a=cartadd";//POST添加购物车
	public static final String BUY_NOW = URL_SEARCH+"&m=person&a=buy";
	public static final String GUAN_ZHU = URL_SEARCH+"&m=person&a=addcollect";
	/**
	 * Ends in /attachs/, so a relative file path is appended.
	 */
	public static final String ImageUrl = "http://api.takeout-platform.example/attachs/";
	public static final String QANCLE_GOUWU_ORDER = URL_SEARCH+"&m=person&a=delgorder&order_id=";//取消支付，删除订单接口
	/**
	 * Path-style and query-style forms of the goods-order page: this one appends the rest after
	 * goodsorder/, and the next appends the uid after uid=.
	 */
	public static final String GO_WU_ORDERS = "http://api.takeout-platform.example/app/person/goodsorder/";//用户商品订单页面：
	public static final String GO_WU_ORDERS2 = "http://api.takeout-platform.example/index.php?g=app&m=city&a=goodsorder&uid=";//用户商品订单页面：
	public static final String ADDRESS_LIST = "http://api.takeout-platform.example/index.php?g=app&m=person&a=showaddr&uid=";//用户地址列表：POST
	public static final String SHOP_YUYUE = "http://api.takeout-platform.example/index.php?g=app&m=city&a=book";
	public static final String MORE_COMMENTS = URL_SEARCH+"&m=city&a=shopdianping";
	public static final String CANCLE_SHOUCANG = URL_SEARCH+"&m=person&a=deletecollect&uid=";
	public static final String QIANGOU="http://api.takeout-platform.example/index.php?g=app&m=city&a=onlineTuan&shop_id=";//线上团购
	public static final String ADD_ADDRESS =URL_SEARCH+"&m=person&a=addaddr";
	public static final String SET_DEFAULT_ADDRESS = URL_SEARCH+"&m=person&a=setaddr";//POST设置默认地址
	public static final String CHANGE_ADDRESS =URL_SEARCH+"&m=person&a=editaddr";//POST地址编辑
	public static final String YUE_CHARGE =URL_SEARCH+"&m=city&a=getctype";
	/**
	 * The item count goes after num=; further parameters follow with &.
	 */
	public static final String JIESUAN = URL_SEARCH+"&m=person&a=order&num=";//POST结算接口
	public static final String JIESUAN2 = "http://api.takeout-platform.example/index.php?g=app&m=city&a=acgoodorder&num=";//POST结算接口
	public static final String TIJIAO = URL_SEARCH+"&m=city&a=tuanpay&uid=";
	public static final String TIJIAO2 = "http://api.takeout-platform.example/index.php?g=app&m=city&a=acorder&uid=";
	/**
	 * One of four balance-payment URLs with different actions: pays, finalpay over https,
	 * moneypay_new and acfpay; pays and acfpay take a uid appended at the end.
	 */
	public static final String YU_E_CHAEGE = "http://api.takeout-platform.example/index.php?g=app&m=city&a=pays&uid=";//余额支付
	public static final String YU_E_CHAEGE2 = "https://api.takeout-platform.example/index.php?g=app&m=person&a=finalpay";//余额支付
	public static final String YU_E_CHAEGE3 = "http://api.takeout-platform.example/index.php?g=app&m=city&a=moneypay_new";//菜的余额支付
	public static final String YU_E_CHAEGE4 = "http://api.takeout-platform.example/index.php?g=app&m=city&a=acfpay&uid=";//活动的余额支付
	public static final String SHAN_GOU_QUAN = URL_SEARCH+"&m=city&a=myshancode";//山狗券
	public static final String COMMIT_ORDER = URL_SEARCH+"&m=person&a=pay2";//提交订单接口
	/**
	 * Cancel and delete are separate actions: delete here and orderdel below, both in the city
	 * module.
	 */
	public static final String SHAN_GOU_ORDER_CANCLE=URL_SEARCH+"&m=city&a=delete";//订单取消
	public static final String ORDER_CANCLE=URL_SEARCH+"&m=city&a=orderdel";//订单删除
   //设置支付密码
	public static final String SETTING_ZHIFU_PWD="https://api.takeout-platform.example/index.php?g=app&m=person&a=setpaypwd";
   //找回支付密码
	public static final String Find_ZHIFU_PWD="https://api.takeout-platform.example/index.php?g=app&m=person&a=newpaypwd&account=";
	/**
	 * Over https like the other pay-password calls; unlike Find_ZHIFU_PWD, it has no account= to
	 * fill in.
	 */
	public static final String CHANGE_ZHIFU_PWD="https://api.takeout-platform.example/index.php?g=app&m=person&a=updpaypwd";
}
