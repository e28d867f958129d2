/*
 * A labelled form row whose behaviour comes from the android:inputType attribute. Mode 1 shows an
 * EditText for typing. Mode 2 shows read-only text with a calendar icon that opens a date picker.
 * Mode 3 shows text with a drop-down that opens a list dialog of mTypeList. Mode 4 shows text with
 * an arrow that forwards clicks to OnContentClickListener. init inflates the row, reads the custom
 * attributes and calls switchType, which picks the visible views and click handlers; getContent,
 * setContent and checkEmpty then work on whichever view the mode uses.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.androidex.util.DensityUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.adapter.deal.submit.SelectTypeDialogAdapter;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaListTitleDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * <p>订单中相关信息展示 </p>
 */
public class OrderInfoItemView extends RelativeLayout {
    private Context                mContext;
    private EditText               mEtContent;
    private LinearLayout           mLlTitle;
    private QaTextView             mTvTitle;
    private ImageView              mIvFunctionView;
    private LinearLayout           mLlItemContainer;
    private QaTextView             mTvContent;
    private View                   mBottomLine;
    private DatePickerDialog       mChooseDateDialog;
    private int                    year;
    private int                    monthOfYear;
    private int                    dayOfMonth;
    /**
     * Holds one of the FUCTION_* values; getContent, setContent and setInputType branch on it.
     */
    private int                    mFuctionType;
    /**
     * Options for the type dialog; setTypeListDataSource replaces this reference.
     */
    private List<String>           mTypeList       = new ArrayList<String>();
    private boolean                mIsShowDialog;
    /**
     * The last chosen or set option, passed to the list adapter each time the dialog opens.
     */
    private String                 mSelectedType   = "";
    private boolean                mIsRequired     = true;                   //判断该选项是否可以为空

    private final int              FUCTION_INPUT_CONTENT = 1;              //输入内容
    private final int              FUCTION_SELECT_DATE   = 2;              //选择时间
    private final int              FUCTION_SELECT_TYPE   = 3;              //选择类别
    private final int              FUCTION_JUMP_NEXT     = 4;              //跳转到下一页

    private OnContentClickListener mListener;

    public OrderInfoItemView(Context context) {
        super(context);
    }

    /**
     * Only this constructor calls init, and it is the one layout inflation uses; rows built with
     * the other two have no child views or attributes bound.
     */
    public OrderInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public OrderInfoItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void init(Context context, AttributeSet attrs) {
        mContext = context;
        //初始化公共信息
        ViewUtil.inflateLayout(R.layout.item_order_info_write, this);
        mEtContent = (EditText) findViewById(R.id.etContent);
        mLlTitle = (LinearLayout) findViewById(R.id.rlTitle);
        mTvTitle = (QaTextView) findViewById(R.id.tvTitle);
        mTvContent = (QaTextView) findViewById(R.id.tvContent);
        mIvFunctionView = (ImageView) findViewById(R.id.ivFunctionView);
        mLlItemContainer = (LinearLayout) findViewById(R.id.llItemContainer);
        mBottomLine = findViewById(R.id.vBottomLine);
        //初始化其他属性
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.OrderInfoItemView);
        String mTitle = mTypedArray.getString(R.styleable.OrderInfoItemView_title);
        boolean mNecessary = mTypedArray.getBoolean(R.styleable.OrderInfoItemView_necessary, true);
        String mTipsText = mTypedArray.getString(R.styleable.OrderInfoItemView_android_hint);
        // 88 is a raw pixel default, not dp, used when writeWidth is absent.
        int mWriteWidth = mTypedArray.getDimensionPixelOffset(R.styleable.OrderInfoItemView_writeWidth, 88);
        boolean mBottom = mTypedArray.getBoolean(R.styleable.OrderInfoItemView_bottom, true);
        // android:inputType doubles as the row mode; values other than 1 to 4 match no branch in
        // switchType, so the code shows or hides no views.
        mFuctionType = mTypedArray.getInt(R.styleable.OrderInfoItemView_android_inputType, FUCTION_INPUT_CONTENT);

        //各类属性显示或赋值
        switchType(mFuctionType);
        mTvTitle.setText(mTitle);
        // switchType has to run before this, because the hint goes to whichever of the EditText or
        // TextView it left visible.
        if (mEtContent.getVisibility() == View.VISIBLE) {
            mEtContent.setHint(mTipsText);
        } else {
            mTvContent.setHint(mTipsText);
        }

        // Optional rows skip the empty check and lose the title's compound drawables.
        if (!mNecessary) {
            //非必要条件
            mIsRequired = false;
            mTvTitle.setCompoundDrawables(null, null, null, null);
        }

        if (!mBottom) {
            ViewUtil.goneView(mBottomLine);
        }

        mLlTitle.getLayoutParams().width = mWriteWidth;
        mTypedArray.recycle();
    }

    private void switchType(int fuctionType) {
        mFuctionType = fuctionType;
        if (fuctionType == FUCTION_INPUT_CONTENT) {
            //输入时
            showEditText();
        } else if (fuctionType == FUCTION_SELECT_DATE) {
            //选择日期时
            showTextViewAndImageView();
            mIvFunctionView.setImageResource(R.drawable.selector_ic_calendar);
            // Seeds the picker with today's date; the dialog itself is built on the first click
            // and then reused.
            initCalendar();
            mLlItemContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mChooseDateDialog == null) {
                        mChooseDateDialog = getSelectDateDialog();
                    }
                    mChooseDateDialog.show();
                }
            });
        } else if (fuctionType == FUCTION_SELECT_TYPE) {
            //选择类别时
            showTextViewAndImageView();
            mIvFunctionView.setImageResource(R.drawable.selector_bg_down_button);
            mLlItemContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a fresh dialog on every click, so changes to mTypeList or
                    // mSelectedType appear the next time it opens.
                    initTypeListDialog();
                }
            });

        } else if (fuctionType == FUCTION_JUMP_NEXT) {
            //跳转下一页
            showTextViewAndImageView();
            mIvFunctionView.setImageResource(R.drawable.selector_ic_my_arrow);
            mLlItemContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // The view passed on is mLlItemContainer, not the row itself.
                        mListener.onContentClick(v);
                    }

                }
            });
        }
    }

    /**
     * 输入
     */
    private void showEditText() {
        ViewUtil.showView(mEtContent);
        ViewUtil.goneView(mTvContent);
        ViewUtil.goneView(mIvFunctionView);
    }

    /**
     * 选择日期时间或者选择类别条目
     */
    private void showTextViewAndImageView() {
        ViewUtil.goneView(mEtContent);
        ViewUtil.showView(mTvContent);
        ViewUtil.showView(mIvFunctionView);
    }

    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int y, int m, int dayOfMonth) {
            // DatePicker months are zero-based, so 0 becomes 1. Day and month are then padded to
            // two digits: month index 8 gives 09, and day 7 gives 07.
            m += 1;
            String mDateTime = "";//2016-02-12
            String mDay = "";
            String mMonth = "";

            if (dayOfMonth < 10) {
                mDay = "0" + dayOfMonth;
            } else {
                mDay = "" + dayOfMonth;
            }
            if (m < 10) {
                mMonth = "0" + m;
            } else {
                mMonth = m + "";
            }
            mDateTime = y + "-" + mMonth + "-" + mDay;
            mTvContent.setText(mDateTime);
            // mChooseDateDialog is non-null here because this listener is attached only to that
            // dialog.
            mChooseDateDialog.cancel();

        }

    };

    /**
     * 日期选择器
     */
    private DatePickerDialog getSelectDateDialog() {
        DatePickerDialog mDatePackerDialog = new DatePickerDialog(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog), onDateSetListener, year,
                monthOfYear, dayOfMonth);
        Calendar mCal = Calendar.getInstance();
        // Builds today's date without padding, adding one to the month since Calendar months start
        // at 0. Parsing it back drops the time of day, so the minimum is the start of today and
        // today stays selectable.
        String mDateTime = mCal.get(Calendar.YEAR) + "-" + (mCal.get(Calendar.MONTH) + 1) + "-" + mCal.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd");
        Date mCurrentDate;
        try {
            mCurrentDate = mSdf.parse(mDateTime);
            mDatePackerDialog.getDatePicker().setMinDate(mCurrentDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return mDatePackerDialog;
    }

    private void initTypeListDialog() {
        final QaListTitleDialog mDialog = new QaListTitleDialog(mContext);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setTitleText("");
        SelectTypeDialogAdapter mAdapter = new SelectTypeDialogAdapter(mTypeList, mSelectedType);
        // More than six options fix the list height at 290dp, converted to pixels.
        if (mAdapter.getCount() > 6) {
            mDialog.setListHeight(DensityUtil.dip2px(290));
        }
        mDialog.setAdapter(mAdapter);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mIsShowDialog = false;
            }
        });

        mDialog.setListOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (mTypeList == null) {
                    return;
                }
                // mSelectedType remembers the choice for the next dialog, and the row's text shows
                // it.
                mSelectedType = mTypeList.get(i);
                mTvContent.setText(mTypeList.get(i));
                mDialog.dismiss();

            }
        });
        mDialog.show();
        mIsShowDialog = true;
    }

    /**
     * 设置键盘输入类型限制
     *
     * @param inputType 输入类型
     */
    public void setInputType(int inputType) {
        // Ignored in every mode except text input, since only the EditText takes typed input.
        if (mFuctionType == FUCTION_INPUT_CONTENT) {
            getContentEditText().setInputType(inputType);
        }
    }


    /**
     * 设置mTypeList的数据
     *
     * @param typeList 数据源
     */
    public void setTypeListDataSource(List<String> typeList) {
        // Stored without copying; it takes effect on the next click because the dialog is rebuilt
        // each time.
        mTypeList = typeList;
    }

    public QaTextView getContentTextView() {
        return mTvContent;
    }

    public EditText getContentEditText() {
        return mEtContent;
    }

    public QaTextView getLeftTitleTextView() {
        return mTvTitle;
    }

    public View getBottomLine() {
        return mBottomLine;
    }

    public ImageView getIvFunctionView() {
        return mIvFunctionView;
    }

    public LinearLayout getLlItemContent() {
        return mLlItemContainer;
    }

    /**
     * Modes 2 to 4 read the displayed text, so a row where nothing was picked returns an empty
     * string, since the hint is not part of the text.
     */
    public String getContent() {
        if (mFuctionType == FUCTION_INPUT_CONTENT) {
            return mEtContent.getText().toString();
        } else {
            return mTvContent.getText().toString();
        }

    }

    public void setContent(String content) {
        if (mFuctionType == FUCTION_INPUT_CONTENT) {
            mEtContent.setText(content);
            // Moves the cursor to the end of the new text; content must be non-null in input mode
            // because its length is read.
            mEtContent.setSelection(content.length());

        } else {
            mTvContent.setText(content);
            if (mFuctionType == FUCTION_SELECT_TYPE) {
                // Keeps the list dialog's selection in step with text set from code.
                mSelectedType = content;
            }

        }
    }

    /**
     * @return 判断获取的内容是否为空，为空时显示默认Toast
     */
    public boolean checkEmptyDefault() {
        return checkEmpty(null);
    }

    /**
     * @return 判断获取内容是否为空，为空时Toast显示toast，toast为空则显示默认提示
     */
    public boolean checkEmpty(String toast) {
        // Optional rows always pass. For required rows, whitespace-only content counts as empty,
        // and the default toast is formatted with the row's title text.
        if (mIsRequired && TextUtil.isEmpty(getContent().trim())) {
            ToastUtil.showToast(TextUtil.isEmpty(toast) ? mContext.getString(R.string.order_module_default_empty_toast, mTvTitle.getText().toString()) : toast);
            return false;
        }
        return true;
    }

    public boolean checkEmpty(int showId) {
        if (mIsRequired && TextUtil.isEmpty(getContent().trim())) {
            // Same rule as checkEmpty(String), but the toast is given as a string resource id.
            ToastUtil.showToast(showId);
            return false;
        }
        return true;
    }

    public void setOnContentClickListener(OnContentClickListener listener) {
        mListener = listener;
    }

    /**
     * 点击Item的内容
     */
    public interface OnContentClickListener {
        public void onContentClick(View v);
    }
}
