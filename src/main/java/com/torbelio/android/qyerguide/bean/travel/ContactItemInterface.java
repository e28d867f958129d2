package com.torbelio.android.qyerguide.bean.travel;

/**
 * 联系人列表项接口<br>
 * <ul>
 * <b>用法:</b>
 * <li>实现该接口，自定义实体类，改实体类的基本信息（如名称等）
 * <li>SectionList通过实现该接口自定义实体类，自动生成按首字母分组动态列表项；
 * </ul>
 */
public interface ContactItemInterface {

	/**
	 * This is the key the section list groups by first letter; the shown text comes from
	 * getDisplayInfo.
	 */
	String getItemForIndex();

	String getDisplayInfo();
}
