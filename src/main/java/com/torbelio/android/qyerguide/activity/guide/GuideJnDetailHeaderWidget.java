/*
 * Builds and fills the header view of the guide detail list: cover, size, update time, download
 * count, a download/read action button, intro, authors and the latest comments. invalidate fills
 * the header from a fetched JnDetail, and invalidateJnActionView fills it from locally held
 * download info. Both schedule a delayed handler message that passes the info to a GuidePresenter,
 * shows the action view and plays a scale-in animation. Comment-count clicks are forwarded to the
 * host, which is cast to GuideJnDetailActivity, so any other host activity would throw a
 * ClassCastException. getContentViewTopAlphaByCover turns the header's scroll offset into a title
 * alpha.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.CollectionUtil;
import com.androidex.util.TimeUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.LinearListView;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.guide.GuideCommentAdapter;
import com.torbelio.android.qyerguide.bean.guide.GuideCommentInfo;
import com.torbelio.android.qyerguide.bean.guide.JnCatalogueGroup;
import com.torbelio.android.qyerguide.bean.guide.JnDetail;
import com.torbelio.android.qyerguide.bean.guide.JnDetailAuthor;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.manager.guide.GuidePresenter;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.utils.QaAnimUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.GuideJnActionView;
import com.torbelio.android.qyerguide.view.QaBoldTextView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GuideJnDetailHeaderWidget extends ExLayoutWidget implements QaDimenConstant{


	private GuideJnActionView 					mGjavJnAction;
	private FrescoImage 						mAivCover;
	private TextView 							mTvSize;
	private TextView 							mTvUpdateTime;
	private TextView 							mTvDownloadCount;
	private TextView 							mTvJnIntro;
	private LinearListView 						mLlvAuthor;
	private LinearListView 						mLlvGuideComment;
	private LinearLayout						mLlJnListLabelDiv;

	private QaBoldTextView						mTvCountNum;
	private GuideCommentAdapter					commentAdapter;


	/**
	 * Cover height in pixels, cached after the first positive measurement; it is 0 before layout.
	 */
	private double								mCoverHeight;

	private GuidePresenter 						mGuidePresenter;
	private JnDownloadInfo 						mJnDownloadInfo;
	private JnInfo 								mJnInfo;
	/**
	 * Created only when the detail has a non-empty catalogue, so it stays null otherwise.
	 */
	private List<PageInfo> 						mBooks;

	// --------------延迟消息------------------
	private final int							MSG_WHAT_DELAY_ANIM	= 1;

	public GuideJnDetailHeaderWidget(Activity activity) {
		super(activity);
	}

	@Override
	protected View onCreateView(Activity activity, Object... args) {
		// Inflated without a parent because the view is added to the list as a header view.
		View convertView = activity.getLayoutInflater().inflate(R.layout.item_guide_jn_detail_header, null);
		mAivCover = (FrescoImage) convertView.findViewById(R.id.aivCover);
		mTvSize = (TextView) convertView.findViewById(R.id.tvSize);

		// Placeholder texts are filled with an empty argument until data arrives.
		mTvSize.setText(mTvSize.getContext().getString(R.string.fmt_size, ""));
		mTvUpdateTime = (TextView) convertView.findViewById(R.id.tvUpdateTime);
		mTvUpdateTime.setText(activity.getString(R.string.fmt_update, ""));
		mTvDownloadCount = (TextView) convertView.findViewById(R.id.tvDownloadCount);
		mTvDownloadCount.setText(activity.getString(R.string.fmt_download_count, ""));

		mGjavJnAction = (GuideJnActionView) convertView.findViewById(R.id.gjavJnAction);
		// The presenter updates the action view's state whenever the delayed message runs
		// invalidateJnState.
		mGuidePresenter = new GuidePresenter(getActivity(), mGjavJnAction);
		// Stays hidden until the first delayed handler message shows it.
		ViewUtil.hideView(mGjavJnAction);
		mGjavJnAction.setBackgroundResource(R.drawable.ripple_download_btn);
		mGjavJnAction.setDownloadIconResId(R.drawable.ic_download_download_big);
		mGjavJnAction.setCancelIconResId(R.drawable.ic_download_cancel_big);
		mGjavJnAction.setReadIconResId(R.drawable.ic_download_reading_big);
		mGjavJnAction.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!CollectionUtil.isEmpty(mBooks)){
					JnDownloadInfo info = mJnDownloadInfo;
				}
			}
		});
		mTvJnIntro = (TextView) convertView.findViewById(R.id.tvJnIntro);
		mLlvAuthor = (LinearListView) convertView.findViewById(R.id.llvAuthor);
		mLlvGuideComment = (LinearListView) convertView.findViewById(R.id.llvGuideComment);
		mLlJnListLabelDiv = (LinearLayout) convertView.findViewById(R.id.llJnListLabelDiv);
		mTvCountNum = (QaBoldTextView) convertView.findViewById(R.id.tvCountNum);
		QaViewUtil.setRippleItemBackground(activity, mTvCountNum);
		mTvCountNum.setOnClickListener(new View.OnClickListener() {//添加评论的点击事件

			@Override
			public void onClick(View v) {
				callbackWidgetViewClickListener(v);
			}
		});
		setOnWidgetViewClickListener((GuideJnDetailActivity)activity);
		return convertView;
	}

	public void goneJnListLable(){
		ViewUtil.goneView(mLlJnListLabelDiv);
	}
	public void showJnListLable(){
		ViewUtil.showView(mLlJnListLabelDiv);
	}

	public void invalidate(JnDetail jnDetail) {
		Resources res = mAivCover.getResources();//加载资源文件，如string.xml
		//添加评论
		commentAdapter = new GuideCommentAdapter();

		// A fresh comment adapter was just created, so invalidateJnComment always edits the
		// comments of the latest detail.
		if (jnDetail == null) {
			mAivCover.setImageURI("");
			mTvSize.setText(mTvSize.getContext().getString(R.string.fmt_size, ""));
			mTvUpdateTime.setText(res.getString(R.string.fmt_update_suffix, ""));
			mTvDownloadCount.setText(res.getString(R.string.fmt_download_count, ""));
			ViewUtil.showView(mGjavJnAction);
			mTvJnIntro.setText("");
			mTvCountNum.setText(R.string.guide_add_comment);
			mLlvAuthor.setAdapter(new AuthorAdapter(null));
			//添加评论
            commentAdapter.setData(null);
			mLlvGuideComment.setAdapter(commentAdapter);
		} else {
			final JnInfoJson jnInfo = jnDetail.getGuide();

			mJnDownloadInfo = new JnDownloadInfo();
			mJnDownloadInfo.setJnId(jnInfo.getJnId());
			mJnDownloadInfo.setNameCn(jnInfo.getNameCn());
			mJnDownloadInfo.setNameEn(jnInfo.getNameEn());

			mAivCover.setImageURI(jnInfo.getCover670420());
			// Sizes are shown in megabytes with two decimals, for example 5,242,880 bytes / 1024 /
			// 1024 gives "5.00". A zero or negative length shows an empty size.
			if (jnInfo.getDownloadFileLength() <= 0) {
				mTvSize.setText(mTvSize.getContext().getString(R.string.fmt_size, ""));
			} else {
				mTvSize.setText(res.getString(R.string.fmt_size, String.format("%.2f", jnInfo.getDownloadFileLength()
						/ 1024.0 / 1024.0)));
			}
			// The detail's update time is passed as is, whereas invalidateJnActionView multiplies
			// its local seconds value by 1000 first.
			mTvUpdateTime.setText(res
					.getString(R.string.fmt_update_suffix, TimeUtil.getSimpleTypeText(jnInfo.getUpdateTime())));
			mTvDownloadCount
					.setText(res.getString(R.string.fmt_download_count, jnInfo.getDownloadFileCount()));
			delayStartGuideJnActionAnim(jnInfo);
			mTvJnIntro.setText(jnInfo.getIntro());

			AuthorAdapter authorAdapter = new AuthorAdapter(jnInfo.getAuthors());//作者简介

			mLlvAuthor.setAdapter(authorAdapter);

			List<GuideCommentInfo> comments = jnDetail.getComments();
			// Only the empty case sets the add-comment text here; otherwise the count view keeps
			// whatever text it already has.
			if(comments == null || comments.size() == 0){
				mTvCountNum.setText(R.string.guide_add_comment);
			}

			commentAdapter.setData(comments);
			mLlvGuideComment.setAdapter(commentAdapter);


			if (!CollectionUtil.isEmpty(jnDetail.getCatalogue())) {
				mBooks = new ArrayList<PageInfo>();
				for (JnCatalogueGroup group : jnDetail.getCatalogue()) {
				}
			}
		}
	}

	public void invalidateJnActionView(JnDownloadInfo jnDownloadInfo) {
		if (jnDownloadInfo == null) {
			return;
		}
		Resources res = mTvSize.getResources();
		// Unlike invalidate, this has no check for a zero length, so a zero length shows "0.00".
		mTvSize.setText(res.getString(R.string.fmt_size, String.format("%.2f", jnDownloadInfo.getDownloadFileLength()
				/ 1024.0 / 1024.0)));
		mTvUpdateTime.setText(res.getString(R.string.fmt_update_suffix,
				TimeUtil.getSimpleTypeText(jnDownloadInfo.getLocalUpdateTime() * 1000L)));
		mTvDownloadCount.setText(res.getString(R.string.fmt_download_count, jnDownloadInfo.getDownloadFileCount()));
		delayStartGuideJnActionAnim(jnDownloadInfo);
	}

	//添加评论，直接刷新该指南
	public void invalidateJnComment(GuideCommentInfo info){
		// Requires invalidate to have run first, because commentAdapter is created there. The new
		// comment is put first and the list is cut to two, for example [a, b] becomes [new, a, b]
		// and then [new, a].
		List<GuideCommentInfo> data = commentAdapter.getData();
		if(data == null){
			data = new ArrayList<GuideCommentInfo>();
		}
		data.add(0, info);
		if(data.size() > 2){
			data.remove(data.size()-1);
		}
		mTvCountNum.setText(R.string.all_guide_comment);
		commentAdapter.setData(data);
		commentAdapter.notifyDataSetChanged();
		mLlvGuideComment.setAdapter(commentAdapter);
	}

	/**
	 * 延迟100ms刷新下载按钮状态并播放显示动画
	 * @param jnInfo 目录信息
	 */
	private void delayStartGuideJnActionAnim(JnInfo jnInfo){
		// Rapid calls, such as pre-filling from download info and then loading the detail,
		// collapse into one update with the latest info, 100 ms after the last call.
		mHandler.removeMessages(MSG_WHAT_DELAY_ANIM);
		Message msg = mHandler.obtainMessage();
		msg.what = MSG_WHAT_DELAY_ANIM;
		msg.obj = jnInfo;
		mHandler.sendMessageDelayed(msg, 100);
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the activity starts finishing are dropped, so views are
			// not updated on a page that is closing.
			if (getActivity().isFinishing()) {
				return;
			}
			switch (msg.what) {
				case MSG_WHAT_DELAY_ANIM:
					mJnInfo = (JnInfo) msg.obj;
					mGuidePresenter.invalidateJnState(mJnInfo);
					ViewUtil.showView(mGjavJnAction);
					// The scale-in animation starts only when no animation is attached to the
					// view, so later messages don't restart it.
					if(mGjavJnAction.getAnimation() == null){
						mGjavJnAction.startAnimation(QaAnimUtil.getFloatViewScaleShowAnim());
					}
					break;
			}
		}
	};

	/**
	 * 根据contentView卷上去的距离计算Cover的透明度
	 *
	 * @return top小于0时,contentView卷上去越多返回值越大
	 */
	public int getContentViewTopAlphaByCover() {
		// Returns 0 until the cover has been measured, so alpha isn't computed from a zero height.
		if (mCoverHeight <= 0) {
			mCoverHeight = mAivCover.getHeight();
			if (mCoverHeight <= 0) {
				return 0;
			}
		}
		// Example: with a 400 px cover and a header top of -100, the result is 100 / 400 * 255 =
		// 63; at top 0 it is 0. The value is not clamped, so it goes above 255 once the header has
		// moved up more than the cover height.
		return (int) ((-getContentView().getTop()) / mCoverHeight * 255);
	}

	/**
	 * Binds each author's avatar, name and intro; clicks on the avatar or the name are reported
	 * with the row position through the item view click callback.
	 */
	private static class AuthorAdapter extends ExAdapter<JnDetailAuthor> {

		public AuthorAdapter(List<JnDetailAuthor> data) {
			setData(data);
		}

		@Override
		protected ExViewHolder getViewHolder(int position) {
			return new ViewHolder();
		}

		private class ViewHolder extends ExViewHolderBase {

			private FrescoImage mAivAvatar;
			private TextView mTvName;
			private TextView mTvAuthorIntro;

			@Override
			public void initConvertView(View convertView) {
				mAivAvatar = (FrescoImage)convertView.findViewById(R.id.aivAvatar);
				mAivAvatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callbackOnItemViewClickListener(mPosition, v);
					}
				});
				mTvName = (TextView)convertView.findViewById(R.id.tvName);
				mTvName.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						callbackOnItemViewClickListener(mPosition, v);
					}
				});
				mTvAuthorIntro = (TextView)convertView.findViewById(R.id.tvIntro);
			}

			@Override
			public void invalidateConvertView() {
				JnDetailAuthor detailAuthor = getItem(mPosition);
				mAivAvatar.setImageURI(detailAuthor.getAvatar());
				mTvName.setText(detailAuthor.getUsername());
				mTvAuthorIntro.setText(detailAuthor.getIntro());
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_guide_jn_detail_author;
			}
		}
	}

}
