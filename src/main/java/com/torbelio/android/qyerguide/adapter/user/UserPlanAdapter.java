/*
 * RecyclerView adapter for a user's to-do plan list: an optional header row showing an osmdroid
 * map of the items that have coordinates, followed by swipeable, drag-reorderable rows, some of
 * which hold a nested list of deals. setData stores the list and builds mDetails from items whose
 * map status is 1; when any exist, it inserts a placeholder item at index 0. getItemViewType reads
 * mDetails, so setData must run before binding. The map row rebuilds its numbered markers from
 * mDetails on every bind. Drag and swipe callbacks change mDatas in place, rebuild mDetails and
 * the markers, and report drag start and drop through OnSelectedChangedListener.
 */
package com.torbelio.android.qyerguide.adapter.user;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ViewUtil;
import com.androidex.view.LinearListView;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.DealDetailActivity;
import com.torbelio.android.qyerguide.activity.user.UserPlanMapActivity;
import com.torbelio.android.qyerguide.activity.user.UserPlanPresenter;
import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;
import com.torbelio.android.qyerguide.bean.poi.Lastminute;
import com.torbelio.android.qyerguide.bean.user.UserToDoItem;
import com.torbelio.android.qyerguide.databinding.ItemUserPlanBinding;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.SimpleSwipeListener;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.SwipeLayout;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.adapters.RecyclerSwipeAdapter;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.helper.ItemTouchHelperAdapter;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.helper.ItemTouchHelperViewHolder;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.helper.OnStartDragListener;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaTextUtil;
import com.torbelio.android.qyerguide.utils.map.GoogleTileSource;
import com.torbelio.android.qyerguide.utils.map.JoyMapOverlayItem;
import com.torbelio.android.qyerguide.utils.map.MapUtil;
import com.torbelio.android.qyerguide.utils.map.OsmResourceImpl;
import com.torbelio.android.qyerguide.view.InterceptFrameLayout;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;

public class UserPlanAdapter extends
		RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements
		ItemTouchHelperAdapter, AMapLocationListener {

	/**
	 * The map type is returned only for position 0 when mDetails is non-empty, which is the
	 * placeholder row added by setData.
	 */
	public static final int ITEM_VIEW_MAP_TYPE = 10011;
	public static final int ITEM_VIEW_HAS_ZHEKOU_TYPE = 10033;
	public static final int ITEM_VIEW_POI_TYPE = 10022;

	/**
	 * Map points derived from mDatas; each point's position field sets the number drawn on its
	 * pin.
	 */
	private ArrayList<MapPoiDetail> mDetails;
	/**
	 * Holds the caller's list itself, not a copy, and is changed in place: the placeholder is
	 * added at 0, and items are swapped and removed.
	 */
	private List<UserToDoItem> mDatas;

	/**
	 * Gates marker taps in showMarkers; when false a tap is not consumed.
	 */
	private boolean isTouchable = true;
	private boolean isClick = false;
	/**
	 * Set by getItemViewType when row 0 is the map, and cleared by setData and onItemDismiss; it
	 * shifts the order labels by one.
	 */
	private boolean mIsHasMap;

	/**
	 * Last ItemTouchHelper state; bind hides the deal list while it is DRAG.
	 */
	private int mActionState = ItemTouchHelper.ACTION_STATE_IDLE;
	private final OnStartDragListener mDragStartListener;
	private OnSelectedChangedListener mOnSelectedChangedListener;

	private UserPlanPresenter mPresenter;
	private Activity mContext;
	/**
	 * Item just above the drop slot, recorded by onItemMove and handed to the listener in
	 * clearView.
	 */
	private UserToDoItem mTargetItem;
	private MapView mapview;
	private ItemizedIconOverlay mOverlay;
	private ResourceProxy mResourceProxy;
	private ArrayList<JoyMapOverlayItem> mOverlayItems;
	/**
	 * Container of the most recently created map row, reused by onItemDismiss to rebuild the map.
	 */
	private InterceptFrameLayout maplayout;
	/**
	 * Start position of the current drag, compared in clearView to skip rebuilding after a no-op
	 * drop.
	 */
	private int mFromPosition;

	public UserPlanAdapter(Activity context,
			OnStartDragListener dragStartListener,
			UserPlanPresenter userPlanPresenter) {
		mDragStartListener = dragStartListener;
		mPresenter = userPlanPresenter;
		mContext = context;
		mOverlayItems = new ArrayList<JoyMapOverlayItem>();
	}

	@Override
	public int getItemViewType(int position) {
		UserToDoItem item = mDatas.get(position);
		// Example: three items, one mapped; setData made the list four long with the placeholder
		// at 0, so position 0 is the map and the rest fall through to the deal test.
		if (mDetails.size() != 0 && position == 0) {
			mIsHasMap = true;
			return ITEM_VIEW_MAP_TYPE;
		} else if (CollectionUtil.isEmpty(item.getLastminute())) {
			return ITEM_VIEW_POI_TYPE;
		} else {
			return ITEM_VIEW_HAS_ZHEKOU_TYPE;
		}
	}

	/**
	 * 更新MapView
	 * 
	 * @param maplayout
	 */
	private void initMapView(InterceptFrameLayout maplayout) {
		mResourceProxy = new OsmResourceImpl(mContext);
		mapview = new MapView(mContext, mResourceProxy);
		GoogleTileSource defultGoogleTileSource = GoogleTileSource
				.getDefultGoogleTileSource();
		mapview.setTileSource(defultGoogleTileSource);
		// The map is 45% of the screen width tall; with a width of 1080 px that is 486 px.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				(int) (QaDimenConstant.SCREEN_WIDTH * 0.45f));
		maplayout.addView(mapview, params);
		// addView appends, so when the container already held a child, index 0 is dropped, leaving
		// the new MapView in place of the old one.
		if (maplayout.getChildCount() > 1) {
			maplayout.removeViewAt(0);
		}
		// Tapping the preview opens the full map screen with the current mDetails.
		maplayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengAgent.onEvent(mContext, "tdlistClickMap");
				UserPlanMapActivity.startActivity(mContext, mDetails);
			}
		});
		maplayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Returning false leaves long presses unconsumed.
				return false;
			}
		});
		// Zoom and multitouch are off, so the map acts as a static preview that only responds to
		// taps.
		mapview.setTilesScaledToDpi(false);
		mapview.setMultiTouchControls(false);
		mapview.setBuiltInZoomControls(false);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
			int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		// Both item types inflate the same binding and holder; whether deals show is decided in
		// invalidatePoiViewHolder.
		if (viewType == ITEM_VIEW_POI_TYPE) {
			ItemUserPlanBinding itemUserPlanBinding = ItemUserPlanBinding
					.inflate(inflater, parent, false);
			return new PoiViewHolder(itemUserPlanBinding);
		} else if (viewType == ITEM_VIEW_HAS_ZHEKOU_TYPE) {
			ItemUserPlanBinding itemUserPlanBinding = ItemUserPlanBinding
					.inflate(inflater, parent, false);
			return new PoiViewHolder(itemUserPlanBinding);
		} else {
			// Any other type is the map row, and each creation replaces the maplayout field.
			View map = inflater.inflate(R.layout.item_user_plan_map, parent,
					false);
			maplayout = (InterceptFrameLayout) map.findViewById(R.id.maplayout);
			initMapView(maplayout);
			return new MapViewHolder(map);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof PoiViewHolder) {
			invalidatePoiViewHolder((PoiViewHolder) holder, position);
		} else {
			// Binding the map row rebuilds the markers and refits the camera each time.
			invalidateMapViewHolder();
		}
	}

	public class MapViewHolder extends RecyclerView.ViewHolder {
		public MapViewHolder(View view) {
			super(view);
		}
	}

	/**
	 * item布局
	 */
	public class PoiViewHolder extends RecyclerView.ViewHolder implements
			ItemTouchHelperViewHolder {
		private ItemUserPlanBinding mItemBinding;

		public PoiViewHolder(ItemUserPlanBinding binding) {
			super(binding.getRoot());
			mItemBinding = binding;
		}

		public ItemUserPlanBinding getItemBinding() {
			return mItemBinding;
		}

		@Override
		public void onItemSelected() {
			// A dragged row hides its deal list and onItemClear shows it again.
			ViewUtil.goneView(mItemBinding.llDeal);
		}

		@Override
		public void onItemClear() {
			ViewUtil.showView(mItemBinding.llDeal);
		}
	}

	/**
	 * Builds one overlay item per map point, each carrying its MapPoiDetail and a pin numbered
	 * position + 1.
	 */
	private void initMarkers() {
		mOverlayItems.clear();
		for (int i = 0; i < mDetails.size(); i++) {
			MapPoiDetail poiDetail = mDetails.get(i);
			JoyMapOverlayItem item = new JoyMapOverlayItem(poiDetail.getmCnName(),
					poiDetail.getmEnName(), new GeoPoint(poiDetail.getLatitude(),
							poiDetail.getLongitude()));

			BitmapDrawable myback = new BitmapDrawable(mContext.getResources(),
					generateBitmap(poiDetail.getPosition() + 1));
			item.setMarker(myback);
			item.setDataObject(poiDetail);
			mOverlayItems.add(item);
		}
	}

	/**
	 * 显示Poi
	 */
	protected void showMarkers() {
		// A new overlay wraps mOverlayItems on each call; a single tap selects the item and
		// recenters the map.
		mOverlay = new ItemizedIconOverlay<JoyMapOverlayItem>(
				mOverlayItems,
				new ItemizedIconOverlay.OnItemGestureListener<JoyMapOverlayItem>() {

					@Override
					public boolean onItemSingleTapUp(int index, final JoyMapOverlayItem item) {
						if (isTouchable == false) {
							return false;
						} else {
							isClick = true;
							selectPosition(index, item);
							return true;
						}
					}

					@Override
					public boolean onItemLongPress(int index, final JoyMapOverlayItem item) {
						return false;
					}
				}, mResourceProxy);

		// Existing overlays are cleared first so repeated binds do not stack overlays.
		if (!CollectionUtil.isEmpty(mapview.getOverlays())) {
			mapview.getOverlays().clear();
		}

		mapview.getOverlays().add(mOverlay);
	}

	/**
	 * Draws the two-digit number onto the map pin marker.
	 */
	public Bitmap generateBitmap(int postion) {
		String str = postion + "";
		// Numbers below 10 are zero-padded to match the row labels: 7 gives "07", 12 gives "12".
		if (postion < 10) {
			str = "0" + str;
		}
		BitmapDrawable pinDraw = (BitmapDrawable) mContext.getResources()
				.getDrawable(R.drawable.ic_map_pop);
		// Drawing happens on a copy, so the drawable's own bitmap is left untouched.
		Bitmap pin = pinDraw.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		int width = DensityUtil.dip2px(19);
		int height = DensityUtil.dip2px(28);
		Bitmap bitmap = Bitmap.createScaledBitmap(pin, width, height, false);
		Canvas c = new Canvas(bitmap);
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(DensityUtil.dip2px(8));
		p.setColor(mContext.getResources().getColor(R.color.red));
		p.setTypeface(Typeface.DEFAULT_BOLD);
		float offset = p.measureText(str);
		// Centers the text horizontally, using integer division for width / 2; for example, a
		// width of 57 and text 20 px wide give 28 - 10 = 18. The baseline sits 1 dp above the
		// vertical middle.
		float left = width / 2 - offset / 2;
		float top = height / 2 - DensityUtil.dip2px(1);
		c.drawText(str, left, top, p);
		c.save();
		c.restore();
		return bitmap;
	}

	protected void selectPosition(int position, JoyMapOverlayItem item) {
		// Every marker is regenerated with the same numbered bitmap; only the tapped index is
		// marked selected and animated to.
		for (int i = 0; i < mOverlayItems.size(); i++) {
			final JoyMapOverlayItem itemsel = mOverlayItems.get(i);
			MapPoiDetail poiDetail = itemsel.getDataObject();
			if (position == i) {
				itemsel.setSelected(true);
				BitmapDrawable myback = new BitmapDrawable(mContext.getResources(),
						generateBitmap(poiDetail.getPosition() + 1));
				itemsel.setMarker(myback);
				IGeoPoint p = itemsel.getPoint();
				if (p != null) {
					mapview.getController().animateTo(p);
				}
			} else {
				itemsel.setSelected(false);
				BitmapDrawable myback = new BitmapDrawable(mContext.getResources(),
						generateBitmap(poiDetail.getPosition() + 1));
				itemsel.setMarker(myback);
			}
		}
		if (mOverlayItems.size() != 0 && item == null) {
			final JoyMapOverlayItem itemsel = mOverlayItems.get(position);
		}
	}

	/**
	 * 一次性显示全部的poi
	 */
	public void showAllMarker() {
		// Moves and zooms the camera so all markers in mOverlayItems fit.
		MapUtil.setPoiMoveCameraAndZoomByOverlay(mOverlayItems, mapview);
	}

	public void invalidateMapViewHolder() {
		// The order matters: showMarkers wraps the list that initMarkers fills, and the camera fit
		// reads that same list.
		initMarkers();
		showMarkers();
		showAllMarker();
	}

	public void invalidatePoiViewHolder(PoiViewHolder holder, final int position) {
		final ItemUserPlanBinding itemUserPlanBinding = holder.getItemBinding();
		final UserToDoItem item = mDatas.get(position);
		// A null item leaves the holder showing whatever it was last bound to.
		if (item == null)
			return;
		itemUserPlanBinding.setActionHandler(mPresenter);
		itemUserPlanBinding.setTodoItem(item);
		itemUserPlanBinding.setPosition(position);
		itemUserPlanBinding.swipe.setShowMode(SwipeLayout.ShowMode.LayDown);
		itemUserPlanBinding.swipe.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				// The position is read from the binding when the row opens, so a recycled holder
				// reports its current row.
				mItemManger.setOpenPosition(itemUserPlanBinding.getPosition());
			}
		});
		itemUserPlanBinding.rlPoi.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// A long press on the row body starts a drag through the host's listener.
				mDragStartListener.onStartDrag(holder);
				return true;
			}
		});

		itemUserPlanBinding.sdvCover.setImageURI(item.getPoi_pic());
		if (CollectionUtil.isEmpty(item.getLastminute())) {
			ViewUtil.goneView(itemUserPlanBinding.llDeal);
		} else {
			// The deal list shows only while idle and is hidden during a drag; in other states its
			// visibility is left as it was.
			if (mActionState == ItemTouchHelper.ACTION_STATE_DRAG) {
				ViewUtil.goneView(itemUserPlanBinding.llDeal);
			} else if (mActionState == ItemTouchHelper.ACTION_STATE_IDLE) {
				ViewUtil.showView(itemUserPlanBinding.llDeal);
			}

			// Each bind creates a fresh deal adapter for this item's deals.
			PoiDealAdapter adapter = new PoiDealAdapter();
			adapter.setData(item.getLastminute());
			itemUserPlanBinding.llDeal
					.setOnItemClickListener(new LinearListView.OnItemClickListener() {
						@Override
						public void onItemClick(int which) {
							mItemManger.isOpen(0);
							Lastminute lastminute = item.getLastminute().get(which);
							if (lastminute != null) {
								UmengAgent.onEvent(mContext, "tdlistClickZhekou");
								// Opens the tapped deal's detail screen by its id.
								DealDetailActivity.startActivity(mContext, lastminute.getLid()
										+ "", "");
							}
						}
					});
			itemUserPlanBinding.llDeal.setAdapter(adapter);
		}
		// With the map present, position is already the 1-based index because the placeholder
		// takes 0; without it, position + 1 is used. Example: map and position 3 gives "03"; no
		// map and position 9 gives "10".
		if ((mIsHasMap ? position : position + 1) < 10) {
			if (mIsHasMap) {
				itemUserPlanBinding.qtvOrder.setText("0" + position);
			} else {
				itemUserPlanBinding.qtvOrder.setText("0" + (position + 1));
			}
		} else if (mIsHasMap) {
			itemUserPlanBinding.qtvOrder.setText(position + "");
		} else {
			itemUserPlanBinding.qtvOrder.setText((position + 1) + "");
		}

		// Ties the swipe open/closed state kept by the item manager to this position.
		mItemManger.bind(holder.itemView, position);
	}

	@Override
	public int getItemCount() {
		return CollectionUtil.size(mDatas);
	}

	/**
	 * Each point's position is the item's index before the placeholder is inserted. An item at
	 * index i ends up at row i + 1, so its pin number and its row label are both i + 1.
	 */
	public void setData(List<UserToDoItem> datas) {
		mDatas = datas;
		mDetails = new ArrayList<MapPoiDetail>();
		mIsHasMap = false;
		for (int i = 0; i < mDatas.size(); i++) {
			UserToDoItem item = mDatas.get(i);
			if (item.getPoi_mapstatus() == 1) {
				MapPoiDetail poiDetail = new MapPoiDetail();
				poiDetail.setLatitude(item.getPoi_lat());
				poiDetail.setLongitude(item.getPoi_lng());
				poiDetail.setmCnName(item.getPoi_cnname());
				poiDetail.setmEnName(item.getPoi_enname());
				poiDetail.setmId(item.getPoi_id() + "");
				poiDetail.setPosition(i);
				mDetails.add(poiDetail);
			}
		}
		if (mDetails.size() != 0) {
			UserToDoItem item = new UserToDoItem();
			// -10005 marks the placeholder so onItemDismiss can find and remove it.
			item.setItem_id(-10005);
			mDatas.add(0, item);
		}
	}

	public List<UserToDoItem> getData() {
		return mDatas;
	}

	/**
	 * 有地图的存在
	 */
	public boolean isHasMap() {
		return mIsHasMap;
	}

	@Override
	public boolean onItemMove(int fromPosition, int toPosition) {
		// Swaps the two entries in mDatas. The target item is the one just above toPosition, or
		// the item at 0 when dropped at the top.
		Collections.swap(mDatas, fromPosition, toPosition);
		if (toPosition == 0) {
			mTargetItem = mDatas.get(toPosition);
		} else {
			mTargetItem = mDatas.get(toPosition - 1);
		}
		notifyItemMoved(fromPosition, toPosition);
		return true;
	}

	@Override
	public void onItemDismiss(int position) {
		mDatas.remove(position);
		notifyItemRemoved(position);
		// Rows after the removed one are rebound so their order labels renumber.
		notifyItemRangeChanged(position, mDatas.size());
		mItemManger.closeAllItems();

		{
			mDetails.clear();
			for (int i = 0; i < mDatas.size(); i++) {
				UserToDoItem item = mDatas.get(i);
				if (item.getPoi_mapstatus() == 1) {
					MapPoiDetail poiDetail = new MapPoiDetail();
					poiDetail.setLatitude(item.getPoi_lat());
					poiDetail.setLongitude(item.getPoi_lng());
					poiDetail.setmCnName(item.getPoi_cnname());
					poiDetail.setmEnName(item.getPoi_enname());
					poiDetail.setmId(item.getPoi_id() + "");
					// Here mDatas still contains the placeholder at 0, so i - 1 restores the
					// 0-based index. An item at index 2 gets position 1 and a pin of "02",
					// matching its label.
					poiDetail.setPosition(i - 1);
					mDetails.add(poiDetail);
				}
			}
			if (mDetails.size() != 0) {
				// Recreates the MapView in the stored container and redraws the markers from the
				// rebuilt points.
				initMapView(maplayout);
				invalidateMapViewHolder();
			} else {
				mIsHasMap = false;
				// With no mapped items left, the placeholder is removed by its sentinel id so the
				// map row disappears.
				if (mDatas.size() != 0 && (mDatas.get(0).getItem_id() == -10005)) {
					mDatas.remove(0);
					notifyItemRemoved(0);
				}
			}
		}
	}

	public boolean isShowContentDisable() {
		return CollectionUtil.size(mDatas) == 0 ? true : false;
	}

	@Override
	public void onSelectedChanged(int actionState, int fromPosition) {
		LogMgr.i("UserPlanAdapter", "actionState = " + actionState);
		// Records the drag state and start row before forwarding the start to the listener.
		mActionState = actionState;
		mFromPosition = fromPosition;
		if (mOnSelectedChangedListener != null)
			mOnSelectedChangedListener.onSelectedStateChanged(fromPosition);
	}

	@Override
	public void clearView(int toPosition) {
		// Marks the drag as finished and reports the drop item and slot to the listener.
		mActionState = ItemTouchHelper.ACTION_STATE_IDLE;
		LogMgr.i("UserPlanAdapter", "actionState = " + mActionState);
		if (mOnSelectedChangedListener != null)
			mOnSelectedChangedListener.onPositionStateChanged(mTargetItem, toPosition);
		// Dropping on the start row leaves the map unchanged.
		if (mFromPosition == toPosition) {
		} else {
			// Runs only when a map exists; positions use the same i - 1 rule as onItemDismiss.
			if (mDetails.size() != 0) {
				mDetails.clear();
				for (int i = 0; i < mDatas.size(); i++) {
					UserToDoItem item = mDatas.get(i);
					if (item.getPoi_mapstatus() == 1) {
						MapPoiDetail poiDetail = new MapPoiDetail();
						poiDetail.setLatitude(item.getPoi_lat());
						poiDetail.setLongitude(item.getPoi_lng());
						poiDetail.setmCnName(item.getPoi_cnname());
						poiDetail.setmEnName(item.getPoi_enname());
						poiDetail.setmId(item.getPoi_id() + "");
						poiDetail.setPosition(i - 1);
						mDetails.add(poiDetail);
					}
				}
				invalidateMapViewHolder();
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation arg0) {

	}

	/**
	 * Fills each nested deal row with the deal's title and formatted price.
	 */
	public class PoiDealAdapter extends ExAdapter<Lastminute> {

		@Override
		protected ExViewHolder getViewHolder(int type) {
			return new DealViewHolder();
		}

		private class DealViewHolder extends ExViewHolderBase {

			private QaTextView mQtvDealTitle;
			private QaTextView mQtvDealPrice;
			private QaTextView mQtvUnit;

			@Override
			public void initConvertView(View view) {
				mQtvDealTitle = (QaTextView) view.findViewById(R.id.qtvDealTitle);
				mQtvDealPrice = (QaTextView) view.findViewById(R.id.qtvDealPrice);
				mQtvUnit = (QaTextView) view.findViewById(R.id.qtvUnit);
			}

			@Override
			public int getConvertViewRid() {
				return R.layout.item_poi_deal;
			}

			@Override
			public void invalidateConvertView() {
				Lastminute lastminute = getItem(mPosition);
				if (lastminute != null) {
					mQtvDealTitle.setText(lastminute.getTitle());
					// A price containing "起" also shows the unit label; in both cases the text
					// passes through filterPrice.
					if (lastminute.getPrice().contains("起")) {
						ViewUtil.showView(mQtvUnit);
						mQtvDealPrice.setText(QaTextUtil.filterPrice(lastminute.getPrice()));
					} else {
						ViewUtil.goneView(mQtvUnit);
						mQtvDealPrice.setText(QaTextUtil.filterPrice(lastminute.getPrice()));
					}
				}
			}
		}
	}

	public void setOnSelectedChangedListener(OnSelectedChangedListener li) {
		mOnSelectedChangedListener = li;
	}

	public boolean isHasOpenLayouts() {
		return mItemManger.isHasOpenLayouts();
	}

	@Override
	public void closeAllItems() {
		mItemManger.closeAllItems();
	}

	/**
	 * Callbacks from drag handling: onSelectedStateChanged receives the start row, and
	 * onPositionStateChanged receives the drop slot and the item above it.
	 */
	public interface OnSelectedChangedListener {

		void onSelectedStateChanged(int fromPosition);

		void onPositionStateChanged(UserToDoItem item, int toPosition);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		// Every row uses the same swipe layout id, which the item manager uses to find each row's
		// SwipeLayout.
		return R.id.swipe;
	}
}
