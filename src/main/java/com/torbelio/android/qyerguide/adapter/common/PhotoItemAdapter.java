/*
 * Shows photos as square grid cells, each with a thumbnail and a selection mark that is visible
 * only for items flagged as selected. The cell size is set once, when a holder first receives its
 * view. After that, invalidateConvertView refreshes only the mark and the image for the item at
 * mPosition, so a recycled cell keeps its size.
 */
package com.torbelio.android.qyerguide.adapter.common;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.common.PhotoItem;

public class PhotoItemAdapter extends ExAdapter<PhotoItem> {

	@Override
	protected ExViewHolder getViewHolder(int viewType) {
		return new DataHolder();
	}

	private class DataHolder extends ExViewHolderBase {

		private FrescoImage mImageView;
		private ImageView mSelect;

		@Override
		public void initConvertView(View convertView) {
			mImageView = (FrescoImage) convertView.findViewById(R.id.photo_img_view);
			mSelect = (ImageView) convertView.findViewById(R.id.photo_select);
			// four square cells per row
			int mItemSize = (DeviceUtil.getScreenWidth() - DensityUtil.dip2px(15)) / 4;
			// AbsListView.LayoutParams means the cell must sit inside an AbsListView such as a
			// grid. Using the same value for width and height keeps the cell square.
			convertView.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));

		}

		@Override
		public void invalidateConvertView() {
			// INVISIBLE keeps the mark's layout space when it is hidden, so the cell's layout is
			// the same whether or not the item is selected.
			mSelect.setVisibility(getItem(mPosition).isSelect() ? View.VISIBLE : View.INVISIBLE);
			mImageView.setImageURI("thumbnails://" + getItem(mPosition).getPhotoID());

		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_public_photo_item;
		}
	}
}
