/*
 * Binds a plain list of JnInfoJson items, one per row. Each row shows a cover, the name, the
 * category and country, the last update date and a download count. Every row owns a GuidePresenter
 * tied to its action view. Binding hands the item to that presenter, which reports download
 * progress and completion back through the row's OnJnActionListener methods. A click on the action
 * view goes to the presenter, while a click elsewhere on the row goes to the adapter's item click
 * listener.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.manager.guide.GuidePresenter;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.GuideJnActionView;

import java.text.SimpleDateFormat;

/**
 * <p>描述：Jn信息(JnInfoJson类型)列表适配器</p>
 */
public class GuideJnInfoJsonListAdapter extends ExAdapter<JnInfoJson>{

	/**
	 * Shared by every row of this adapter. Update dates print as year-month-day with zero padding.
	 */
	private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}


	private class ViewHolder extends ExViewHolderBase implements GuidePresenter.OnJnActionListener{

		private FrescoImage mAivCover;
		private GuideJnActionView mGjavAction;
		private GuidePresenter mGuidePresenter;
		private ProgressBar mPbJn;
		private TextView mTvWaitDownload;
		private TextView mTvName;
		private TextView mTvCategory;
		private TextView mTvDownloadInfo;
		private TextView mTvUpdateTime;
		private View mSplitLine;
		private ImageView mIvNewTip;

		@Override
		public void initConvertView(View convertView) {
			mAivCover = (FrescoImage) convertView.findViewById(R.id.aivCover);
			mIvNewTip = (ImageView) convertView.findViewById(R.id.ivNewTip);
			mGjavAction = (GuideJnActionView) convertView.findViewById(R.id.gjavAction);
			mGjavAction.setDownloadIconResId(R.drawable.ic_download);
			mGjavAction.setCancelIconResId(R.drawable.ic_download_cancel);
			mGjavAction.setReadIconResId(R.drawable.ic_reading);
			// One presenter per row view. It is built once here and rebound to a new item on each
			// invalidateConvertView.
			mGuidePresenter = new GuidePresenter(mGjavAction.getContext(), mGjavAction);

			//操作View点击事件
			mGjavAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mGuidePresenter.onActionClick();
				}
			});

			mPbJn = (ProgressBar) convertView.findViewById(R.id.pbJnProgress);
			mTvWaitDownload = (TextView) convertView.findViewById(R.id.tvWaitDownload);
			mTvName = (TextView) convertView.findViewById(R.id.tvName);
			mTvCategory = (TextView) convertView.findViewById(R.id.tvCategory);
			mTvDownloadInfo = (TextView) convertView.findViewById(R.id.tvDownloadInfo);
			mTvUpdateTime = (TextView) convertView.findViewById(R.id.tvUpdateTime);
			mSplitLine = convertView.findViewById(R.id.split);

			//列表项点击事件
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// mPosition is read at click time, so the callback gets whichever item the row
					// shows now.
					callbackOnItemViewClickListener(mPosition, v);
				}
			});

			QaViewUtil.setRippleItemBackground(convertView.getContext(), convertView);//添加点击状态
		}

		@Override
		public void invalidateConvertView() {
			JnInfoJson jnInfoJson = getItem(mPosition);
			mAivCover.setImageURI(jnInfoJson.getCover260390());
			mTvName.setText(jnInfoJson.getNameCn());
			invalidateCategoryCountry(jnInfoJson.getCategoryNameCn(), jnInfoJson.getCountryNameCn());
			mTvUpdateTime.setText(mTvUpdateTime.getContext().
					getString(R.string.fmt_update, mSdf.format(jnInfoJson.getUpdateTime())));
			mTvDownloadInfo.setText(mTvDownloadInfo.getContext().
					getString(R.string.fmt_count_download, jnInfoJson.getDownloadFileCount()));
			//Btn切换监听，需要再更新数据之前设置
			mGuidePresenter.setOnJnActionListener(this);
			//Jn状态，下载状态（未下载，已下载，有更新），下载状态转换监听
			mGuidePresenter.invalidateJnState(jnInfoJson);

			// The divider under the last row is hidden. Other positions show it again, because row
			// views are recycled.
			if(mPosition == getCount() - 1) {
				ViewUtil.hideView(mSplitLine);
			} else {
				ViewUtil.showView(mSplitLine);
			}
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_guide_jn_common_list;
		}


		/**
		 * Joins the two names with a slash when both are present. Otherwise it falls back to
		 * whichever one is non-empty, or clears the text so a recycled row keeps no stale label.
		 */
		private void invalidateCategoryCountry(String categoryNameCn, String countryNameCn) {
			if(!TextUtil.isEmpty(categoryNameCn)
					&& !TextUtil.isEmpty(countryNameCn)) {
				mTvCategory.setText(categoryNameCn + "/" + countryNameCn);
			} else if(!TextUtil.isEmpty(categoryNameCn)) {
				mTvCategory.setText(categoryNameCn);
			} else if(!TextUtil.isEmpty(countryNameCn)) {
				mTvCategory.setText(countryNameCn);
			} else {
				mTvCategory.setText("");
			}
		}

		@Override
		public void onJnProgressUpdate(int fileDownloadProgress, boolean waitingDownload) {
			// A negative progress hides the bar and resets it to 0. From 0 up the value is set,
			// but the bar stays hidden while the item is waiting. For example, (40, true) sets 40,
			// hides the bar and shows the waiting label.
			if(fileDownloadProgress >= 0) {
				mPbJn.setProgress(fileDownloadProgress);
				if(waitingDownload) {
					ViewUtil.hideView(mPbJn);
				} else {
					ViewUtil.showView(mPbJn);
				}
			} else {
				ViewUtil.hideView(mPbJn);
				mPbJn.setProgress(0);
			}

			if(waitingDownload) {
				ViewUtil.showView(mTvWaitDownload);
			} else {
				ViewUtil.hideView(mTvWaitDownload);
			}
		}

		@Override
		public void onJnDownloadCompleted() {
			// Hides the new-item tip once the presenter reports that the download has finished.
			ViewUtil.hideImageView(mIvNewTip);
		}
	}
}
