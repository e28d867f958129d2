/*
 * Lists PageSearchItem titles, one QaTextView per row, and uses a single holder type for all
 * positions. Row clicks are passed with the row position to the base adapter's item-click
 * callback.
 */
package com.torbelio.android.qyerguide.adapter.search;

import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.search.PageSearchItem;
import com.torbelio.android.qyerguide.view.QaTextView;

public class SearchGuideAdapter extends ExAdapter<PageSearchItem>{

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}


	private class ViewHolder extends ExViewHolderBase {

		private QaTextView mQtvTopic;

		@Override
		public void initConvertView(View convertView) {
			mQtvTopic = (QaTextView)convertView.findViewById(R.id.qtvTopic);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public void invalidateConvertView() {
			PageSearchItem pageSearchItem = getItem(mPosition);
			// A null item is skipped, so no title is read from it.
			if(pageSearchItem!=null){
				mQtvTopic.setText(pageSearchItem.getTitle());
			}
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_search_guide;
		}
	}

}
