/*
 * Base for a one-row order form module: a title on the left and a tappable value on the right.
 * Subclasses fill the title, handle taps on the right area, and supply the toast text. They also
 * implement the rest of the module contract, which this class leaves unimplemented. The row counts
 * as required only when its title shows a right-hand drawable.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.module;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;

public abstract class OrderModuleSingleWidget<T> extends ExLayoutWidget implements OrderModuleIOImp {

    private QaTextView mTvLeftContent, mTvRightContent;
    /**
     * Holds any object a caller attaches. This class only stores and returns it.
     */
    private Object mModuleBean;


    public OrderModuleSingleWidget(Activity activity) {
        super(activity);
    }

    public OrderModuleSingleWidget(Activity activity, Object... obj) {
        super(activity, obj);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View singleModuleView = LayoutInflater.from(activity).inflate(R.layout.item_order_info_module, null);
        mTvLeftContent = (QaTextView) singleModuleView.findViewById(R.id.tvTitle);
        mTvRightContent = (QaTextView) singleModuleView.findViewById(R.id.tvContent);
        // Runs after both text views are found, so a subclass may style the title or attach its
        // required-marker drawable here.
        setLeftContent(mTvLeftContent);

        // The listener sits on the whole right container, not only on the value text, so taps
        // anywhere in that area reach onRightContenClick.
        singleModuleView.findViewById(R.id.rlRightContent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRightContenClick(view);
            }
        });

        return singleModuleView;
    }

    public QaTextView getRightContentTextView() {
        return mTvRightContent;
    }


    public abstract void onRightContenClick(View view);

    public abstract void setLeftContent(QaTextView tvLeftContent);

    public abstract String getToastContentIfEmpty();

    public Object getModuleBean() {
        return mModuleBean;
    }

    public void setModuleBean(Object moduleBean) {
        this.mModuleBean = moduleBean;
    }

    @Override
    public boolean checkEmpty() {
        // 标题右侧有图标时为必填项
        if (mTvLeftContent.getCompoundDrawables()[2] != null) {
            if (TextUtil.isEmpty(mTvRightContent.getText().toString().trim())) {
                ToastUtil.showToast(getToastContentIfEmpty());
                return false;
            }
        }
        return true;
    }
}
