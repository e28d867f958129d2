/*
 * Search screen with a title-bar text field over a content area that shows either hot and history
 * terms from SearchHotlistWidget or a SearchGuideFragment with results. Typing or clearing the
 * field switches the title styling, and clearing also brings back the hot and history list.
 * Submitting from the keyboard or tapping a hot term runs searchKeyword, which adds or refreshes
 * the result fragment. The input and isAdd flags keep the text watcher and the fragment
 * transactions in step across these paths.
 */
package com.torbelio.android.qyerguide.activity.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.androidex.plugin.SoftInputHandler;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.activity.QyerFragmentActivity;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.SearchHttpUtil;

public class SearchActivity extends QyerFragmentActivity implements SearchHotlistWidget.HotListener, UmengEvent {

    EditText                  SearchET;
    View                      clear;
    View                      mRlDiv;
    ImageView                 mIvSearchView;
    SearchGuideFragment       fragment;
    SoftInputHandler          mSoftInputHandler;
    SearchHotlistWidget       searchHotlistWidget;
    View                      hotlistview;
    /**
     * Set just before searchKeyword writes the field, so the watcher skips the onTextChanged that
     * this write causes.
     */
    boolean input = false;
    /**
     * True while fragment is attached to fl_content; it guards against adding the fragment twice
     * or removing it when it is absent.
     */
    boolean isAdd = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search_hot_history_autocomplete);
    }

    /**
     * searchKeyword uses this handler to hide the keyboard before results appear.
     */
    @Override
    protected void initData() {
        mSoftInputHandler = new SoftInputHandler(this);
    }

    private void setIsSearch() {
        showView(clear);
        mRlDiv.setBackgroundResource(R.drawable.shape_solid_round_corner_qa_white);
        mIvSearchView.setImageResource(R.drawable.ic_search_title_black);
    }

    private void setIsNotSearch() {
        hideView(clear);
        mRlDiv.setBackgroundResource(R.drawable.shape_solid_round_corner_qa_gray);
        mIvSearchView.setImageResource(R.drawable.ic_search_title_white);
    }

    @Override
    protected void initTitleView() {
        View view = View.inflate(this, R.layout.act_search_title, null);
        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SearchET = (EditText) view.findViewById(R.id.et_search);
        mIvSearchView = (ImageView) view.findViewById(R.id.ivSearch);
        mRlDiv = view.findViewById(R.id.rlDiv);
        // The hint is wrapped in a colour span so it shows in translucent white against the bar.
        SpannableString span = new SpannableString(getResources().getString(R.string.search_edit_hint));
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_trans80)), 0, span.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SearchET.setHint(new SpannedString(span));

        SearchET.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The flag is consumed once: only the change made by searchKeyword is ignored, and
                // the next user edit is handled normally.
                if (input) {
                    input = false;
                } else {
                    if (!TextUtil.isEmpty(s.toString())) {
                        setIsSearch();
                    } else {
                        // Emptying the field, by typing or with the clear button, removes any
                        // results and shows the hot and history terms again.
                        ShowHotHistoryView();
                        setIsNotSearch();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        SearchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Blank or whitespace-only input returns false, so the editor action is left
                    // unhandled.
                    if (TextUtil.isEmptyTrim(v.getText().toString())) {
                        return false;
                    }
                    abortHttpTask(2);
                    searchKeyword(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Tapping the field while results are attached removes the result fragment.
        SearchET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment != null && isAdd) {
                    removeSearchcontent();
                }
            }
        });
        clear = view.findViewById(R.id.iv_clear_content);
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SearchET.setText("");
            }
        });
        // The clear button starts hidden because the field starts empty.
        hideView(clear);
        addTitleMiddleView(view);
    }

    private void hiddenInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showInputWindow(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void initContentView() {
        hotlistview = findViewById(R.id.fl_content);
        searchHotlistWidget = new SearchHotlistWidget(this, hotlistview, "");
        searchHotlistWidget.setListener(this);
    }


    private void showAutoComplete(String term) {
        removeSearchcontent();
    }


    private void hideHotHistoryView() {
        searchHotlistWidget.hideHotHistoryView();
    }


    private void ShowHotHistoryView() {
        removeSearchcontent();
        searchHotlistWidget.showHotHistoryView();
    }

    private void saveHistoryData(String content) {
        searchHotlistWidget.saveHistoryData(content);
    }

    private void searchKeyword(final String word) {
        UmengAgent.onEvent(this, "searchQuery", word);
        // The text, fragment and history changes happen in this callback after the keyboard hide,
        // not at once.
        mSoftInputHandler.hideSoftInputPost(SearchET, new Runnable() {
            @Override
            public void run() {
                input = true;
                SearchET.setText(word);
                SearchET.setSelection(word.length());
                // The fragment is created once and reused. On its first attachment setKeyWords
                // only stores the word, because the fragment's onActivityCreated starts the first
                // load; a fragment that is already attached is told to refresh instead.
                if (fragment == null) {
                    fragment = new SearchGuideFragment();
                    isAdd = false;
                }
                if (!isAdd) {
                    isAdd = true;
                    addFragment(R.id.fl_content, fragment);
                    fragment.setKeyWords(word, false);
                } else {
                    fragment.setKeyWords(word, true);
                }
                setIsSearch();
                saveHistoryData(word);
                hideHotHistoryView();
            }
        });
    }

    /**
     * Stops the fragment's running request before removing it; commitAllowingStateLoss lets the
     * removal run even after the activity state is saved.
     */
    private void removeSearchcontent() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment != null && isAdd) {
            fragment.abortHttpTaskIfRunning();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
            isAdd = false;
        }
    }

    public static void startSearchActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    /**
     * The isFinishing checks in these widget callbacks ignore calls that arrive while the activity
     * is closing.
     */
    @Override
    public void hiddenInputWindow() {
        if (isFinishing()) {
            return;
        }
        hiddenInputWindow(SearchET);
    }

    @Override
    public void click(String word) {
        if (isFinishing()) {
            return;
        }
        searchKeyword(word);
    }


    @Override
    public void onShowHotHistoryView() {
        if (isFinishing()) {
            return;
        }
        ShowHotHistoryView();
    }


    /**
     * Loads hot terms through the activity's HTTP helper and hands the result to the widget's own
     * listener.
     */
    @Override
    public void loadHotHistory() {
        executeHttpTask(0, SearchHttpUtil.getHotHistory(), searchHotlistWidget.getJsonListener());

    }

}
