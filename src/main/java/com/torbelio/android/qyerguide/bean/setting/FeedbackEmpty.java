/*
 * Carries no fields and serves only as a serializable result for a feedback submission.
 */
package com.torbelio.android.qyerguide.bean.setting;

import java.io.Serializable;

/**
 * 反馈提交信息返回<br>
 */
public class FeedbackEmpty implements Serializable {
	private static final long serialVersionUID = 1L;
}
