package com.torbelio.android.qyerguide.httptask;

import com.androidex.http.params.HttpTaskParams;

/**
 * 用户收藏、已购和行程单(todo)相关请求
 */
public class UserHtpUtil extends BaseHtpUtil {

	/**
	 * 收藏单页，data为 {"favorite":true}
	 */
	public static HttpTaskParams addUserFavorite(String jnId, String pageId, String uid) {
		return MainHtpUtil.build("favorite-add:favorite", "jn_id", jnId, "page_id", pageId, "uid", uid);
	}

	/**
	 * 收藏列表，按攻略分组
	 */
	public static HttpTaskParams getUserFavoriteList(String uid, String limit, String offset) {
		// limit and offset pass through unchanged as strings, unlike getPlanList, which computes
		// the offset from a page number.
		return MainHtpUtil.build("favorite-list:favorites", "uid", uid, "limit", limit, "offset", offset);
	}

	/**
	 * 取消收藏，data为 {"favorite":true}
	 */
	public static HttpTaskParams deleteUserFavorite(String jnId, String pageId, String uid) {
		return MainHtpUtil.build("favorite-delete:favorite", "jn_id", jnId, "page_id", pageId, "uid", uid);
	}

	/**
	 * 已购买的攻略和单页，结构同收藏列表
	 */
	public static HttpTaskParams getJNPurchaseList(String uid) {
		return MainHtpUtil.build("purchase-list:favorites", "uid", uid);
	}

	/**
	 * 行程单列表
	 *
	 * @param page 页码，从1开始
	 */
	public static HttpTaskParams getPlanList(String uid, String limit, int page) {
		// limit must be a decimal integer string, because Integer.parseInt throws
		// NumberFormatException otherwise. With limit "10", page 2 gives offset 10.
		int offset = (page - 1) * Integer.parseInt(limit);
		return MainHtpUtil.build("todo-list:plans", "uid", uid, "limit", limit, "offset", String.valueOf(offset));
	}

	/**
	 * 当前用户的行程单，标出是否已含该poi
	 */
	public static HttpTaskParams getPoiPlanList(String uid, String poiId) {
		return MainHtpUtil.build("todo-list:plans", "uid", uid, "poi_id", poiId);
	}

	/**
	 * 新建行程单
	 */
	public static HttpTaskParams addToDo(String uid, String title) {
		return MainHtpUtil.build("todo-add:addtodo", "uid", uid, "title", title);
	}

	/**
	 * 向行程单添加poi
	 */
	public static HttpTaskParams addToDoList(String uid, String todoId, String poiId) {
		return MainHtpUtil.build("todo-item-add:addtodo", "uid", uid, "todo_id", todoId, "poi_id", poiId);
	}

	/**
	 * 行程单中的poi
	 */
	public static HttpTaskParams getToDoItemList(String uid, String todoId) {
		return MainHtpUtil.build("todo-item-list:itemlist", "uid", uid, "todo_id", todoId);
	}

	/**
	 * 移动poi到目标项之后，目标为"0"时移到最前
	 */
	public static HttpTaskParams moveItem(String uid, String todoId, String itemId, String targetItemId) {
		return MainHtpUtil.build("todo-item-move:moveitem", "uid", uid, "todo_id", todoId, "item_id", itemId, "target_id", targetItemId);
	}

	/**
	 * 重命名行程单
	 */
	public static HttpTaskParams editToDo(String uid, String todoId, String title) {
		return MainHtpUtil.build("todo-edit:edittodo", "uid", uid, "todo_id", todoId, "title", title);
	}

	/**
	 * 删除行程单
	 */
	public static HttpTaskParams deteleToDo(String uid, String todoId) {
		return MainHtpUtil.build("todo-delete:deletetodo", "uid", uid, "todo_id", todoId);
	}

	/**
	 * 删除行程单中的poi
	 */
	public static HttpTaskParams deleteItem(String uid, String todoId, String itemId) {
		return MainHtpUtil.build("todo-item-delete:deleteitem", "uid", uid, "todo_id", todoId, "item_id", itemId);
	}
}
