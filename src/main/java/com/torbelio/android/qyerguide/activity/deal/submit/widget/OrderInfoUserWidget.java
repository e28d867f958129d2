/*
 * Builds the booker form: English first and last name, ID type and ID number. onCreateView
 * pre-fills from the OrderUserInfo in params[0]. For a logged-in user it also offers a contact
 * picker launched with REQUEST_FOR_TRAVELER, and onActivityResult copies the first returned
 * traveler into the same rows. onActivitySaveClick validates, converts the ID type name back to
 * its id through IndentityTypeUtil, and returns a new OrderUserInfo under "user" before finishing.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.widget;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.deal.submit.travel.TravelListByUserActivity;
import com.torbelio.android.qyerguide.bean.deal.open.OrderUserInfo;
import com.torbelio.android.qyerguide.bean.deal.open.TravelersList;
import com.torbelio.android.qyerguide.bean.deal.open.TravellerBean;
import com.torbelio.android.qyerguide.utils.deal.IndentityTypeUtil;

import java.util.ArrayList;

/**
 * 填写预订单信息-预订人
 */
public class OrderInfoUserWidget extends BaseOrderInfoWidget {

    /**
     * Request code that ties the traveler list launch to its branch in onActivityResult.
     */
    private final static int REQUEST_FOR_TRAVELER = 100;
    private OrderInfoItemView mItemFirstNameEn;
    private OrderInfoItemView mItemSecondNameEn;
    private OrderInfoItemView mItemIdType;
    private OrderInfoItemView mItemIdNumer;

    public OrderInfoUserWidget(Activity activity) {
        super(activity);
    }

    public OrderInfoUserWidget(Activity activity, Object... params) {
        super(activity, params);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.act_order_info_user, null);
        mItemFirstNameEn = (OrderInfoItemView) view.findViewById(R.id.etFirstName);
        mItemSecondNameEn = (OrderInfoItemView) view.findViewById(R.id.etSecondName);
        mItemIdNumer = (OrderInfoItemView) view.findViewById(R.id.etIdNumber);
        mItemIdType = (OrderInfoItemView) view.findViewById(R.id.itemIdType);
        // The ID type row offers the list from IndentityTypeUtil. The row holds the type's display
        // name, which is mapped from its id on load and back to the id on save.
        mItemIdType.setTypeListDataSource(IndentityTypeUtil.getIdentityTypeList());

        LinearLayout llSelectContacter= (LinearLayout) view.findViewById(R.id.llSelectContacter);
        // The select-contact entry is shown only to logged-in users and is gone otherwise.
        if(QaApplication.getUserManager().isLogin()){
            ViewUtil.showView(llSelectContacter);
            llSelectContacter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TravelListByUserActivity.startTravelListActivityForResult(getActivity(), REQUEST_FOR_TRAVELER, new ArrayList(), 0, 1);
                }
            });
        }else{
            ViewUtil.goneView(llSelectContacter);
        }


        //姓名以大写字母输入
        mItemFirstNameEn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Both name rows take all-caps text.
        mItemSecondNameEn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        // A null bean leaves the fields blank.
        OrderUserInfo orderUser = (OrderUserInfo) params[0];
        if (orderUser != null) {
            mItemFirstNameEn.setContent(orderUser.getUser_firstname_en());
            mItemSecondNameEn.setContent(orderUser.getUser_lastname_en());
            mItemIdNumer.setContent(orderUser.getUser_identity_num());
            mItemIdType.setContent(IndentityTypeUtil.getIdentityNameById(orderUser.getUser_identity_type()));
        }
        return view;
    }

    @Override
    protected String getWidgetTitle() {
        return getActivity().getString(R.string.module_user_title);
    }

    /**
     * 点击保存
     */
    @Override
    protected void onActivitySaveClick() {
        if (!checkEmpty()) {
            return;
        }

        OrderUserInfo orderUser = new OrderUserInfo();
        orderUser.setUser_firstname_en(mItemFirstNameEn.getContent());
        orderUser.setUser_lastname_en(mItemSecondNameEn.getContent());
        // Stores the id matching the shown type name, the reverse of the mapping used when
        // pre-filling.
        orderUser.setUser_identity_type(IndentityTypeUtil.getIdentityIdByName(mItemIdType.getContent()));
        orderUser.setUser_identity_num(mItemIdNumer.getContent());
        Intent intent = new Intent();
        intent.putExtra("user", orderUser);

        // The result is set before closing; FillOrderInfoActivity closes through its own method,
        // other hosts through finish().
        getActivity().setResult(Activity.RESULT_OK, intent);
        if (getActivity() instanceof FillOrderInfoActivity) {
            ((FillOrderInfoActivity) getActivity()).finishActiviyBySoftInput();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first traveler in the returned list is used; a non-OK result or null data
        // changes nothing.
        if(requestCode==REQUEST_FOR_TRAVELER){
            if(resultCode==Activity.RESULT_OK && data!=null){
                TravelersList travelList= (TravelersList) data.getSerializableExtra("TravelerList");
                TravellerBean bean=travelList.getTravelers().get(0);
                mItemFirstNameEn.setContent(bean.getFirstname_en());
                mItemSecondNameEn.setContent(bean.getLastname_en());
                mItemIdType.setContent(IndentityTypeUtil.getIdentityNameById(bean.getIdentity_type()));
                mItemIdNumer.setContent(bean.getIdentity_num());
            }
        }
    }

    /**
     * 检查是否存在未填写的地方.-填写预订人
     */
    private boolean checkEmpty() {
        // An ID number is required only when a type is chosen and it is not "其他"; an empty type
        // skips this check. It runs before the name checks, so its toast shows first.
        if(!TextUtil.isEmpty(mItemIdType.getContent()) && !mItemIdType.getContent().equals("其他")){
            if(TextUtil.isEmpty(mItemIdNumer.getContent())){
                ToastUtil.showToast("请填写证件号");
                return false;
            }
        }
        // Both name rows must be non-empty, each checked with the same pinyin prompt. The ||
        // short-circuits, so the second row is checked only after the first passes.
        if (!mItemFirstNameEn.checkEmpty("请填写姓名拼音") || (!mItemSecondNameEn.checkEmpty("请填写姓名拼音"))) {
            return false;
        }
        return true;
    }
}
