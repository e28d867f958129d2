/*
 * Maps layout resource ids and view tag strings to binding objects for six layouts, and turns
 * binding ids back into property names. A caller can first turn a root view's tag into a layout id
 * with getLayoutId, then pass that id to getDataBinder to get a new binding that wraps the view.
 * Ids and tags outside the six give null or 0. The name lookup reads a fixed, ordered key table
 * held by the nested class.
 */
package android.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torbelio.android.qyerguide.databinding.DialogAddPlanBindingImpl;
import com.torbelio.android.qyerguide.databinding.ItemPoiPlanBindingImpl;
import com.torbelio.android.qyerguide.databinding.ItemUserPlanBindingImpl;
import com.torbelio.android.qyerguide.databinding.PoiDialogBindingImpl;
import com.torbelio.android.qyerguide.databinding.UserDetailBindingImpl;
import com.torbelio.android.qyerguide.databinding.UserDetailHeaderBindingImpl;

public class DataBinderMapper extends androidx.databinding.DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;

  public DataBinderMapper() {
  }

  /**
   * Builds a fresh binding on each call for the matched layout, passing the component and view
   * straight to its constructor; any layout id not listed falls through to null.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    switch(layoutId) {
                case com.torbelio.android.qyerguide.R.layout.dialog_add_plan:
                    return new DialogAddPlanBindingImpl(bindingComponent, view);
                case com.torbelio.android.qyerguide.R.layout.item_poi_plan:
                    return new ItemPoiPlanBindingImpl(bindingComponent, view);
                case com.torbelio.android.qyerguide.R.layout.item_user_plan:
                    return new ItemUserPlanBindingImpl(bindingComponent, view);
                case com.torbelio.android.qyerguide.R.layout.poi_dialog:
                    return new PoiDialogBindingImpl(bindingComponent, view);
                case com.torbelio.android.qyerguide.R.layout.user_detail:
                    return new UserDetailBindingImpl(bindingComponent, view);
                case com.torbelio.android.qyerguide.R.layout.user_detail_header:
                    return new UserDetailHeaderBindingImpl(bindingComponent, view);
    }
    return null;
  }

  /**
   * Returns null for any component, view array or layout id, so no layout here is bound from
   * several root views.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
    return null;
  }

  /**
   * Resolves a view tag to its layout resource id, returning 0 for a null tag or for any tag not
   * listed.
   */
  public int getLayoutId(String tag) {
    if(tag == null) {
      return 0;
    }
    // The switch narrows on the string's hash, then equals confirms the exact tag, so a different
    // tag with a colliding hash reaches break and ends at 0.
    final int code = tag.hashCode();
    switch(code) {
                case -55322634:
                    if(tag.equals("layout/item_poi_plan_0")) {
                        return com.torbelio.android.qyerguide.R.layout.item_poi_plan;
                    }
                    break;
                case 277339025:
                    if(tag.equals("layout/user_detail_0")) {
                        return com.torbelio.android.qyerguide.R.layout.user_detail;
                    }
                    break;
                case 875344298:
                    if(tag.equals("layout/dialog_add_plan_0")) {
                        return com.torbelio.android.qyerguide.R.layout.dialog_add_plan;
                    }
                    break;
                case 1009241255:
                    if(tag.equals("layout/item_user_plan_0")) {
                        return com.torbelio.android.qyerguide.R.layout.item_user_plan;
                    }
                    break;
                case 1423197309:
                    if(tag.equals("layout/user_detail_header_0")) {
                        return com.torbelio.android.qyerguide.R.layout.user_detail_header;
                    }
                    break;
                case 2013033491:
                    if(tag.equals("layout/poi_dialog_0")) {
                        return com.torbelio.android.qyerguide.R.layout.poi_dialog;
                    }
                    break;
    }
    return 0;
  }

  public String convertBrIdToString(int id) {
    // Ids index the key table directly: 0 gives "_all" and 14 gives "userName", while -1 or 15
    // fall outside the 15 entries and give null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

    private static class InnerBrLookup {
        /**
         * Entry order fixes each id, so inserting or reordering a name shifts the id of every name
         * after it.
         */
        static String[] sKeys = new String[] {
            "_all",
            "actionHandler",
            "buttonLabel",
            "empty",
            "loginStateName",
            "noPlansLabel",
            "notEmpty",
            "plan",
            "planSize",
            "plans",
            "poi",
            "position",
            "todoItem",
            "todoListSize",
            "userName"};
    }
}
