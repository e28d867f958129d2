/*
 * An ItemTouchHelper that acts exactly like its parent except that each startDrag call is also
 * logged at info level.
 */
package com.torbelio.android.qyerguide.activity.user;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.androidex.util.LogMgr;

public class SimpleItemTouchHelper extends ItemTouchHelper {
    public SimpleItemTouchHelper(ItemTouchHelper.Callback callback) {
        super(callback);
    }

    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        super.startDrag(viewHolder);
        LogMgr.i("UserPlanItemTouchHelper", "startDrag");
    }
}
