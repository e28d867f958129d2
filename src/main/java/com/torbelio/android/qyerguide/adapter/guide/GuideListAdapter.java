/*
 * Binds a flat list of JnInfo items into rows that each show the item's Chinese name and cover
 * image, while the guide and country text views are always hidden. Row clicks go to the adapter's
 * item-view click callback together with the row position.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.view.QaTextView;

public class GuideListAdapter<T extends JnInfo> extends ExAdapter<T> {

	@Override
	protected ExViewHolder getViewHolder(int position) {
		return new ViewHolder();
	}

	private class ViewHolder extends ExViewHolderBase {

		private QaTextView	tvContinent;
		private QaTextView	tvCountry;
		private QaTextView	tvGuide;
		private FrescoImage	ivContinent;
		private ImageView	ivIsExpand;
		private View		splitLine;
		private RelativeLayout	rlTitleDiv;

		@Override
		public void invalidateConvertView() {
			JnInfo cityCountry = getItem(mPosition);
			String cnName = cityCountry.getNameCn();
			tvContinent.setText(cnName);
			ViewUtil.goneView(tvGuide);
			ViewUtil.goneView(tvCountry);
			ivContinent.setImageURI(cityCountry.getCover260390());
			// Only the final row hides its divider. Every other row shows it explicitly because a
			// recycled view may still have it hidden.
			if (mPosition == getData().size() - 1) {
				ViewUtil.goneView(splitLine);
			} else {
				ViewUtil.showView(splitLine);
			}
		}

		@Override
		public void initConvertView(View convertView) {
			tvContinent = (QaTextView) convertView.findViewById(R.id.tvContinent);
			tvCountry = (QaTextView) convertView.findViewById(R.id.tvCountry);
			tvGuide = (QaTextView) convertView.findViewById(R.id.tvGuide);
			ivContinent = (FrescoImage) convertView.findViewById(R.id.ivContinent);
			ivIsExpand = (ImageView) convertView.findViewById(R.id.ivIsExpand);
			splitLine = convertView.findViewById(R.id.splitLine);
			rlTitleDiv = (RelativeLayout) convertView.findViewById(R.id.rlTitleDiv);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mPosition is read at click time, so a recycled view reports the position it
					// is currently bound to.
					callbackOnItemViewClickListener(mPosition, v);
				}
			});
		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_main_guide_title_single;
		}
	}
}
