/*
 * Header view for the visa search with departure, destination and confirm text views bound by
 * ButterKnife. Clicks on any of the three are passed to the listener registered on the widget,
 * which branches on view id, and the owner pushes chosen names back through the setters. The
 * confirm view shows enabled by its selected state.
 */
package com.torbelio.android.qyerguide.activity.visa;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;

/**
 * 签证搜索HeaderView
 */
public class VisaSearchHeaderWidget extends ExLayoutWidget {

    /**
     * Bound in onCreateView; they are null before the view is inflated.
     */
    @BindView(R.id.tvDeparture)
    TextView tvDeparture;
    @BindView(R.id.tvDest)
    TextView tvDest;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    public VisaSearchHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... args) {
        // Views must be bound before the confirm view is reset, which starts it unselected.
        View headerView = activity.getLayoutInflater().inflate(R.layout.view_visa_search_header, null);
        ButterKnife.bind(this, headerView);
        tvConfirm.setSelected(false);
        return headerView;
    }

    /**
     * One handler for all three views; it only forwards the view, so the receiver decides by its
     * id.
     */
    @OnClick({R.id.tvDeparture, R.id.tvDest, R.id.tvConfirm})
    public void onDepartureBtnClick(View view) {
        callbackWidgetViewClickListener(view);
    }

    public void setDepartureText(String country) {
        tvDeparture.setText(country);
    }

    public void setDestText(String country) {
        // An empty name shows the prompt text in a faded color; a name restores the normal visa
        // text color.
        if (TextUtil.isEmpty(country)) {
            tvDest.setText("请选择目的地");
            tvDest.setTextColor(getActivity().getResources().getColor(R.color.black_trans40));
        } else {
            tvDest.setTextColor(getActivity().getResources().getColor(R.color.visa_text_color));
            tvDest.setText(country);
        }

    }

    public void setConfirmClickable(boolean isClickable) {
        // Only the selected state changes, so clicks still reach the listener, whose own checks
        // block confirm until both places are set.
        tvConfirm.setSelected(isClickable);
    }
}
