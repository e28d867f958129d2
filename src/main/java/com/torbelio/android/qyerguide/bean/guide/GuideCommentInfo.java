/*
 * Holds one comment's id, uid, text, username, avatar and add time as strings that start empty.
 * Every setter runs its value through TextUtil.filterNull before storing it.
 */
package com.torbelio.android.qyerguide.bean.guide;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.utils.QaTimeUtil;

public class GuideCommentInfo{
	private String id="";
	private String uid="";
	private String content="";
	private String username="";
	private String avatar="";
	private String addtime="";
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = TextUtil.filterNull(id);
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = TextUtil.filterNull(uid);
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = TextUtil.filterNull(content);
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = TextUtil.filterNull(username);
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = TextUtil.filterNull(avatar);
	}
	public String getAddtime() {
		return addtime;
	}
	/**
	 * Takes a long but stores a String: the value is multiplied by 1000, so 1500 becomes 1500000,
	 * then formatted by QaTimeUtil.getCommonTimeFormatText. getAddtime therefore returns display
	 * text, not the number.
	 */
	public void setAddtime(long addtime) {
		this.addtime = TextUtil.filterNull(QaTimeUtil.getCommonTimeFormatText(addtime * 1000).toString());
	}
	
}
