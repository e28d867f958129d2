package com.androidex.activity;

import androidx.fragment.app.Fragment;

/**
 * Fragment 基类
 */
public class ExFragment extends Fragment {

    /** 作为 ViewPager 的一页被选中(true)或离开(false)时由宿主调用，子类按需覆盖 */
    public void onViewPageSelectChanged(boolean isSelected) {
    }
}
