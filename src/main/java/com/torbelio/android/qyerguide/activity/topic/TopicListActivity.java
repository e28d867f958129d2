/*
 * Shows the topics fetched from the community SDK in a list and opens a topic's detail screen on
 * tap. onCreate sets up the list view, gets the SDK and then calls executeTopic, whose listener
 * drives the frame's loading, failed, empty and content states. The failed state's tip view
 * retries the same fetch. No HTTP parameters are given to the frame; topics load only through the
 * SDK call.
 */
package com.torbelio.android.qyerguide.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.DeviceUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.util.UmengAgent;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvActivity;
import com.torbelio.android.qyerguide.adapter.topic.TopicListAdapter;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.TopicResponse;

import java.util.List;

/**
 * Description : list all the topic,relation to the topicAdapter
 */
public class TopicListActivity extends QaHttpFrameLvActivity<Topic> implements UmengEvent {

    private TopicListAdapter mTopicAdapter;
    /**
     * Set in onCreate before the first executeTopic call, which dereferences it.
     */
    private CommunitySDK     mCommSDK = null;

    @Override
    protected void initData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        mCommSDK = CommunityFactory.getCommSDK(this);
        executeTopic();
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.umeng_topic);
    }

    @Override
    protected void initContentView() {
        mTopicAdapter = new TopicListAdapter();
        mTopicAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View itemView) {
                // The event label drops the name's first and last characters; for example, a
                // 6-character name yields the 4 characters at indices 1 to 4.
                Topic topic = (Topic) mTopicAdapter.getItem(position);
                if (topic != null) {
                    // strip the enclosing marker characters of the topic name
                    String tagTxt = topic.name.substring(1, topic.name.length() - 1);
                    UmengAgent.onEvent(TopicListActivity.this, "topicOpen", tagTxt);
                    // Only the topic id is passed on, not the Topic object.
                    TopicDetailActivity.startActivity(TopicListActivity.this, topic.id);
                }
            }
        });
        getListView().setAdapter(mTopicAdapter);
    }

    @Override
    public void onFrameTipViewClick() {
        // Retries from the failed tip need a network; offline they only show a toast.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }
        executeTopic();
    }

    private void executeTopic() {

        mCommSDK.fetchTopics(new Listeners.FetchListener<TopicResponse>() {
            @Override
            public void onStart() {
                // Switches the frame to its loading state before the request runs.
                switchLoadingOnFrameRefresh();
            }

            @Override
            public void onComplete(TopicResponse response) {
                hideLoading();
                int errCode = response.errCode;
                // A non-zero errCode shows the failed state with that code, and
                // onFrameTipViewClick can retry from there.
                if (errCode != 0) {
                    switchFailedOnFrameRefresh(errCode, "");
                } else {
                    List<Topic> result = (List<Topic>) response.result;
                    // A null or empty result shows the frame's disabled state instead of an empty
                    // list.
                    if (null == result || result.size() == 0) {
                        hideContent();
                        showContentDisable();
                    } else {
                        showContent();
                        // Each successful fetch replaces the adapter's data with the new result.
                        mTopicAdapter.setData(result);
                        mTopicAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... args) {
        // No HTTP request is built here; topics are loaded only through executeTopic.
        return null;
    }

    public static void startActivity(Activity from) {
        from.startActivity(new Intent(from, TopicListActivity.class));
    }
}
