/*
 * Shows a list of entries with a title, an optional code line and a close button. setData turns
 * parallel title and item lists into display objects. show then sets the header from isPhone and
 * code, hands the list to the adapter and opens the dialog. Tapping a row closes the dialog and
 * passes the entry's value either to QlTextUtil.takeCall or, for http values, to ActivityUrlUtil.
 */
package com.torbelio.android.qyerguide.window.dialog.deal;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.util.CollectionUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.DealOrderDialogDisplayInfo;
import com.torbelio.android.qyerguide.utils.ActivityUrlUtil;
import com.torbelio.android.qyerguide.utils.deal.QlTextUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class DealDetailOrderListDialog extends QaBaseDialog {

    /**
     * Null when setData got an empty or null titles list.
     */
    private List<DealOrderDialogDisplayInfo> listData;
    private DealOrderAdapter                 mAdapter;
    private ListView                         orderListView;
    /**
     * Chooses both the header set in show and what a row tap does.
     */
    private boolean                          isPhone;
    private String                           code;
    private ImageView                        titleImage;
    private ImageView                        closeImage;
    private TextView                         titleTxt;
    private LinearLayout                     codeLayout;
    private TextView                         codeTxt;
    private Context                          mContext;

    public DealDetailOrderListDialog(Context context) {
        super(context);
        mContext = context;
        setContentView(R.layout.dialog_deal_order);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void initContentView() {
        titleImage = findViewById(R.id.title_image);
        closeImage = findViewById(R.id.close_image);
        titleTxt = findViewById(R.id.deal_order_title_txt);
        codeLayout = findViewById(R.id.deal_order_code);
        codeTxt = findViewById(R.id.deal_order_code_txt);
        // Hidden by default; show makes it visible only when a code is set.
        codeLayout.setVisibility(View.GONE);
        orderListView = findViewById(R.id.deal_order_list);
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mContext != null) { dismiss(); }
            }

        });
        mAdapter = new DealOrderAdapter();
        orderListView.setAdapter(mAdapter);
    }


    /**
     * Only stores values; nothing on screen changes until show is called.
     */
    public void setData(boolean isPhone, String code, List<String> titles, List<String> items) {
        this.isPhone = isPhone;
        this.code = code;
        listData = getDisplayInfoList(titles, items);
    }

    private List<DealOrderDialogDisplayInfo> getDisplayInfoList(List<String> titles, List<String> items) {
        List<DealOrderDialogDisplayInfo> dialogDisplayInfos = new ArrayList<DealOrderDialogDisplayInfo>();
        if (CollectionUtil.isEmpty(titles)) { return null; }
        // Loops over titles, so items needs at least as many entries; for example, titles [A, B]
        // and items [x, y] give two entries pairing x with A and y with B.
        for (int i = 0; i < titles.size(); i++) {
            dialogDisplayInfos.add(new DealOrderDialogDisplayInfo(items.get(i), titles.get(i)));
        }
        return dialogDisplayInfos;
    }

    /**
     * Needs the view fields set in initContentView.
     */
    @Override
    public void show() {
        if (isPhone) {
            titleImage.setImageResource(R.drawable.ic_detail_call);
            titleTxt.setText("请拨打以下电话进行预订");
        } else {
            titleImage.setImageResource(R.drawable.ic_detail_online);
            titleTxt.setText(R.string.deal_detail_order_online);
        }
        // Once visible, the code line stays visible on later shows even if code becomes empty.
        if (!TextUtil.isEmpty(code)) {
            codeLayout.setVisibility(View.VISIBLE);
            codeTxt.setText(code);
        }
        // The adapter is refreshed before super.show, so the list is filled when the dialog
        // appears.
        mAdapter.setData(listData);
        mAdapter.notifyDataSetChanged();
        super.show();
    }

    class DealOrderAdapter extends ExAdapter<DealOrderDialogDisplayInfo> {

        @Override
        protected ExViewHolder getViewHolder(int position) {
            return new DealOrderItem();
        }

    }

    class DealOrderItem implements ExViewHolder {
        private TextView txt;

        @Override
        public void initConvertView(View convertView) {
            txt = convertView.findViewById(R.id.item_deal_order_txt);
        }

        @Override
        public void invalidateConvertView(int position) {
            // Reads through the outer adapter field, the one created in initContentView.
            final DealOrderDialogDisplayInfo info = (DealOrderDialogDisplayInfo) mAdapter.getItem(position);
            if (info == null) {
                txt.setText("");
                txt.setOnClickListener(null);
            } else {
                txt.setText(info.getDisplayName());
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the action, so it is gone whichever
                        // branch runs.
                        dismiss();
                        if (isPhone) {
                            QlTextUtil.takeCall(mContext, info.getInfo());
                        } else {
                            // Only values starting with http (so https too) are opened, which
                            // needs the constructor's context to be an Activity; anything else
                            // shows a toast.
                            if (info.getInfo().startsWith("http")) {
                                ActivityUrlUtil.startActivityByHttpUrl((Activity) mContext, info.getInfo());
                            } else {
                                ToastUtil.showToast("url is wrong !");
                            }
                        }
                    }
                });
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_deal_detail_order_dialog;
        }

    }

}
