/*
 * Holds the traveller-side details of an order, meaning tourist and applicant lists plus single
 * sections such as express, user, take, pickup, sendoff, device, checkin, use, batch, ps and
 * common, and renders them into a ViewGroup. setData2OrderTopayActivity clears the parent, then
 * appends one OrderToPayUserInfoWidget per section in a fixed order. Single sections are shown
 * only when isHaveData is true, and their content comes from getPropertyDictonary. Entries of the
 * two lists are first turned into numbered modules by getTravellerMsgModule and
 * getApplicantUseMsgModule. Being Serializable, the whole object travels inside OrderInfoNew's
 * Parcel through writeSerializable.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import android.app.Activity;
import android.view.ViewGroup;

import com.androidex.util.CollectionUtil;
import com.torbelio.android.qyerguide.activity.deal.submit.OrderToPayUserInfoWidget;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 定单里的旅行者资料
 */
public class OrderInfoUserMessage implements Serializable {

	/**
	 * Changing this id makes already serialized instances fail to deserialize with an
	 * InvalidClassException.
	 */
	private static final long					   serialVersionUID = 11002L;

	private ArrayList<OrderTravellerInfo>		   tourist; //成员是旅行者资料
	private OrderExpressInfo					   express; // 快递信息
	private OrderUserInfo						   user;    // 用户信息
	private OrderTakeInfo                          take;
	private OrderPickUpInfo						   pickup;
	private OrderSendOffInfo					   sendoff;
	
	private ArrayList<OrderApplicantInfo> 		  applicant; 		//申请人
	private OrderDeviceInfo						   device; 			//设备信息
	private OrderCheckinInfo					   checkin; 		//入住离开信息
	private OrderUseInfo						   use; 			//使用时间信息
	private OrderBatchInfo						   batch; 			//批次信息 //注:这里是单个对象，而不是成员是对象的ArrayList

	private OrderPsInfo							   ps;
	
	// 其他用到的字段
	private OrderCommonInfo						   common;

	public ArrayList<OrderTravellerInfo> getTourist() {
		return tourist;
	}

	public void setTourist(ArrayList<OrderTravellerInfo> tourist) {
		this.tourist = tourist;
	}

	public OrderExpressInfo getExpress() {
		return express;
	}

	public void setExpress(OrderExpressInfo express) {
		this.express = express;
	}

	public OrderUserInfo getUser() {
		return user;
	}

	public void setUser(OrderUserInfo user) {
		this.user = user;
	}

	public OrderTakeInfo getTake() {
		return take;
	}

	public void setTake(OrderTakeInfo take) {
		this.take = take;
	}

	public OrderPickUpInfo getPickup() {
		return pickup;
	}

	public void setPickup(OrderPickUpInfo pickup) {
		this.pickup = pickup;
	}

	public OrderSendOffInfo getSendoff() {
		return sendoff;
	}

	public void setSendoff(OrderSendOffInfo sendoff) {
		this.sendoff = sendoff;
	}

	public ArrayList<OrderApplicantInfo> getApplicant() {
		return applicant;
	}

	public void setApplicant(ArrayList<OrderApplicantInfo> applicant) {
		this.applicant = applicant;
	}

	public OrderDeviceInfo getDevice() {
		return device;
	}

	public void setDevice(OrderDeviceInfo device) {
		this.device = device;
	}

	public OrderCheckinInfo getCheckin() {
		return checkin;
	}

	public void setCheckin(OrderCheckinInfo checkin) {
		this.checkin = checkin;
	}

	public OrderUseInfo getUse() {
		return use;
	}

	public void setUse(OrderUseInfo use) {
		this.use = use;
	}

	public OrderBatchInfo getBatch() {
		return batch;
	}

	public void setBatch(OrderBatchInfo batch) {
		this.batch = batch;
	}

	public OrderPsInfo getPs() {
		return ps;
	}

	public void setPs(OrderPsInfo ps) {
		this.ps = ps;
	}
	
	public OrderCommonInfo getCommon() {
		return common;
	}

	public void setCommon(OrderCommonInfo common) {
		this.common = common;
	}

	/**
	 * Rebuilds the parent's content from scratch. act must not be null, because isFinishing is
	 * called on it without a check, while a null parent simply returns. Widgets go top to bottom
	 * as common, tourists, applicants, checkin, use, batch, express, device, user, take, pickup,
	 * sendoff, ps, so reordering the blocks reorders the screen.
	 */
	public void setData2OrderTopayActivity(Activity act, ViewGroup parent) {
		if (parent == null) return;
		
		// Every view change is guarded by isFinishing so that nothing is added to a closing
		// activity; widgets are still constructed in that case, and only the addView is skipped.
		if(!act.isFinishing()){
			parent.removeAllViews();
		}

		// common 放最前面
		if (common != null && common.isHaveData()) {
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, common.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}


		// getTravellerMsgModule returns null for an empty list and an empty list when every entry
		// yields a null module; the inner isEmpty check covers both cases.
		if (!CollectionUtil.isEmpty(tourist)) {

			List<OrderToPayUserMsgModule> msgModuleLst = getTravellerMsgModule();
			if (!CollectionUtil.isEmpty(msgModuleLst)) {
				for (OrderToPayUserMsgModule msgModule : msgModuleLst) {
					OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, msgModule);
					if(!act.isFinishing()){
						parent.addView(topayView.getContentView());
					}
				}
			}
		}

		//申请人放在旅客下面
		if (!CollectionUtil.isEmpty(applicant)) {
			List<OrderToPayUserMsgModule> msgModuleLst = getApplicantUseMsgModule();
			if (!CollectionUtil.isEmpty(msgModuleLst)) {
				for (OrderToPayUserMsgModule msgModule : msgModuleLst) {
					OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, msgModule);
					if (!act.isFinishing()) {
						parent.addView(topayView.getContentView());
					}
				}
			}
		}

		if (checkin != null && checkin.isHaveData()) {
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, checkin.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}

		if (use != null && use.isHaveData()) {
			// True when no batch widget will follow below; the flag is handed to the use widget
			// together with its data.
			boolean isNotHaveBactchData = batch == null || !batch.isHaveData();
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, isNotHaveBactchData, use.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}

		if (batch != null && batch.isHaveData()) {
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, batch.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}

		if (express != null && express.isHaveData()) {
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, express.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}

		if (device != null && device.isHaveData()){
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, device.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}


		if (user != null && user.isHaveData()) {
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, user.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}
		
		if (take != null && take.isHaveData()) {
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, take.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}
		
		if (pickup != null && pickup.isHaveData()) {
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, pickup.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}		
		
		if (sendoff != null && sendoff.isHaveData()) {
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, sendoff.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}

		if(ps!=null&&ps.isHaveData()){
			OrderToPayUserInfoWidget topayView = new OrderToPayUserInfoWidget(act, ps.getPropertyDictonary());
			if(!act.isFinishing()){
				parent.addView(topayView.getContentView());
			}
		}
	}
	

	/**
	 * Builds one module per applicant whose getPropertyDictonary is non-null and titles them 申请人1,
	 * 申请人2 and so on. The counter advances only for a kept module, so numbering stays consecutive:
	 * for applicants A, B and C, where B yields null, A becomes 申请人1 and C becomes 申请人2. Returns
	 * null when CollectionUtil.isEmpty reports the list empty.
	 */
	private List<OrderToPayUserMsgModule> getApplicantUseMsgModule() {
		if (CollectionUtil.isEmpty(applicant)) {
			return null;
		}

		List<OrderToPayUserMsgModule> msgModuleList = new ArrayList<OrderToPayUserMsgModule>();
		OrderToPayUserMsgModule msgModule;
		int applicantNumber = 1;
		for (int i = 0; i < applicant.size(); ++i) {
			OrderApplicantInfo info = applicant.get(i);
			msgModule = info.getPropertyDictonary();
			if (msgModule != null) {
				msgModule.setModuleTitle("申请人" + applicantNumber);
				applicantNumber++;
				msgModuleList.add(msgModule);
			}
		}

		return msgModuleList;
	}

	/**
	 * Same scheme as getApplicantUseMsgModule with the prefix 旅客: three tourists that all yield
	 * modules get 旅客1, 旅客2 and 旅客3 in list order.
	 */
	private List<OrderToPayUserMsgModule> getTravellerMsgModule() {
		if (CollectionUtil.isEmpty(tourist)) {
			return null;
		}

		List<OrderToPayUserMsgModule> msgModuleList = new ArrayList<OrderToPayUserMsgModule>();
		OrderToPayUserMsgModule msgModule;
		int travellerNumber = 1;
		for (int i = 0; i < tourist.size(); ++i) {
			OrderTravellerInfo info = tourist.get(i);
			msgModule = info.getPropertyDictonary();
			if (msgModule != null) {
				msgModule.setModuleTitle("旅客" + travellerNumber);
				travellerNumber++;
				msgModuleList.add(msgModule);
			}
		}

		return msgModuleList;
	}
}
