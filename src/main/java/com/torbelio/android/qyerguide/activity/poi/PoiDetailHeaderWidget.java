/*
 * Builds the header shown above the place-detail list: a map image sized from the screen width and
 * a list of deals, each opening a deal screen when tapped. invalidateContent shows or hides both
 * parts from a detail record. Taps on the map image are passed to whatever widget click listener
 * the owner registered. DealDetailAdapter binds each deal row. The class also holds a key decoded
 * by urlSigner, which signRequest uses to append an HMAC-SHA1 signature to a path and query.
 */
package com.torbelio.android.qyerguide.activity.poi;

import android.app.Activity;
import android.util.Base64;
import android.view.View;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.CollectionUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.LinearListView;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.DealDetailActivity;
import com.torbelio.android.qyerguide.bean.poi.Lastminute;
import com.torbelio.android.qyerguide.bean.poi.PoiDetailBean;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaTextUtil;
import com.torbelio.android.qyerguide.view.QaTextView;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class PoiDetailHeaderWidget extends ExLayoutWidget {
    private FrescoImage         mAivMap;
    private LinearListView      mDealList;
    private DealDetailAdapter   mDealDetailAdapter;
    /**
     * Height of the map image in pixels; zero until onCreateView computes it.
     */
    private int                 mHeadHeight;

    public PoiDetailHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(final Activity activity, Object... params) {
        View contentView = activity.getLayoutInflater().inflate(R.layout.item_poi_detail_header, null);
        mAivMap = (FrescoImage) contentView.findViewById(R.id.smwMap);
        mDealList = (LinearListView) contentView.findViewById(R.id.llDeal);
        // The map image is 45% of the screen width tall; for example, a 1080 px wide screen gives
        // 486 px.
        if (mHeadHeight <= 0) {
            mHeadHeight = (int) (QaDimenConstant.SCREEN_WIDTH * 0.45f);
        }
        mAivMap.getLayoutParams().height = mHeadHeight;
        mDealList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // The adapter exists whenever the list is visible, since invalidateContent sets it
                // before showing the list.
                Lastminute lastminute = mDealDetailAdapter.getItem(index);
                if (lastminute != null) {
                    UmengAgent.onEvent(getActivity(), "poiClickZhekou");
                    // The deal id is passed as text, with an empty string as the second argument.
                    DealDetailActivity.startActivity(activity, lastminute.getLid() + "", "");
                }
            }
        });
        mAivMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tap to the owner's listener; the detail activity uses it to open the
                // map.
                callbackWidgetViewClickListener(v);
            }
        });
        return contentView;
    }

    public void invalidateContent(PoiDetailBean result) {
        // A null record changes nothing and leaves both views as they were.
        if (result != null) {
            if (!CollectionUtil.isEmpty(result.getLastminute())) {
                ViewUtil.showView(mDealList);
                // Each call builds a new adapter that replaces any earlier one.
                mDealDetailAdapter = new DealDetailAdapter();
                mDealDetailAdapter.setData(result.getLastminute());
                mDealList.setAdapter(mDealDetailAdapter);
            } else {
                ViewUtil.goneView(mDealList);
            }

            // The map image is shown only when mapstatus is 1, loaded from map_url; otherwise it
            // is hidden.
            if (result.getMapstatus() == 1) {
                ViewUtil.showView(mAivMap);
                mAivMap.setImageURI( result.getMap_url());
            } else {
                ViewUtil.goneView(mAivMap);
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////////
    // / Adapter
    // /////////////////////////////////////////////////////////////////////////////

    public class DealDetailAdapter extends ExAdapter<Lastminute> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new ViewHolder();
        }

        private class ViewHolder extends ExViewHolderBase {
            private QaTextView  mQtvReservationDay;
            private QaTextView  mQtvSaleCount;
            private QaTextView  mQtvPrice;
            private QaTextView  mQtvDealTitle;
            private QaTextView  mQtvUnit;
            private View        mSplitLineHead;// 分隔线

            @Override
            public void initConvertView(View convertView) {
                mQtvDealTitle = (QaTextView) convertView.findViewById(R.id.qtvDealTitle);
                mQtvPrice = (QaTextView) convertView.findViewById(R.id.qtvPrice);
                mQtvReservationDay = (QaTextView) convertView.findViewById(R.id.qtvReservationDay);
                mQtvSaleCount = (QaTextView) convertView.findViewById(R.id.qtvSaleCount);
                mSplitLineHead = convertView.findViewById(R.id.splitLineHead);
                mQtvUnit = (QaTextView) convertView.findViewById(R.id.qtvUnit);
            }

            @Override
            public void invalidateConvertView() {
                Lastminute deal = getItem(mPosition);
                if (deal != null) {
                    mQtvDealTitle.setText(deal.getTitle());
                    // The displayed price goes through QaTextUtil.filterPrice, while the unit
                    // check below reads the raw price text.
                    mQtvPrice.setText(QaTextUtil.filterPrice(deal.getPrice()));
                    mQtvReservationDay.setText(mQtvReservationDay.getContext().getString(R.string.reservation_day, String.valueOf(deal.getReservation_day())));
                    mQtvSaleCount.setText(mQtvSaleCount.getContext().getString(R.string.sale_count, String.valueOf(deal.getSale_count())));
                    // The unit label is shown only when the raw price text contains 起.
                    if (deal.getPrice().contains("起")) {
                        ViewUtil.showView(mQtvUnit);
                    } else {
                        ViewUtil.goneView(mQtvUnit);
                    }
                }
                // 如果是最后一个元素则隐藏分隔线,否则显示分隔线
                if (mPosition == getCount() - 1) {
                    // With three deals, positions 0 and 1 keep the line and position 2 hides it.
                    ViewUtil.goneView(mSplitLineHead);
                } else {
                    ViewUtil.showView(mSplitLineHead);
                }
            }

            @Override
            public int getConvertViewRid() {
                return R.layout.item_poi_detail;
            }
        }

    }
    /**
     * Raw HMAC key bytes; null until urlSigner runs, and signRequest needs them.
     */
    private byte[] key;
    private static final String keyString = "YOUR_URL_SIGNING_KEY";

    public void urlSigner (String urlString) {
        // Maps the URL-safe Base64 alphabet back to the standard one ('_' to '/', '-' to '+')
        // before decoding the argument into key.
        urlString = urlString.replace('_', '/');
        urlString = urlString.replace('-', '+');
        key = Base64.decode(urlString, Base64.DEFAULT);
    }

    /**
     * Signs path + "?" + query with key and returns that same string with a signature parameter
     * appended.
     */
    public String signRequest(String path, String query){
        String signature = "";
        String result = path + "?" + query;
        try {
            SecretKeySpec sha1Key = new SecretKeySpec(key, "HmacSHA1");    // Get an HMAC-SHA1 key from the raw key bytes
            Mac mac = Mac.getInstance("HmacSHA1");      // Get an HMAC-SHA1 Mac instance and initialize it with the HMAC-SHA1 key
            mac.init(sha1Key);
            // The bytes come from getBytes(), which uses the platform default charset.
            byte[] sbytes = mac.doFinal(result.getBytes());
            signature = Base64.encodeToString(sbytes, Base64.NO_WRAP);
            // Converts the Base64 output to the URL-safe alphabet so it can sit in a query string
            // without escaping.
            signature = signature.replace('+', '-');
            signature = signature.replace('/', '_');
        } catch (Exception ex) {
        }
        // If any step above throws, for example because key is still null, the exception is
        // dropped and the URL ends with an empty signature=.
        return path + "?" + query + "&signature=" + signature;
    }
}
