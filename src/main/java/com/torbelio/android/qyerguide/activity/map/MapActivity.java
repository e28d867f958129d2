/*
 * Shows a set of POIs as markers on an osmdroid map, with a bottom bar describing the selected POI
 * and an optional line joining them. The layout is built in code with the ids ButterKnife binds,
 * and the MapView is created and added in initContentView. Subclasses drive the screen by calling
 * clearCurrMap, addMarkers, showMarkers and then showAllMarker or selectPosition. mOverlayItems is
 * the single list behind markers, selection, camera fitting and the path, so its order defines
 * both the marker indexes and the drawn route.
 */
package com.torbelio.android.qyerguide.activity.map;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidex.util.DensityUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.activity.poi.PoiDetailActivity;
import com.torbelio.android.qyerguide.bean.map.MapPoiDetail;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.map.GoogleTileSource;
import com.torbelio.android.qyerguide.utils.map.JoyMapOverlayItem;
import com.torbelio.android.qyerguide.utils.map.MapUtil;
import com.torbelio.android.qyerguide.utils.map.OsmResourceImpl;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import org.osmdroid.ResourceProxy;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.PathOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图页: 显示一组poi标记, 选中的poi显示在底部信息栏(点击进入poi详情), 路线按钮按顺序连线显示各poi.
 * 子类提供poi: 直接addMarkers, 或通过页面框架请求后在invalidateContent中添加.
 */
public abstract class MapActivity extends QaHttpFrameVActivity<String> {

	/**
	 * Bound by ButterKnife to views created in createContentView, which assigns these same ids.
	 */
	@BindView(R.id.maplayout)
	FrameLayout		maplayout;
	@BindView(R.id.sdv_photo)
	FrescoImage		sdvPhoto;
	@BindView(R.id.jtv_cnname)
	TextView		jtvCnname;
	@BindView(R.id.jtv_enname)
	TextView		jtvEnname;
	@BindView(R.id.iv_path)
	ImageView		ivPath;
	@BindView(R.id.poi_map_location_bar)
	RelativeLayout	poiMapLocationBar;
	@BindView(R.id.ll_content)
	LinearLayout	llContent;
	@BindView(R.id.poi_map_path_btn)
	RelativeLayout	poiMapPathBtn;

	/**
	 * Created in initContentView, so every marker and path method needs that to have run.
	 */
	private MapView									mMapView;
	private ResourceProxy							mResourceProxy;
	/**
	 * Item order is insertion order from addMarkers; tap indexes and the path both follow it.
	 */
	private final List<JoyMapOverlayItem>			mOverlayItems	= new ArrayList<JoyMapOverlayItem>();
	private ItemizedIconOverlay<JoyMapOverlayItem>	mMarkerOverlay;
	private PathOverlay								mPathOverlay;
	/**
	 * POI shown in the bottom bar, or null when nothing is selected; the bar's click handler reads
	 * it.
	 */
	private MapPoiDetail							mSelectedPoi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(createContentView());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			// Released here. The null check covers a destroy that happens before initContentView
			// created the view.
			mMapView.onDetach();
		}
	}

	@Override
	protected void initTitleView() {
		String title = getIntent().getStringExtra("title");
		// The custom title needs both conditions. Otherwise the default "地图" title is used and any
		// subtitle is ignored.
		if (getIntent().getBooleanExtra("useTitle", false) && TextUtil.isNotEmpty(title)) {
			addTitleLeftBackView();
			addTitleMiddleTextViewMainStyle(title);
			String subTitle = getIntent().getStringExtra("subTitle");
			if (TextUtil.isNotEmpty(subTitle)) {
				addTitleMiddleTextViewSubStyle(subTitle);
			}
		} else {
			addTitleMiddleTextViewWithBack("地图");
		}
	}

	@Override
	protected void initContentView() {
		// Needs the views from createContentView to already be in the content view, or the bound
		// fields cannot be found.
		ButterKnife.bind(this);
		mResourceProxy = new OsmResourceImpl(this);
		mMapView = new MapView(this, mResourceProxy);
		// Tiles come from the Google tile source and are scaled to screen density. Zooming is by
		// multi-touch only because the built-in buttons are off.
		mMapView.setTileSource(GoogleTileSource.getDefultGoogleTileSource());
		mMapView.setTilesScaledToDpi(true);
		mMapView.setMultiTouchControls(true);
		mMapView.setBuiltInZoomControls(false);
		maplayout.addView(mMapView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		llContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens POI detail only for a selected POI that has an id; otherwise a tap on the
				// bar does nothing.
				if (mSelectedPoi != null && TextUtil.isNotEmpty(mSelectedPoi.getmId())) {
					PoiDetailActivity.startActivity(MapActivity.this, mSelectedPoi.getmId());
				}
			}
		});
		poiMapPathBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onPathClick();
			}
		});
	}

	/**
	 * 地图铺满内容区, 底部是poi信息栏: 左边图片和中英文名, 右边路线按钮
	 */
	private View createContentView() {
		int dp = DensityUtil.dip2px(1);
		FrameLayout root = new FrameLayout(this);
		FrameLayout map = new FrameLayout(this);
		map.setId(R.id.maplayout);
		root.addView(map, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		RelativeLayout bar = new RelativeLayout(this);
		bar.setId(R.id.poi_map_location_bar);
		bar.setBackgroundColor(Color.WHITE);
		bar.setPadding(12 * dp, 10 * dp, 12 * dp, 10 * dp);
		// Hidden until selectPosition shows it, and hidden again by clearCurrMap.
		bar.setVisibility(View.GONE);
		root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		RelativeLayout pathBtn = new RelativeLayout(this);
		pathBtn.setId(R.id.poi_map_path_btn);
		ImageView path = new ImageView(this);
		path.setId(R.id.iv_path);
		path.setImageResource(android.R.drawable.ic_menu_directions);
		pathBtn.addView(path, new RelativeLayout.LayoutParams(48 * dp, 48 * dp));
		RelativeLayout.LayoutParams pathLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		pathLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pathLp.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(pathBtn, pathLp);

		LinearLayout content = new LinearLayout(this);
		content.setId(R.id.ll_content);
		content.setGravity(Gravity.CENTER_VERTICAL);
		FrescoImage photo = new FrescoImage(this);
		photo.setId(R.id.sdv_photo);
		content.addView(photo, new LinearLayout.LayoutParams(56 * dp, 56 * dp));
		LinearLayout names = new LinearLayout(this);
		names.setOrientation(LinearLayout.VERTICAL);
		names.setPadding(10 * dp, 0, 10 * dp, 0);
		names.addView(newNameView(R.id.jtv_cnname, 16, 0xFF333333));
		names.addView(newNameView(R.id.jtv_enname, 12, 0xFF999999));
		content.addView(names);
		RelativeLayout.LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The name column sits left of the path button so long names are not drawn under it.
		contentLp.addRule(RelativeLayout.LEFT_OF, R.id.poi_map_path_btn);
		contentLp.addRule(RelativeLayout.CENTER_VERTICAL);
		bar.addView(content, contentLp);
		return root;
	}

	private TextView newNameView(int id, int sp, int color) {
		TextView tv = new TextView(this);
		tv.setId(id);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
		tv.setTextColor(color);
		tv.setSingleLine();
		return tv;
	}

	/*************************************** markers ***************************************/

	protected void clearCurrMap() {
		mOverlayItems.clear();
		// Removes every overlay, including the path. Both references are nulled so showMarkers and
		// onPathClick do not try to remove stale overlays.
		mMapView.getOverlays().clear();
		mMarkerOverlay = null;
		mPathOverlay = null;
		mSelectedPoi = null;
		ViewUtil.goneView(poiMapLocationBar);
		mMapView.invalidate();
	}

	protected void addMarkers(List<MapPoiDetail> pois) {
		// A null list is ignored. Items are appended to whatever is already there, so call
		// clearCurrMap first to replace them and showMarkers afterwards to build an overlay over
		// the updated list.
		if (pois == null) {
			return;
		}
		for (MapPoiDetail poi : pois) {
			JoyMapOverlayItem item = new JoyMapOverlayItem(poi.getmCnName(), poi.getmEnName(), new GeoPoint(poi.getLatitude(), poi.getLongitude()));
			item.setDataObject(poi);
			// Every new marker starts in the unselected, translucent look.
			item.setMarker(getMarkerDrawable(false));
			mOverlayItems.add(item);
		}
	}

	protected void showMarkers() {
		// Replaces the earlier marker overlay instead of stacking a second one on top of it.
		if (mMarkerOverlay != null) {
			mMapView.getOverlays().remove(mMarkerOverlay);
		}
		mMarkerOverlay = new ItemizedIconOverlay<JoyMapOverlayItem>(mOverlayItems, new ItemizedIconOverlay.OnItemGestureListener<JoyMapOverlayItem>() {

			@Override
			public boolean onItemSingleTapUp(int index, JoyMapOverlayItem item) {
				// Passing true also pans the map to the tapped marker; returning true consumes the
				// tap.
				selectPosition(index, item, true);
				return true;
			}

			@Override
			public boolean onItemLongPress(int index, JoyMapOverlayItem item) {
				// Long presses are not handled and pass through.
				return false;
			}
		}, mResourceProxy);
		mMapView.getOverlays().add(mMarkerOverlay);
		mMapView.invalidate();
	}

	/** 移动缩放地图使所有标记可见 */
	protected void showAllMarker() {
		MapUtil.setPoiMoveCameraAndZoomByOverlay(mOverlayItems, mMapView);
	}

	/**
	 * 选中第position个标记并在底部信息栏显示它
	 *
	 * @param isMoveCamera 是否把地图中心移到该标记
	 */
	protected void selectPosition(int position, JoyMapOverlayItem item, boolean isMoveCamera) {
		// Out-of-range positions, including any index when the list is empty, are ignored and
		// leave the current selection as it was.
		if (position < 0 || position >= mOverlayItems.size()) {
			return;
		}
		// Re-marks every item so exactly one is selected. With three items and position 2, item 2
		// is drawn at full opacity and items 0 and 1 at alpha 160.
		for (int i = 0; i < mOverlayItems.size(); i++) {
			JoyMapOverlayItem overlayItem = mOverlayItems.get(i);
			overlayItem.setSelected(i == position);
			overlayItem.setMarker(getMarkerDrawable(i == position));
		}
		// Callers may pass null and let the position pick the item; a non-null item is used as
		// given.
		JoyMapOverlayItem selected = item == null ? mOverlayItems.get(position) : item;
		mSelectedPoi = selected.getDataObject();
		jtvCnname.setText(mSelectedPoi.getmCnName());
		jtvEnname.setText(mSelectedPoi.getmEnName());
		// The photo view is hidden for POIs without a photo URL, so the names move left instead of
		// leaving a gap.
		if (TextUtil.isNotEmpty(mSelectedPoi.getmPhotoUrl())) {
			sdvPhoto.setImageURI(mSelectedPoi.getmPhotoUrl());
			ViewUtil.showView(sdvPhoto);
		} else {
			ViewUtil.goneView(sdvPhoto);
		}
		ViewUtil.showView(poiMapLocationBar);
		if (isMoveCamera) {
			mMapView.getController().animateTo(selected.getPoint());
		}
		mMapView.invalidate();
	}

	private Drawable getMarkerDrawable(boolean selected) {
		// mutate() gives each marker its own drawable state. Without it, setting the alpha on one
		// copy of the shared resource would change every marker.
		Drawable marker = getResources().getDrawable(R.drawable.ic_map_pop).mutate();
		marker.setAlpha(selected ? 255 : 160);
		return marker;
	}

	/*************************************** path ***************************************/

	private void onPathClick() {
		// The button toggles, so a second press removes the path.
		if (mPathOverlay != null) {
			mMapView.getOverlays().remove(mPathOverlay);
			mPathOverlay = null;
			mMapView.invalidate();
			return;
		}
		// A route needs at least two points.
		if (mOverlayItems.size() < 2) {
			showToast("至少需要两个地点才能显示路线");
			return;
		}
		// The path is drawn only after the user confirms in the map dialog.
		QaDialogUtil.getMapDialog(this, new QaBaseDialog.OnViewClickListener() {

			@Override
			public void onViewClick(QaBaseDialog dialog, View v) {
				dialog.dismiss();
				showPath();
			}
		}).show();
	}

	/** 按poi顺序连线 */
	private void showPath() {
		// The line takes the title bar colour and is 3dp wide, converted to pixels.
		mPathOverlay = new PathOverlay(getResources().getColor(R.color.qa_bg_title_bar_main), 3 * DensityUtil.dip2px(1), mResourceProxy);
		for (JoyMapOverlayItem item : mOverlayItems) {
			mPathOverlay.addPoint(item.getPoint());
		}
		// Index 0 puts the line first in the overlay list, so it is drawn beneath the markers.
		mMapView.getOverlays().add(0, mPathOverlay);
		mMapView.invalidate();
	}
}
