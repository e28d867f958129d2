/*
 * Lets a logged-in user write a post for one topic, optionally with a picked photo, and publishes
 * it to the community service. The topic arrives as an intent extra read in initData, and both
 * invalidateTopic and prepareFeed need it. initContentView wires the photo picker, the photo
 * remove button and a text watcher that enables the send button. Sending builds a FeedItem on the
 * main thread; PostFeedTask then uploads its local images in the background, and onPostExecute
 * swaps in the uploaded items and posts the feed. A successful post returns the created feed item
 * to the caller under the "feedItem" extra with RESULT_OK and finishes.
 */
package com.torbelio.android.qyerguide.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.common.PhotoAlbumPickActivity;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaPageLoadingDialog;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.image.ImageUploader;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedItemResponse;
import com.umeng.comm.core.sdkmanager.ImageUploaderManager;
import com.umeng.comm.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : pick photo,submit content
 */
public class TopicFeedActivity extends QyerActivity {

    private EditText               mEtMyAnswer;
    private QaBoldTextView         mQtvTopicName;
    private QaTextView             mQtvDesc;
    private ImageView              mIvClose;
    private ImageView              mIvFeedImg;
    private FrescoImage            mAivFeedImg;
    private ImageView              mIvPostFeed;
    private Topic                  mTopic;
    /**
     * Picked image paths; prepareFeed reads them to build the feed's image items, and the remove
     * button clears them.
     */
    private List<String>           mImageUrls;
    private CommunitySDK           mCommunitySDK;
    /**
     * Blocking loading dialog shown by postFeed and hidden either when the upload fails or when
     * the post call completes.
     */
    private QaPageLoadingDialog    mPageLoadingDialog;
    public static final int CODE_REQUEST_SELECT_PHOTO = 101;
    public static final int CODE_REQUEST_SHOW_PHOTO = 102;

    /**
     * Request code that callers pass to startTopicFeedActivityForResult, as the topic detail
     * header does.
     */
    public static final int REQ_CODE_TOPICDETAIL = 103;

    @Override
    protected void initData() {
        // The extra key "topic" must match the one written by startActivity and
        // startTopicFeedActivityForResult.
        mTopic = getIntent().getParcelableExtra("topic");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_topic_feed);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying an "images" extra is applied, whatever its request or result code.
        if (data != null && data.hasExtra("images")) {
            ArrayList<String> images = data.getStringArrayListExtra("images");
            invalidate(images);
        }
    }

    private void invalidate(ArrayList<String> images) {
        // Only the first path is previewed, though all picked paths are kept; a null or empty list
        // restores the add-photo placeholder.
        if (images != null && images.size() != 0) {
            mImageUrls = images;
            ViewUtil.goneView(mIvFeedImg);
            ViewUtil.showView(mAivFeedImg);
            ViewUtil.showView(mIvClose);
            mAivFeedImg.setImageURI(images.get(0));
        } else {
            ViewUtil.goneView(mAivFeedImg);
            ViewUtil.goneView(mIvClose);
            ViewUtil.showView(mIvFeedImg);
        }
    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.umeng_topic);
        mIvPostFeed = addTitleRightImageView(R.drawable.selector_ic_title_send, new View
                .OnClickListener() {
            @Override
            public void onClick(View v) {
                postFeed();
            }
        });

        // A 2-pixel translucent divider placed just below the title bar.
        View v = new View(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, 2);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ex_decor_view_title);
        getExDecorView().addView(v, layoutParams);
        v.setBackgroundResource(R.color.black_trans15);

        // Send starts disabled; the text watcher in initContentView enables it once the answer
        // field holds any text.
        mIvPostFeed.setEnabled(false);
        mIvPostFeed.setClickable(false);
    }

    @Override
    protected void initContentView() {
        mImageUrls = new ArrayList<>();
        mCommunitySDK = CommunityFactory.getCommSDK(this);
        mQtvTopicName = (QaBoldTextView) findViewById(R.id.qtvTopicName);
        mQtvDesc = (QaTextView) findViewById(R.id.qtvDesc);
        mEtMyAnswer = (EditText) findViewById(R.id.etMyAnswer);
        mIvFeedImg = (ImageView) findViewById(R.id.ivFeedImg);
        mIvClose = (ImageView) findViewById(R.id.ivClose);
        mAivFeedImg = (FrescoImage) findViewById(R.id.aivFeedImg);

        mIvFeedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoAlbumPickActivity.startMultiPhotoPick(TopicFeedActivity.this, 1,
                        CODE_REQUEST_SELECT_PHOTO);
            }
        });

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the photo empties both the preview and mImageUrls, so a later send
                // posts text only.
                mAivFeedImg.setImageURI("");
                mImageUrls.clear();
                ViewUtil.goneView(mIvClose);
                ViewUtil.goneView(mAivFeedImg);
                ViewUtil.showView(mIvFeedImg);
            }
        });

        mEtMyAnswer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    mIvPostFeed.setEnabled(false);
                    mIvPostFeed.setClickable(false);
                } else {
                    mIvPostFeed.setEnabled(true);
                    mIvPostFeed.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        invalidateTopic();
    }

    private void postFeed() {

        // An offline send stops here with a toast and shows no dialog.
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        }

        // The dialog is not cancelable, so the screen stays blocked until PostFeedTask or the post
        // listener hides it.
        mPageLoadingDialog = new QaPageLoadingDialog(this, 0);
        mPageLoadingDialog.setCancelable(false);
        mPageLoadingDialog.show();
        // prepareFeed runs here on the main thread, reading the text field before the task starts.
        PostFeedTask task = new PostFeedTask(prepareFeed());
        task.execute();
    }

    private FeedItem prepareFeed() {

        // The text is trimmed before posting, so leading and trailing whitespace is dropped.
        String text = mEtMyAnswer.getText().toString().trim();

        FeedItem postFeedItem = new FeedItem();
        postFeedItem.text = text;

        for (String urlPath : mImageUrls) {
            // Entries equal to the "add_image_path_sample" marker are skipped and never uploaded.
            if (!urlPath.equals("add_image_path_sample")) {
                ImageItem imageItem = new ImageItem("", "", urlPath);
                postFeedItem.imageUrls.add(imageItem);
            }
        }

        postFeedItem.topics.add(mTopic);

        // The creator is whatever community user CommConfig holds at send time.
        postFeedItem.creator = CommConfig.getConfig().loginedUser;

        return postFeedItem;
    }

    private void invalidateTopic() {
        // Dereferences mTopic, so the activity needs the topic extra to be present.
        mQtvTopicName.setText(mTopic.name);
        if (TextUtils.isEmpty(mTopic.desc)) {
            ViewUtil.goneView(mQtvDesc);
        } else {
            ViewUtil.showView(mQtvDesc);
            mQtvDesc.setText(mTopic.desc);
        }
    }

    public static void startActivity(Activity from, Topic topic) {
        Intent intent = new Intent(from, TopicFeedActivity.class);
        intent.putExtra("topic", topic);
        from.startActivity(intent);
    }

    /**
     * Used when the caller wants the posted feed item back in onActivityResult.
     */
    public static void startTopicFeedActivityForResult(Activity from, Topic topic, int requestCode) {
        Intent intent = new Intent(from, TopicFeedActivity.class);
        intent.putExtra("topic", topic);
        from.startActivityForResult(intent, requestCode);
    }

    /**
     * Uploads the feed's local images off the main thread, then on success posts the feed through
     * mCommunitySDK; each instance wraps the FeedItem from prepareFeed and, as an AsyncTask, can
     * run only once.
     */
    class PostFeedTask extends AsyncTask<Void, Void, Boolean> {

        ImageUploader         mImageUploader        = ImageUploaderManager.getInstance()
                .getCurrentSDK();
        /**
         * Starts empty, so a feed with no images is posted with an empty image list.
         */
        List<ImageItem>       uploadedImageItems    = new ArrayList<ImageItem>();
        Listeners.SimpleFetchListener<FeedItemResponse> postFeedListener
                = new Listeners.SimpleFetchListener<FeedItemResponse>() {
            @Override
            public void onComplete(FeedItemResponse response) {
                mPageLoadingDialog.hide();
                // Only errCode 0 returns a result and finishes; any other code just hides the
                // dialog and leaves the screen open for another try.
                if (response.errCode == 0) {
                    ToastUtil.showToast(R.string.toast_common_send_success);
                    Intent intent = new Intent();
                    intent.putExtra("feedItem", response.result);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
        FeedItem              mFeedItem;

        public PostFeedTask(FeedItem feedItem) {
            this.mFeedItem = feedItem;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * 获取本地Url地址
         *
         * @param imageItemList 图片列表
         * @return 本地图片Url列表
         */
        private List<String> getImagePathList(List<ImageItem> imageItemList) {
            List<String> imagePathList = new ArrayList<String>(imageItemList.size());
            for (ImageItem imageItem : imageItemList) {
                imagePathList.add(Uri.parse(imageItem.originImageUrl).getPath());
            }
            return imagePathList;
        }

        /**
         * 同步上传图片数据。如果图片数据为空或者上传成功，则会返回true
         */
        private boolean uploadFeedImages(List<ImageItem> imageItemList) {
            // The network check comes before the empty-list check, so when offline even a
            // text-only feed returns false.
            if (!DeviceUtils.isNetworkAvailable(TopicFeedActivity.this)) return false;
            List<String> list = getImagePathList(imageItemList);
            // Having no images counts as success, and the uploader is not called.
            if (list.size() == 0) return true;
            uploadedImageItems = mImageUploader.upload(list);

            // Success needs one uploaded item per local image: uploading 1 image and getting 1
            // item back returns true, while getting 0 back returns false.
            return (imageItemList.size() == uploadedImageItems.size()) ? true : false;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return uploadFeedImages(mFeedItem.imageUrls);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The local image items are replaced by the items the uploader returned before the
            // feed is posted.
            if (result) {
                mFeedItem.imageUrls.clear();
                mFeedItem.imageUrls.addAll(uploadedImageItems);
                mCommunitySDK.postFeed(mFeedItem, postFeedListener);
            } else {
                // On failure the dialog is hidden without a message, and the entered text is kept.
                mPageLoadingDialog.hide();
            }
        }
    }
}
