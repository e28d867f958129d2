package com.torbelio.android.qyerguide.bean.user;

/**
 * Wraps plans; getPlans returns null until setPlans runs.
 */
public class UserPlanBean {

	private UserPlanData plans;

	public UserPlanData getPlans() {
		return plans;
	}

	public void setPlans(UserPlanData plans) {
		this.plans = plans;
	}

}
