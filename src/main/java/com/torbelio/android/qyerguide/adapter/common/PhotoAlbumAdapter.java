/*
 * Binds each photo album into a list row that shows a thumbnail, the album name and a formatted
 * photo count. getViewHolder gives the base adapter a new holder for each row view. The holder
 * looks up its three views once in initConvertView, then refills them in invalidateConvertView
 * from the item at mPosition, so the lookup has to run before any refill.
 */
package com.torbelio.android.qyerguide.adapter.common;

import android.view.View;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.common.PhotoSystemAlbum;

public class PhotoAlbumAdapter extends ExAdapter<PhotoSystemAlbum> {

	@SuppressWarnings("rawtypes")
	@Override
	protected ExViewHolder getViewHolder(int viewType) {
		return new DataHolder();
	}

	private class DataHolder extends ExViewHolderBase {

		private FrescoImage mAivPhoto;
		private TextView mTvName;
		private TextView mTvNum;

		@Override
		public void initConvertView(View convertView) {
			mAivPhoto = (FrescoImage) convertView.findViewById(R.id.photoalbum_item_image);
			mTvName = (TextView) convertView.findViewById(R.id.photoalbum_item_name);
			mTvNum = (TextView) convertView.findViewById(R.id.photoalbum_item_number);
		}

		@Override
		public void invalidateConvertView() {
			PhotoSystemAlbum album = getItem(mPosition);
			mAivPhoto.setImageURI("thumbnails://" + album.getFirstBitmapId());
			mTvName.setText(album.getName());
			// The album count is passed as the format argument of the photo_count string resource
			// rather than set as a raw number.
			mTvNum.setText(mTvNum.getResources().getString(R.string.photo_count, album.getCount()));

		}

		@Override
		public int getConvertViewRid() {
			return R.layout.item_public_photo_album;
		}
	}
}
