/*
 * Builds the search screen's list of sections: recent search history (type 1, kept at index 0) and
 * server hot searches (type 2, kept at the end). The hot data arrives through jsonListener;
 * setHotSearchData swaps the old hot section for the new one. saveHistoryData and the clear button
 * keep the history section, the historydata list and shared storage in step. Clicks, scrolls and
 * load requests are passed to a HotListener set by the host, and a missing listener is silently
 * ignored through onListenerErro.
 */
package com.torbelio.android.qyerguide.activity.search;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.androidex.plugin.ExViewWidget;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.lib.httptask.QyerResponse;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.search.HotAdapter;
import com.torbelio.android.qyerguide.bean.search.SearchItem;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.utils.QaShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描 述：加载搜索列表信息。 包括热门搜索、热词标签
 */
public class SearchHotlistWidget extends ExViewWidget implements UmengEvent {

	View					contentview;
	ListView				list;
	HotAdapter				hotadapter			= new HotAdapter();
	SearchItem				hotdata;
	SearchItem				history;

	List<String>			historydata;

	final String			STORE_NAME			= "SEARCH_SHARE_DATA";
	final String			KEY_HISTORY			= "SHARE_HISTORY";

	HotListener				listener;
	Activity				mContext;

	/**
	 * Results are cached only when the response reports success. A result that comes after the
	 * activity starts finishing is dropped.
	 */
	QyerJsonListener		jsonListener		= new QyerJsonListener<SearchItem>(SearchItem.class) {

													@Override
													public void onTaskPre() {
													}

													@Override
													public boolean onTaskSaveCache(QyerResponse<SearchItem> response) {
														return response != null && response.isSuccess();
													}

													@Override
													public void onTaskResult(SearchItem result) {
														if (mContext.isFinishing()) {
															return;
														}
														hotdata = result;
														// The result is renamed and tagged as type 2 before
														// it is added, so that setHotSearchData can later
														// find it and replace it as the hot section.
														hotdata.setName(getActivity().getString(R.string.search_hot));
														hotdata.setType(2);
														setHotSearchData(hotdata);
														if (listener != null) {
															listener.onShowHotHistoryView();
														} else {
															onListenerErro();
														}
													}

													@Override
													public void onTaskFailed(int taskId, String errMsg) {
													}
												};

	static interface HotListener {

		public void click(String keyword);

		public void hiddenInputWindow();

		public void loadHotHistory();

		public void onShowHotHistoryView();
	}

	public QyerJsonListener getJsonListener() {
		return jsonListener;
	}

	/**
	 * Loads from shared storage once, on first access. Later calls return the same list, which the
	 * history section also holds as its entries.
	 */
	public List<String> getHistorydata() {
		if (historydata == null) {
			historydata = QaShareUtil.getData(mContext, STORE_NAME, KEY_HISTORY);
		}
		return historydata;
	}

	public SearchHotlistWidget(Activity aty, View contentView, Object... obj) {
		super(aty, contentView, obj);
		mContext = aty;
		initData();
	}

	@Override
	protected void onInitView(View contentView, Object... obj) {
		contentview = contentView;
		list = (ListView) contentView.findViewById(R.id.lv_hot_history);
		list.setBackgroundColor(contentview.getResources().getColor(R.color.read_gray_bg));
		list.setVisibility(View.VISIBLE);
		// Any change in scroll state asks the host to hide the soft keyboard.
		list.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (listener != null) {
					listener.hiddenInputWindow();
				} else {
					onListenerErro();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		if (listener != null) {
			listener.loadHotHistory();
		} else {
			onListenerErro();
		}
	}

	public void setHotSearchData(SearchItem data) {
		// The same hot object is never added twice. Otherwise a trailing type-2 section is removed
		// first, so only one hot section stays at the end. Note that a non-null hotdata is added
		// in place of the data argument.
		if (hotdata != null) {
			// 如果存在这个数据则直接返回，不用移除再加入
			if (hotadapter.getData().contains(hotdata)) {
				return;
			}
			// 删除旧的热门搜索
			if (hotadapter.getData().size() != 0) {
				if (((SearchItem) hotadapter.getData().get(hotadapter.getData().size() - 1)).getType() == 2)
					hotadapter.getData().remove(hotadapter.getData().size() - 1);
			}
			// 新增热门搜索
			hotadapter.getData().add(hotdata);
		} else {
			hotdata = data;
			hotadapter.getData().add(hotdata);
		}
		hotadapter.notifyDataSetChanged();
	}

	/**
	 * Expects historydata to be non-null, which initData ensures. A keyword already present is
	 * removed and put back at the front, so it moves to the top rather than showing twice.
	 */
	public void saveHistoryData(String data) {
		if (historydata.contains(data)) {
			for (int i = 0; i < historydata.size(); i++) {
				if (historydata.get(i).equals(data)) {
					historydata.remove(i);
				}
			}
			historydata.add(0, data);
		} else {
			// history is null only after the clear button was used. It is rebuilt around the same
			// historydata list and placed first.
			if (history == null) {
				history = new SearchItem();
				history.setName(getActivity().getString(R.string.search_history));
				history.setType(1);
				history.setEntry(historydata);
				hotadapter.getData().add(0, history);
			}
			// This keeps at most six entries. With six stored, the sixth is dropped and the new
			// keyword goes to index 0, so the count stays at six.
			if (historydata.size() >= 6) {
				historydata.remove(5);
			}
			historydata.add(0, data);

			// This adds the history section when it was left out at start because no history was
			// saved yet.
			if (!hotadapter.getData().contains(history)) {
				if (history.getEntrySize() != 0) {
					hotadapter.getData().add(0, history);
				}
			}
		}
		hotadapter.notifyDataSetChanged();
		QaShareUtil.SaveData(mContext, STORE_NAME, KEY_HISTORY, historydata);
	}

	private void initData() {
		// The history section shares the stored list. It is shown only if that list is not empty.
		history = new SearchItem();
		history.setName(mContext.getString(R.string.search_history));
		history.setType(1);
		history.setEntry(getHistorydata());
		hotadapter = new HotAdapter();
		hotadapter.setOnItemChildViewClickListener(new HotAdapter.OnItemChildViewClickListener() {

			@Override
			public void onChildViewClick(int section, int itempos, boolean isHot, View view) {
				SearchItem searchItem = hotadapter.getSection(section);
				String keyWord = hotadapter.getItem(section, itempos);
				if (isHot) {
					UmengAgent.onEvent(view.getContext(), "searchClickHot", keyWord);
				} else {
					UmengAgent.onEvent(view.getContext(), "searchClickRec", keyWord);
				}
				if (listener != null) {
					listener.click(keyWord);
				} else {
					onListenerErro();
				}
			}
		});
		// Clearing removes the section, empties the shared list in place and wipes the storage, so
		// the next saveHistoryData starts a new section.
		hotadapter.setOnClearListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (hotadapter.getData().contains(history)) {
					hotadapter.getData().remove(history);
					history = null;
					historydata.clear();
					hotadapter.notifyDataSetChanged();
					// 清空本地保存数据
					QaShareUtil.clearData(mContext, STORE_NAME);
				}
			}
		});

		hotadapter.setData(new ArrayList<SearchItem>());

		if (history.getEntrySize() != 0) {
			hotadapter.getData().add(0, history);
		}
		hotadapter.notifyDataSetChanged();
		list.setAdapter(hotadapter);
	}
	
	public void hideHotHistoryView() {
		ViewUtil.hideView(list);
		hotadapter.setIsShow(false);
	}

	public void showHotHistoryView() {
		ViewUtil.showView(list);
		hotadapter.setIsShow(true);
	}

	/**
	 * The listener must not be null here, because it is called with no check when no hot data has
	 * loaded yet.
	 */
	public void setListener(HotListener listener) {
		this.listener = listener;
		if (hotdata == null) {
			listener.loadHotHistory();
		}
	}

	private void onListenerErro() {
	}

}
