/*
 * Lists items of any JnInfo subtype, one per row, showing a cover, the name, the update date and
 * an action view whose state a per-row GuidePresenter drives. If update data has been supplied
 * through notifyDataSetChangedByUpdateData, the entry with the same id replaces the item as the
 * presenter's input. The row then shows an update tag if the presenter reports one. Broken-item
 * dialog clicks and download clicks from every row's presenter are forwarded to the two
 * adapter-level listeners. A row click triggers the action only when no download is running or
 * left unfinished; long presses go to the adapter's long-click listener.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.manager.guide.GuidePresenter;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.view.GuideJnActionView;
import com.torbelio.android.qyerguide.view.RoundProgressBar;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import java.text.SimpleDateFormat;
import java.util.List;

public class GuideJnInfoUserListAdapter<T extends JnInfo> extends ExAdapter<T>{

	/**
	 * Null until the first notifyDataSetChangedByUpdateData call. invalidateJnActionView treats
	 * null as having no update data.
	 */
	private SparseArray<JnInfoJson> mUpdateJnInfos = null;
	private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Each row's forwarding wrappers read these fields at click time. Rows built before a setter
	 * was called therefore still reach the listener set later.
	 */
	private GuidePresenter.OnJnBrokenDialogListener mOnJnBrokenDialogLisn;
	private GuidePresenter.OnJnDownloadClickListener mOnJnDownloadClickLisn;

	public void notifyDataSetChangedByUpdateData(List<JnInfoJson> updateJnInfos) {
		if (null == mUpdateJnInfos) {
			mUpdateJnInfos = new SparseArray<JnInfoJson>();
		} else {
			mUpdateJnInfos.clear();
		}
		if (!CollectionUtil.isEmpty(updateJnInfos)) {
			for (int i = 0; i < updateJnInfos.size(); i++) {
				final JnInfoJson infoJson = updateJnInfos.get(i);
				// Keyed by getJnId, so a repeated id keeps the last entry. A null or empty list
				// leaves the map empty, and at the next bind every row falls back to its own item.
				mUpdateJnInfos.put(infoJson.getJnId(), infoJson);
			}
		}
		notifyDataSetChanged();
	}

	public void setOnJnBrokenDialogListener(GuidePresenter.OnJnBrokenDialogListener onJnBrokenDialogLisn) {
		mOnJnBrokenDialogLisn = onJnBrokenDialogLisn;
	}

	public void setOnJnDownloadClickListener(GuidePresenter.OnJnDownloadClickListener onJnDownloadClickLisn) {
		mOnJnDownloadClickLisn = onJnDownloadClickLisn;
	}

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}


	private class ViewHolder extends ExViewHolderBase implements GuidePresenter.OnJnActionListener {

		private FrescoImage mAivCover;
		private GuideJnActionView mGjavAction;
		private View mTvUpdateTag;
		private GuidePresenter mGuidePresenter;
		private RoundProgressBar mPbJn;
		private TextView mTvWaitDownload;
		private TextView mTvName;
		private TextView mTvUpdateTime;
		private View mSplitLine;

		@Override
		public void initConvertView(View convertView) {
			mAivCover = (FrescoImage) convertView.findViewById(R.id.aivCover);
			mGjavAction = (GuideJnActionView) convertView.findViewById(R.id.gjavAction);
			mTvUpdateTag = convertView.findViewById(R.id.tvUpdate);
			mGjavAction.setDownloadIconResId(R.drawable.ic_download);
			mGjavAction.setCancelIconResId(R.drawable.combined_shape);
			mGjavAction.setReadIconResId(R.drawable.ic_reading);
			// Built once per row view and reused for every item the row is rebound to.
			mGuidePresenter = new GuidePresenter(mGjavAction.getContext(), mGjavAction);

			//操作View点击事件
			mGjavAction.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mGuidePresenter.onActionClick();
				}
			});
			// Both wrappers, like the download one below, return false when no adapter listener
			// has been set.
			mGuidePresenter.setOnJnBrokenDialogListener(new GuidePresenter.OnJnBrokenDialogListener() {

				@Override
				public boolean onDialogDownloadViewClick(QaBaseDialog dialog, JnInfo jnInfo) {
					if (null != mOnJnBrokenDialogLisn) {
						return mOnJnBrokenDialogLisn.onDialogDownloadViewClick(dialog, jnInfo);
					}
					return false;
				}

				@Override
				public boolean onDialogDelViewClick(QaBaseDialog dialog, JnInfo jnInfo) {
					if (null != mOnJnBrokenDialogLisn) {
						return mOnJnBrokenDialogLisn.onDialogDelViewClick(dialog, jnInfo);
					}
					return false;
				}
			});
			mGuidePresenter.setOnJnDownloadClickListener(new GuidePresenter.OnJnDownloadClickListener() {

				@Override
				public boolean onJnDownloadClick(JnInfo jnInfo) {
					if (null != mOnJnDownloadClickLisn) {
						return mOnJnDownloadClickLisn.onJnDownloadClick(jnInfo);
					}
					return false;
				}
			});

			mPbJn = (RoundProgressBar) convertView.findViewById(R.id.pbJnProgress);
			mTvWaitDownload = (TextView) convertView.findViewById(R.id.tvWaitDownload);
			mTvName = (TextView) convertView.findViewById(R.id.tvName);
			mTvUpdateTime = (TextView) convertView.findViewById(R.id.tvUpdateTime);
			mSplitLine = convertView.findViewById(R.id.split);
			//列表项点击：未下载或已下载完成时触发操作
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A null item at this position makes the click do nothing.
					T jnInfo = getItem(mPosition);
					if (null == jnInfo) {
						return;
					}
					JnDownloadInfo downloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(jnInfo.getJnId());
					// The action runs when there is no download record, or when the download has
					// stopped and completed. While a download is running, or after one stopped
					// before completing, a row click does nothing and only the action view
					// responds.
					boolean isOnSingleClick = downloadInfo == null;
					if (!isOnSingleClick) {
						if (!downloadInfo.isDownloading() && downloadInfo.isDownloaded()) {
							isOnSingleClick = true;
						}
					}
					if (isOnSingleClick) {
						mGuidePresenter.onActionClick();
					}
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					callbackOnItemViewLongClickListener(mPosition, v);
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
			});
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_guide_jn_list;
		}

		@Override
		public void invalidateConvertView() {
			T jnInfo = getItem(mPosition);
			//数据为空时清空View状态
			if (null == jnInfo) {
				// A null item blanks the row, clears the presenter's state and hides the action
				// view, so a recycled row shows nothing from its previous item.
				mAivCover.setImageURI("");
				mTvName.setText("");
				mTvUpdateTime.setText("");
				mGuidePresenter.setOnJnActionListener(this);
				mGuidePresenter.clearJnState();
				ViewUtil.hideView(mGjavAction);
				return;
			}

			mAivCover.setImageURI(jnInfo.getCover260390());
			mTvName.setText(jnInfo.getNameCn());
			invalidateUpdateTime(jnInfo);
			invalidateDownloadCount(jnInfo);
			invalidateJnActionView(jnInfo);
		}


		private void invalidateUpdateTime(T jnInfo) {
			mTvUpdateTime.setText(QaApplication.getExResources().getString(R.string.fmt_update_noformat,
					mSdf.format(jnInfo.getUpdateTime())));
		}

		private void invalidateDownloadCount(T jnInfo) {
		}

		private void invalidateJnActionView(T jnInfo) {
			//Btn切换监听，需要再更新数据之前设置
			mGuidePresenter.setOnJnActionListener(this);
			//Jn状态，下载状态（未下载，已下载，有更新），下载状态转换监听
			JnInfoJson jnInfoJson = null == mUpdateJnInfos ? null : mUpdateJnInfos.get(jnInfo.getJnId());
			// An update entry with the same id is passed in place of the item; rows without one
			// pass the item itself.
			if (null == jnInfoJson) {
				mGuidePresenter.invalidateJnState(jnInfo);
			} else {
				mGuidePresenter.invalidateJnState(jnInfoJson);
			}
			ViewUtil.showView(mGjavAction);
			// Read after invalidateJnState, so it refers to the item just bound.
			if (mGuidePresenter.isJnHasUpdate()) {
				ViewUtil.showView(mTvUpdateTag);
			} else {
				ViewUtil.hideView(mTvUpdateTag);
			}
		}

		@Override
		public void onJnProgressUpdate(int fileDownloadProgress, boolean waitingDownload) {
			// The bar shows for any progress of 0 or more, even while the item is waiting. A
			// negative value hides it and resets it to 0.
			if (fileDownloadProgress >= 0) {
				mPbJn.setProgress(fileDownloadProgress);
				ViewUtil.showView(mPbJn);
			} else {
				ViewUtil.hideView(mPbJn);
				mPbJn.setProgress(0);
			}

			if (waitingDownload) {
				ViewUtil.showView(mTvWaitDownload);
			} else {
				ViewUtil.hideView(mTvWaitDownload);
			}
		}

		@Override
		public void onJnDownloadCompleted() {
			//下载完成后隐藏Update Tag
			ViewUtil.hideView(mTvUpdateTag);
		}
	}
}
