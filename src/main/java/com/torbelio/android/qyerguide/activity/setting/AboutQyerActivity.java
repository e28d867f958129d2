/*
 * Shows the About screen: a title bar with a back button and a label giving the app version. The
 * layout is set in onCreate, and the QyerActivity hooks fill in the title and the version text.
 * startActivity is the entry point used by other screens.
 */
package com.torbelio.android.qyerguide.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.androidex.util.AppInfoUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * 关于穷游窝
 *
 */
public class AboutQyerActivity extends QyerActivity implements UmengEvent {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setting_about_qyer);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.about_qyer);
	}

	@Override
	protected void initContentView() {
		QaTextView tvVersion = (QaTextView) findViewById(R.id.tvVersion);
		// The text is the about_version string, one space, then the app's version name.
		String version = getString(R.string.about_version) + " " + AppInfoUtil.getVersionName();
		tvVersion.setText(version);
	}

	@Override
	protected void initData() {

	}

	public static void startActivity(Activity aty) {
		Intent intent = new Intent();
		intent.setClass(aty, AboutQyerActivity.class);
		aty.startActivity(intent);
	}
}
