package com.joy.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joy.utils.DensityUtil;

/**
 * Dialog without a window title whose content is set up in initContentView, which runs right
 * after setContentView(int) or setContentView(View) (in onCreate, or in a constructor that sets
 * the content early). A subclass that sets its content with explicit LayoutParams calls
 * initContentView itself. Texts given with setViewText are kept and shown in the view of that id
 * as soon as it exists.
 */
public abstract class QaBaseDialog extends Dialog {

    public interface OnViewClickListener {
        void onViewClick(QaBaseDialog dialog, View v);
    }

    private final SparseArray<CharSequence> mTexts = new SparseArray<>();
    private boolean mContentSet;

    public QaBaseDialog(Context context) {
        this(context, 0);
    }

    public QaBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract void initContentView();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onContentSet();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onContentSet();
    }

    private void onContentSet() {
        mContentSet = true;
        initContentView();
    }

    /** Keeps text for the view viewId; shows it at once if the content is already there. */
    protected void setViewText(int viewId, CharSequence text) {
        mTexts.put(viewId, text == null ? "" : text);
        if (mContentSet) {
            applyText(viewId);
        }
    }

    protected void setViewText(int viewId, int resId) {
        setViewText(viewId, getContext().getString(resId));
    }

    /** Shows the text kept for viewId in that view, if both exist; a non-empty text unhides it. */
    protected void applyText(int viewId) {
        CharSequence text = mTexts.get(viewId);
        TextView tv = findViewById(viewId);
        if (text != null && tv != null) {
            tv.setText(text);
            if (text.length() > 0) {
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Content for dialogs without a layout: an optional bold title (titleId 0 = none; hidden
     * while it has no text), the content text, and a right-aligned row of text buttons in the
     * given order (none: no row). Views get the given ids, so setViewText, applyText and
     * findViewById reach them.
     */
    protected LinearLayout newTextContentView(int titleId, int contentId, int... buttonIds) {
        Context c = getContext();
        int pad = DensityUtil.dip2px(c, 20);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth(DensityUtil.dip2px(c, 280));
        root.setPadding(pad, pad, pad, pad / 2);
        if (titleId != 0) {
            TextView title = newText(titleId, 18);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setPadding(0, 0, 0, pad / 2);
            if (TextUtils.isEmpty(mTexts.get(titleId))) {
                title.setVisibility(View.GONE);
            }
            root.addView(title);
        }
        root.addView(newText(contentId, 15));
        if (buttonIds.length > 0) {
            LinearLayout buttons = new LinearLayout(c);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(0, pad / 2, 0, 0);
            for (int id : buttonIds) {
                TextView b = newText(id, 15);
                b.setTextColor(0xFF10B068);
                b.setPadding(pad, pad / 2, pad / 2, pad / 2);
                buttons.addView(b);
            }
            root.addView(buttons);
        }
        return root;
    }

    private TextView newText(int id, int sp) {
        TextView tv = new TextView(getContext());
        tv.setId(id);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(0xFF333333);
        return tv;
    }
}
