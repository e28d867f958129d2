/*
 * Builds the header view shown above a topic's detail: a cover image two thirds as tall as the
 * screen is wide, the topic name, an optional description, and a tap handler on the card.
 * onCreateView inflates and wires the views once. invaidateContent later fills them and stores the
 * topic that the tap handler passes on, so a tap before any invaidateContent call forwards a null
 * topic. getContentViewTopAlphaByCover turns the header's scroll offset into an alpha, using the
 * cover height computed in onCreateView.
 */
package com.torbelio.android.qyerguide.activity.topic;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidex.plugin.ExLayoutWidget;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.login.LoginListener;

/**
 * Description: header of the topic detail, with the cover image, topicName and desc content
 */
public class TopicDetailHeaderWidget extends ExLayoutWidget {

    /**
     * Cover height in pixels, equal to the screen width divided by 1.5; it is also the divisor for
     * the scroll alpha.
     */
    private float          mCoverHeight;
    private QaTextView     mQtvDesc;
    private QaBoldTextView mQtvTopicName;
    private SimpleDraweeView     mAivTopicCover;
    private Topic          mTopic;

    public TopicDetailHeaderWidget(Activity activity) {
        super(activity);
    }

    @Override
    protected View onCreateView(final Activity activity, Object... args) {

        View v = activity.getLayoutInflater().inflate(R.layout.item_topic_detail_header, null);
        mQtvTopicName = (QaBoldTextView) v.findViewById(R.id.qtvTopicName);
        mAivTopicCover = (SimpleDraweeView) v.findViewById(R.id.aivTopicCover);
        mQtvDesc = (QaTextView) v.findViewById(R.id.qtvDesc);

        // For example, a 1080-pixel-wide screen gives 1080 / 1.5 = 720 pixels of cover height, a
        // 3:2 width-to-height ratio.
        mCoverHeight = (float) (DeviceUtil.getScreenWidth() / 1.5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) mCoverHeight);
        mAivTopicCover.setLayoutParams(layoutParams);

        // Tapping does nothing offline; a user not logged in to the app goes to LoginActivity;
        // otherwise the feed screen opens, after a community login when none exists yet.
        v.findViewById(R.id.card_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (DeviceUtil.isNetworkDisable()) {
                    return;
                }

                if (QaApplication.getUserManager().isLogin()) {

                    // The community SDK's logged-in user decides whether the SDK login step is
                    // needed; a null user and an empty id both count as not logged in.
                    CommUser loginedUser = CommConfig.getConfig().loginedUser;
                    // log in to the community with the app's own account first
                    if (loginedUser == null || TextUtils.isEmpty(loginedUser.id)) {
                        final CommunitySDK commSDK = CommunityFactory.getCommSDK(getActivity());
                        User user = QaApplication.getUserManager().getUser();
                        // The community user mirrors the app user's username, uid and avatar.
                        CommUser commUser = new CommUser();
                        commUser.name = user.getUsername();
                        commUser.id = user.getUid();
                        commUser.iconUrl = user.getAvatar();

                        commSDK.loginToUmengServerBySelfAccount(getActivity(),
                                commUser, new LoginListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onComplete(int status,
                                                           CommUser commUser) {

                                        // The feed screen opens once the login call completes,
                                        // whatever status it reports; the request code lets the
                                        // host activity recognise the result.
                                        TopicFeedActivity.startTopicFeedActivityForResult(activity, mTopic, TopicFeedActivity.REQ_CODE_TOPICDETAIL);

                                    }
                                });
                    } else {
                        TopicFeedActivity.startTopicFeedActivityForResult(activity, mTopic, TopicFeedActivity.REQ_CODE_TOPICDETAIL);
                    }
                } else {
                    LoginActivity.startActivity(activity);
                }
            }
        });

        return v;
    }

    public int getContentViewTopAlphaByCover() {
        // Maps how far the header has scrolled up onto an alpha: with a 720-pixel cover and a top
        // of -360, -(-360) / 720 * 255 = 127.5, truncated to 127. The result is not clamped, so
        // scrolling past the cover gives more than 255 and a positive top gives a negative value.
        return (int) (-getContentView().getTop() / mCoverHeight * 255);
    }

    public void invaidateContent(Topic topic) {
        // A null topic leaves both the views and the stored topic unchanged.
        if (topic != null) {
            mTopic = topic;

            ImageItem imageItem = null;
            // The cover uses the second image item, so the list needs at least two entries;
            // otherwise the previous cover stays in place.
            if (null != topic.imageItems && topic.imageItems.size() >= 2) {
                imageItem = topic.imageItems.get(1);
            }

            if (null != imageItem) {
                mAivTopicCover.setImageURI(imageItem.middleImageUrl);
            }
            mQtvTopicName.setText(topic.name);

            // An empty or null description hides the text view, and a later non-empty one shows it
            // again.
            if (TextUtils.isEmpty(topic.desc)) {
                ViewUtil.goneView(mQtvDesc);
            } else {
                ViewUtil.showView(mQtvDesc);
                mQtvDesc.setText(topic.desc);
            }
        }
    }
}
