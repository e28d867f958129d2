/*
 * Shows a list read from a bundled JSON asset with no network request, in the mode the comment
 * below describes. Tapping any item returns to the caller if the agreement is already accepted,
 * and otherwise opens the agreement dialog. Confirming clears the temp-page flag and finishes. The
 * flag is also set on entry, with a one-time toast.
 */
package com.torbelio.android.qyerguide.activity.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.IOUtil;
import com.androidex.util.ViewUtil;
import com.qy.qycontract.QyContractDialog;
import com.torbelio.android.hotel.utils.GsonUtils;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.main.MainHomeAdapter2TempBrowser;
import com.torbelio.android.qyerguide.bean.main.HomeFeed;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;

import java.io.IOException;
import java.util.List;

/**
 * 基础模式下的模板浏览页，展示本地数据
 * 点击条目后弹出用户协议
 */
public class TempBrowseActivity extends QaHttpFrameLvActivity<HomeFeed> {

	private MainHomeAdapter2TempBrowser mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the list layout of the frame; initContentView's setAdapter depends on mAdapter,
		// which initData creates.
		setContentListView();
	}

	@Override
	protected void initData() {
		mAdapter = new MainHomeAdapter2TempBrowser();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View view) {
				// The item's data is not used: any non-null item leads to the same agreement step.
				HomeFeed item = mAdapter.getItem(position);
				if (item != null) {
					showDialogContract();
				}
			}
		});
	}

	@Override
	protected void initTitleView() {
		ViewUtil.goneView(getTitleView());
	}

	@Override
	protected void initContentView() {
		setAdapter(mAdapter);
		showLocalTempData();
		// The toast appears only when the flag is not already set; onConfirm resets the flag to
		// false.
		if (!QaApplication.getCommonPrefs().isToTempPage()) {
			QaApplication.getCommonPrefs().saveToTempPage(true);
			showToast("已进入基础模式，当前模式下不会收集信息");
		}
	}

	private void showLocalTempData() {
		String content = "";
		// A read failure is only printed, and parsing goes on with content unchanged.
		try {
			content = IOUtil.readTextFromInputStream(getAssets().open("sources/temp_data_list.json"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		List<HomeFeed> list = GsonUtils.getListFromJSON(content, HomeFeed.class);
		mAdapter.addAll(list);
	}

	private void showDialogContract() {
		if (QyContractDialog.isAgree(this)) {
			// If the agreement is already accepted, the page just closes back to its caller.
			onBackPressed();
		} else {
			new QyContractDialog.Builder(TempBrowseActivity.this)
					.setClientPrivacyUrl("https://static.travelguide.example/open/mobile/user/guide_privacy.html")
					.setEventListener(new QyContractDialog.EventListener() {
						@Override
						public void onConfirm() {
							QaApplication.getCommonPrefs().saveToTempPage(false);
							// No result is set, so the caller receives the default result code.
							finish();
						}

						@Override
						public void onClickContract(String url) {
							ActivityUrlUtil.startActivityByHttpUrl(TempBrowseActivity.this, url);
						}

						// Cancelling leaves the user on the list.
						@Override
						public void onCancel() {
						}
					})
					.show();
		}
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... arg0) {
		// Returns no request parameters, as the list comes only from the local asset.
		return null;
	}

	public static void startActivityForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, TempBrowseActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}
}
