/*
 * Builds the refund reason picker used by OrderRefundApplyActivity: a list of the
 * user_refund_resons strings inside a panel that also holds a tappable flDiv area. Tapping flDiv
 * or a row hides the panel with INVISIBLE. A row tap also marks that row selected and writes its
 * text into the text view passed to the constructor, which the activity reads when submitting. The
 * inner adapter remembers one selected position and colors only that row.
 */
package com.torbelio.android.qyerguide.activity.deal;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.plugin.ExBaseWidget;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.Arrays;

public class OrderRefundReasonWidget extends ExBaseWidget {

    private ListView mLv;
    private QaTextView mTvUserSelectedReason;
    /**
     * Reason strings loaded once in the constructor; list positions index into this array.
     */
    private String[] array;

    protected OrderRefundReasonWidget(Activity activity, QaTextView tvPop) {
        super(activity);
        mTvUserSelectedReason = tvPop;
        array = activity.getResources().getStringArray(R.array.user_refund_resons);
        // The content view must be set before initView, which looks up the list and flDiv inside
        // it.
        setContentView(View.inflate(activity, R.layout.view_pop_refund_reason, null));

        initView(activity);
    }

    private void initView(Activity activity) {
        View v = getContentView();
        mLv = (ListView) v.findViewById(R.id.lv);
        v.findViewById(R.id.flDiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContentView() != null && getContentView().getVisibility() == View.VISIBLE) {
                    getContentView().setVisibility(View.INVISIBLE);
                }
            }
        });
        final RefundReasonAdappter adapter = new RefundReasonAdappter();
        adapter.setData(Arrays.asList(array));
        mLv.setAdapter(adapter);

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored unless the panel is visible, so a click arriving after the
                // panel hides cannot change the choice.
                if (getContentView() != null && getContentView().getVisibility() == View.VISIBLE) {
                    getContentView().setVisibility(View.INVISIBLE);

                    adapter.seletedPosition = position;
                    // Refreshing the list redraws every row, so the old highlight clears and the
                    // new one shows; e.g. picking row 2 after row 0 moves the green text and check
                    // mark from row 0 to row 2.
                    adapter.notifyDataSetChanged();

                    mTvUserSelectedReason.setText((CharSequence) adapter.getItem(position));
                }
            }
        });
    }

    class RefundReasonAdappter extends ExAdapter<String> {
        /**
         * -1 matches no row, so nothing is highlighted until the first pick.
         */
        private int seletedPosition = -1;

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new RefundReasonViewHolder();
        }

        class RefundReasonViewHolder extends ExViewHolderBase {

            private ImageView ivReasonSelected;
            private QaTextView tvReasonName;

            @Override
            public void initConvertView(View convertView) {
                tvReasonName = (QaTextView) convertView.findViewById(R.id.tvReasonName);
                ivReasonSelected = (ImageView) convertView.findViewById(R.id.ivSelected);
            }

            @Override
            public void invalidateConvertView() {
                // mPosition is the row this holder is drawing. Because rows are recycled, both
                // branches must set the text color and the check visibility.
                tvReasonName.setText((CharSequence) RefundReasonAdappter.this.getItem(mPosition));
                if (mPosition == seletedPosition) {
                    tvReasonName.setTextColor(QaApplication.getContext().getResources().getColor(R.color.ql_green));
                    ivReasonSelected.setVisibility(View.VISIBLE);
                } else {
                    tvReasonName.setTextColor(QaApplication.getContext().getResources().getColor(R.color.ql_text_black_66));
                    ivReasonSelected.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public int getConvertViewRid() {
                return R.layout.item_refund_reason_list;
            }
        }
    }
}
