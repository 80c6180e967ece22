/*
 * Holds only string constants: the server root and paths joined to it. Each is a compile-time
 * constant, so Java copies its value into every class that reads it, and those classes must be
 * recompiled to see a change made here. URL_SHOP_DETAIL alone has no server root, unlike URL_LOGO,
 * and ends with "=", so a caller adds the root in front and the id after.
 */
package com.zalvolin.project.base.common;

/**
 * Server addresses. Every request URL is BASE_URL + "app/" + the name of the AppBo method that
 * uses it; pages and images hang off BASE_URL too.
 */
public class Config {
	/** The one server address; the local server replacement listens here. */
	public static final String BASE_URL = "http://127.0.0.1:18642/";

	/** Share image; ShareUtils uses it as a full URL. */
	public static final String URL_LOGO = BASE_URL + "images/logo.png";
	/** Goods page, appended to the server domain, followed by the fight id. */
	public static final String URL_SHOP_DETAIL = "page/shopDetail?fight_id=";

	/**
	 * Every URL_ constant from here down is BASE_URL followed by "app/" and a path; the slash at
	 * the end of BASE_URL is what keeps the host and the path apart.
	 */
	public static final String URL_ADD_SHOP_CAR = BASE_URL + "app/addShopCart";
	public static final String URL_ADD_TICKET_BY_ID = BASE_URL + "app/addTicketById";
	public static final String URL_ADD_USER = BASE_URL + "app/addUser";
	public static final String URL_CHANGE_DEFAULT_ADDRESS = BASE_URL + "app/changeDefaultAddress";
	public static final String URL_DEL_ADDRESS = BASE_URL + "app/delAddress";
	/**
	 * Its path matches the AppBo method delShopCart, which TabFourAFragment calls with a cart row
	 * id.
	 */
	public static final String URL_DEL_SHOP_CART = BASE_URL + "app/delShopCart";
	public static final String URL_EXCHANGE_IN_MONEY = BASE_URL + "app/exchangeInMoney";
	public static final String URL_FRIENDS_INFO = BASE_URL + "app/friendsInfo";
	public static final String URL_GEN_ORDER = BASE_URL + "app/genOrder";
	public static final String URL_GET_BASK_CONTENT = BASE_URL + "app/getBaskContent";
	public static final String URL_GET_BASK_LIST = BASE_URL + "app/getBaskList";
	public static final String URL_GET_CITY_BY_PROVINCE = BASE_URL + "app/getCityByProvince";
	public static final String URL_GET_CODE = BASE_URL + "app/getCode";
	public static final String URL_GET_EXCHANGE_DATA = BASE_URL + "app/getExchangeData";
	public static final String URL_GET_FIGHT_RECORD_INFO_LIST = BASE_URL + "app/getFightRecordInfoList";
	public static final String URL_GET_FIGHT_WIN_RECORD_LIST = BASE_URL + "app/getFightWinRecordList";
	public static final String URL_GET_FIGHT_RECORD_LIST = BASE_URL + "app/getFightRecordList";
	public static final String URL_GET_FRIENDS_BY_LEVEL = BASE_URL + "app/getFriendsByLevel";
	public static final String URL_GET_GOODS_FIGHTID_BY_PERIOD = BASE_URL + "app/getGoodsFightIdByPeriod";
	public static final String URL_GET_GOODS_INFO_DATA = BASE_URL + "app/getGoodsInfoData";
	/**
	 * Its path matches AppBo.getGoodsSearchList, which ProductsSearchActivity calls with a
	 * trimmed, non-empty keyword; answers carry goodsList.
	 */
	public static final String URL_GET_GOODS_SEARCH_LIST = BASE_URL + "app/getGoodsSearchList";
	public static final String URL_GET_GOODS_TYPE_DATA = BASE_URL + "app/getGoodsTypeData";
	public static final String URL_GET_GOODS_TYPE_LIST = BASE_URL + "app/getGoodsTypeList";
	public static final String URL_GET_HISTORY_GOODS_FIGHT_LIST = BASE_URL + "app/getHistoryGoodsFightList";
	/**
	 * Its path matches AppBo.getHotSearchData, whose answer ProductsSearchActivity reads from
	 * goodsTypeList.
	 */
	public static final String URL_GET_HOT_SEARCH_DATA = BASE_URL + "app/getHotSearchData";
	public static final String URL_GET_INDEX_DATA = BASE_URL + "app/getIndexData";
	public static final String URL_GET_INDEX_GOODS_LIST = BASE_URL + "app/getIndexGoodsList";
	public static final String URL_GET_INVENTORY_SEND_LIST = BASE_URL + "app/getInventorySendList";
	public static final String URL_GET_MESSAGE_INFO_LIST = BASE_URL + "app/getMessageInfoList";
	public static final String URL_GET_MORE_FIGHT_NUM = BASE_URL + "app/getMoreFightNum";
	public static final String URL_GET_MY_ALREADY_PAY_LIST = BASE_URL + "app/getMyAlreadyPayList";
	public static final String URL_GET_MY_TICKET_LIST = BASE_URL + "app/getMyTicketList";
	/**
	 * Its path matches getNewsList, which NewsFragment calls with a page kind and a page number;
	 * answers carry newsList.
	 */
	public static final String URL_GET_NEWS_LIST = BASE_URL + "app/getNewsList";
	public static final String URL_GET_NEW_VERSION = BASE_URL + "app/getNewVersion";
	public static final String URL_GET_ORDER_INDEX_DATA = BASE_URL + "app/getOrderIndexData";
	public static final String URL_GET_ROTARY_GAME_HISTORY = BASE_URL + "app/getRotaryGameHistory";
	public static final String URL_GET_SCORE_OR_MONEY_HISTORY_LIST = BASE_URL + "app/getScoreOrMoneyHistoryList";
	/**
	 * Its path matches getShopCartList; the answer's shopCartList fills the cart in
	 * TabFourAFragment.
	 */
	public static final String URL_GET_SHOP_CART_LIST = BASE_URL + "app/getShopCartList";
	/**
	 * The path reads getSpeedGoodsList while the constant says GOOD; the string is what the server
	 * receives.
	 */
	public static final String URL_GET_SPEED_GOOD_LIST = BASE_URL + "app/getSpeedGoodsList";
	public static final String URL_GET_STATIC_DATA = BASE_URL + "app/getStaticData";
	public static final String URL_GET_USER_ADDRESS_LIST_DATA = BASE_URL + "app/getUserAddressListData";
	public static final String URL_GET_USER_DATA = BASE_URL + "app/getUserData";
	public static final String URL_GET_USER_LEVEL_INFO_DATA = BASE_URL + "app/getUserLevelInfoData";
	/**
	 * Its path matches getWillDoGoodsList, which TabTwoAFragment calls with a page number; answers
	 * carry willKnowFightList.
	 */
	public static final String URL_GET_WILL_DO_GOODS_LIST = BASE_URL + "app/getWillDoGoodsList";
	public static final String URL_MONTH_CARD_INFO = BASE_URL + "app/monthCardInfo";
	public static final String URL_MONTH_CARD_MONEY_GET = BASE_URL + "app/monthCardMoneyGet";
	public static final String URL_NO_READ_MSG = BASE_URL + "app/noReadMsg";
	public static final String URL_OTHER_ADD_USER = BASE_URL + "app/otherAddUser";
	public static final String URL_OTHER_USER_FIRST_LOGIN = BASE_URL + "app/otherUserFirstLogin";
	public static final String URL_PAYMENT_GOODS_FIGHT = BASE_URL + "app/paymentGoodsFight";
	public static final String URL_PUBLISH_FIGHT_BASK = BASE_URL + "app/publishFightBask";
	public static final String URL_RECHARGE_IN_MONEY = BASE_URL + "app/rechargeInMoney";
	public static final String URL_SAVE_ADDRESS = BASE_URL + "app/saveAddress";
	public static final String URL_SAVE_NEWS_SHARE = BASE_URL + "app/saveNewsShare";
	public static final String URL_SAVE_ORDER_ADDRESS = BASE_URL + "app/saveOrderAddress";
	public static final String URL_SAVE_SUGGEST = BASE_URL + "app/saveSuggest";
	public static final String URL_SHARE_RETURN = BASE_URL + "app/shareReturn";
	public static final String URL_SIGN_IN = BASE_URL + "app/signIn";
	public static final String URL_TASK_INDEX = BASE_URL + "app/taskIndex";
	/**
	 * This path is all lower case, unlike the camel-case paths around it; the string is sent
	 * exactly as written.
	 */
	public static final String URL_UNIFIED_ORDER = BASE_URL + "app/unifiedorder";
	public static final String URL_UPDATE_SHOP_CART = BASE_URL + "app/updateShopCart";
	public static final String URL_UPDATE_USER = BASE_URL + "app/updateUser";
	public static final String URL_UPDATE_USER_PASSWORD = BASE_URL + "app/updateUserPassword";
	public static final String URL_USER_LOGIN = BASE_URL + "app/userLogin";
}
