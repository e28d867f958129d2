/*
 * Hosts the order's select-product step: it takes a deal id from the launching intent and fetches
 * the deal's products through the base HTTP frame. When the loaded deal is not a wifi product, it
 * shows SelectProductFragment and passes it the data with a refresh request. A child screen that
 * returns result code 225566 closes this activity, and the fragment is removed when the activity
 * finishes.
 */
package com.torbelio.android.qyerguide.activity.deal.submit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.androidex.util.LogMgr;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVFragmentActivity;
import com.torbelio.android.qyerguide.bean.deal.open.DealProduct;
import com.torbelio.android.qyerguide.httptask.DealHtpUtil;

public class SubmitOrderActivity extends QaHttpFrameVFragmentActivity<DealProduct> {

	private Fragment			mCurrentFragment;
	private DealProduct			dealProduct;
	private TextView			title;
	private ImageView			ivBack;
	private String				dealId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_submit_order);
		executeFrameRefresh();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code is accepted; only this result code triggers finishing.
		if (resultCode == 225566) {
			SubmitOrderActivity.this.finish();
		}

	}

	@Override
	protected void initData() {
		dealId = getIntent().getStringExtra("dealId");
	}

	@Override
	protected void initTitleView() {
		ivBack = addTitleLeftBackView(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SubmitOrderActivity.this.finish();
			}
		});

		title = addTitleMiddleTextView(R.string.select_product);

	}

	@Override
	protected void initContentView() {
	}

	/**
	 * Returns false only for a null payload. Wifi products load successfully but attach no
	 * fragment.
	 */
	@Override
	protected boolean invalidateContent(DealProduct dealProduct) {
		boolean isDataValide = true;
		this.dealProduct = dealProduct;
		if (this.dealProduct != null) {
			LogMgr.i(this.dealProduct.getProducts().toString());
		}
		if (dealProduct == null) {
			isDataValide = false;
		}
		if (dealProduct != null && !dealProduct.isWifiProduct()) {
			switchWFragment(0);
			// switchWFragment has just created the fragment if it was missing, so this call cannot
			// hit null; the data is shown on the fragment's next onResume.
			selectProduct.invalidateDealProductValue(dealId, this.dealProduct, true);
		}
		if (dealProduct == null) {
			isDataValide = false;
		}

		return isDataValide;
	}

	private SelectProductFragment selectProduct;

	@Override
	protected void onPause() {
		super.onPause();
		// Removal happens only when the activity is really closing. commitAllowingStateLoss lets
		// it go through even after state has been saved.
		if (this.isFinishing()) {
			closeSelf();
		}
	}
	private void closeSelf(){
		try {
			if(selectProduct==null){
				return;
			}
			getSupportFragmentManager().beginTransaction().remove(selectProduct).commitAllowingStateLoss();
			selectProduct=null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The fragment is created and added once; repeat calls with the same id do nothing once it is
	 * current.
	 */
	private void switchWFragment(final int id) {
		switch (id) {
			case 0:
				if (selectProduct == null) {
					selectProduct = new SelectProductFragment();
					addFragment(R.id.flContent, selectProduct);
				}
				if (mCurrentFragment == selectProduct) {
					return;
				}
				switchFragment(selectProduct);
				mCurrentFragment = selectProduct;
				LogMgr.e("selectProduct 1 is clicked");

				break;
		}
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// The request uses dealId, which initData read from the "dealId" extra set by
		// startActivity.
		return new HttpFrameParams(DealHtpUtil.getDealProdcut(dealId), DealProduct.class);

	}

	public static void startActivity(Activity context, String id) {
		Intent intent = new Intent(context, SubmitOrderActivity.class);
		intent.putExtra("dealId", id);
		context.startActivity(intent);
	}
}
