/*
 * Hosts two tabbed fragments, favorites and purchases, both built from the "uid" extra of the
 * launching intent. startActivity is the entry point that puts that extra in, and initContentView
 * passes the titles and fragments to the base tab pager.
 */
package com.torbelio.android.qyerguide.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.torbelio.android.qyerguide.activity.common.QaTabViewPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class UserFavoriteTabActivity extends QaTabViewPagerActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewWithTab();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack("收藏与已购");
	}

	@Override
	protected void initContentView() {
		List<String> list = new ArrayList<>();
		list.add("我的收藏");
		list.add("我的已购");
		List<Fragment> listFragment = new ArrayList<>();
		// Tab titles and fragments are matched by list position, so both lists must keep the same
		// order.
		listFragment.add(UserFavoriteFrament.newInstance(this, getIntent().getStringExtra("uid")));
		listFragment.add(UserPurchaseListFragment.newInstance(this, getIntent().getStringExtra("uid")));
		// Index 0 opens the favorites tab first.
		setTabAndFragment(list,listFragment,0,true);
	}
	public static void startActivity(Activity activity,String uid){
		Intent intent = new Intent(activity,UserFavoriteTabActivity.class);
		intent.putExtra("uid",uid);
		activity.startActivity(intent);
	}

}
