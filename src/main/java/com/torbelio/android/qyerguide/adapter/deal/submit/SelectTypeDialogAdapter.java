/*
 * Fills the list of a selection dialog with strings. The row equal to the selected value given at
 * construction gets a check image, and every row except the last gets a divider below it.
 */
package com.torbelio.android.qyerguide.adapter.deal.submit;

import android.view.View;
import android.widget.ImageView;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.util.List;

public class SelectTypeDialogAdapter extends ExAdapter<String> {

    private String mselectedItem;

    public SelectTypeDialogAdapter(List<String> arrayList, String selectItem) {
        super(arrayList);
        mselectedItem = selectItem;
    }

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new MyHolder();
    }

    private class MyHolder extends ExViewHolderBase {
        private QaTextView mType;
        private ImageView mSelectedImage;
        private View mBottomLine;

        @Override
        public void invalidateConvertView() {
            // The check image is hidden first and shown again only on a match, so a recycled row
            // never keeps a stale mark. An empty selected value marks no row, and every row equal
            // to it is marked.
            ViewUtil.goneView(mSelectedImage);
            String body = getData().get(mPosition);
            mType.setText(body);
            // The comparison uses equals, so the match must be exact, including case and spaces.
            if (!TextUtil.isEmpty(mselectedItem) && getData().get(mPosition).equals(mselectedItem)) {
                ViewUtil.showView(mSelectedImage);
            }
            // With three items, positions 0 and 1 show the divider and position 2 hides it.
            if (mPosition == getCount() - 1) {
                ViewUtil.goneView(mBottomLine);
            } else {
                ViewUtil.showView(mBottomLine);
            }
        }

        @Override
        public void initConvertView(View convertView) {
            mType = (QaTextView) convertView.findViewById(R.id.tvDialog);
            mSelectedImage = (ImageView) convertView.findViewById(R.id.vEmptyBottom);
            mBottomLine = convertView.findViewById(R.id.vBottomLine);
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.dialog_select_type;
        }

    }
}
