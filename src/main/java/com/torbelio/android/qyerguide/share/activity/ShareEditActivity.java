/*
 * Lets the user edit and post a Sina Weibo status with an optional image, and reports result codes
 * to a listener registered through the static setListener, matched by uuid. startSinaActivity
 * packs the text, image URL, uuid and type 101 into the intent. initData then sets the
 * 140-character limit and creates WeiboPerfs for the Sina type. initContentView wires the
 * remaining-count label, the image preview and the account label. The account label shows a cached
 * nickname or fetches one. Sending checks the network, loads the image bytes on a background
 * thread and posts them with the text. The codes are -1 for no network, 1000 for success, -2 when
 * the server error is -4, and -5 for any other failure.
 */
package com.torbelio.android.qyerguide.share.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTask;
import com.androidex.http.task.listener.HttpTaskStringListener;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ImageUtil;
import com.androidex.util.TextUtil;
import com.androidex.view.asyncimage.AsyncImageView;
import com.torbelio.android.lib.authorize.AuthorizeListener;
import com.torbelio.android.lib.authorize.BaseSnsActivity;
import com.torbelio.android.lib.authorize.http.SnsHttpTaskFactory;
import com.torbelio.android.lib.authorize.weibo.WeiboPerfs;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.share.bean.SinaUpdateResp;
import com.torbelio.android.qyerguide.share.bean.SinaUserInfoResp;
import com.torbelio.android.qyerguide.utils.QaDialogBaseUtil;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

import java.io.File;

public class ShareEditActivity extends BaseSnsActivity {

    private static final String EXTRA_KEY_STRING_TEXT = "text";
    private static final String EXTRA_KEY_STRING_URL = "url";

    private TextView mTvAccount;
    private TextView mTvWordCount;
    private EditText mEtShareContent;

    /**
     * Set to 140 only for the Sina type; otherwise it stays 0 and the counter shows negative
     * values.
     */
    private int mMaxWordCount;
    private String mUUID;
    private QaConfirmTitleDialog mConfirmDialog;
    private QaConfirmTitleDialog mQaConfirmDialog;
    private QaTextProgressDialog mLoadingDialog;
    private WeiboPerfs weiboPerfs;
    /**
     * Static and shared across instances; finish resets it, so codes sent after finish are
     * dropped.
     */
    private static AuthorizeListener sAuthorizeListener;
    private static String sListenerUUID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AsyncImageView.clearCacheIfOverFlow(1920 * 1080);
        setSwipeBackEnable(true);
        setContentView(R.layout.act_share_sns_edit);

        // A restored instance closes at once instead of rebuilding its state.
        if (savedInstanceState != null) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        AsyncImageView.clearCacheIfOverFlow(1920 * 1080);
        super.onRestart();
    }

    @Override
    public void finish() {
        super.finish();
        // Dismissing here keeps the progress dialog from staying open after the activity is gone.
        QaDialogUtil.dismissDialog(mLoadingDialog);
        setListener("", null);
    }

    @Override
    public void initData() {
        // Defaults to 100 when the extra is absent; startSinaActivity passes 101.
        setSnsType(getIntent().getIntExtra("snsType", 100));
        mUUID = getIntent().getStringExtra("uuid");
        if (isSinaSnsType()) {
            mMaxWordCount = 140;
            // Created only for the Sina type, yet initStateViewBySnsType and the send path use it
            // without a check, so they require initData to have run with that type.
            weiboPerfs = new WeiboPerfs(this);
        }
    }

    @Override
    public void initTitleView() {
        addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitTipDialog();
            }
        });
        if (isSinaSnsType()) {
            addTitleMiddleTextView(R.string.share_sina_weibo);
        }
        addTitleRightTextView(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendShareContentBySnsType();
            }
        });
    }

    @Override
    public void initContentView() {
        initStateViewBySnsType();
        // Runs after initStateViewBySnsType because setting the initial text fires the watcher,
        // which writes to mTvWordCount.
        initEditTextBySnsType();
        initProgress();
    }

    private void initProgress() {
        mLoadingDialog = new QaTextProgressDialog(this);
        mLoadingDialog.setContentText(R.string.loading_sending);
    }

    private void initEditTextBySnsType() {
        mEtShareContent = (EditText) findViewById(R.id.etShareContent);
        mEtShareContent.requestFocus();
        mEtShareContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows characters left, counted with Weibo's length rule; for example, a limit of
                // 140 and a length of 20 shows 120, and text over the limit shows a negative
                // number.
                mTvWordCount.setText(mMaxWordCount - TextUtil.calculateWeiboLength(s) + "");
            }
        });
        mEtShareContent.setText(getIntent().getStringExtra(EXTRA_KEY_STRING_TEXT));
        // Puts the cursor after the prefilled text.
        mEtShareContent.setSelection(mEtShareContent.length());
    }

    private void initStateViewBySnsType() {
        mTvWordCount = (TextView) findViewById(R.id.tvWordCount);
        mTvWordCount.setText(String.valueOf(mMaxWordCount));
        mTvAccount = (TextView) findViewById(R.id.tvAccount);
        AsyncImageView preView = (AsyncImageView) findViewById(R.id.ivPic);
        // The preview's layout width times its height is passed as the size hint for decoding.
        preView.setAsyncScaleImage(getIntent().getStringExtra(EXTRA_KEY_STRING_URL),
                preView.getLayoutParams().width * preView.getLayoutParams().height);

        String nickName = weiboPerfs.getNickName();
        // A cached nickname avoids a network request; otherwise the name is fetched with the
        // stored token and uid.
        if (TextUtils.isEmpty(nickName)) {
            startGetSinsUserInfo();
        } else {
            setAccountClick(nickName);
        }
    }

    private void startGetSinsUserInfo() {
        HttpTask ht = new HttpTask(SnsHttpTaskFactory.getSinaUserInfo(weiboPerfs.getAccessToken(), weiboPerfs.getUid()));
        ht.setListener(new HttpTaskStringListener<SinaUserInfoResp>() {
            @Override
            public void onTaskPre() {

            }

            @Override
            public SinaUserInfoResp onTaskResponse(String remoteData) throws Exception {
                return JSON.parseObject(remoteData, SinaUserInfoResp.class);
            }

            @Override
            public void onTaskSuccess(SinaUserInfoResp result) {
                // Skips the update when the activity is closing or the returned name is empty.
                if (isFinishing() || TextUtil.isEmpty(result.getScreen_name())) {
                    return;
                }
                // Caches the name so later opens of this screen skip the request.
                weiboPerfs.saveNickName(result.getScreen_name());
                setAccountClick(result.getScreen_name());
            }

            @Override
            public void onTaskFailed(int failedCode) {

            }

            @Override
            public void onTaskAbort() {

            }

            @Override
            public boolean onTaskSaveCache(SinaUserInfoResp remoteData) {
                return false;
            }
        });
        ht.execute();
    }

    private void setAccountClick(String sinaNikename) {
        mTvAccount.setText(getString(R.string.logout_account_share) + "(" + sinaNikename + ")");
        // setFlags replaces every paint flag with underline alone.
        mTvAccount.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSinaSnsType()) {
                    showExitDialog();
                }
            }
        });
    }

    private void showExitDialog() {
        if (mQaConfirmDialog == null) {
            mQaConfirmDialog = QaDialogBaseUtil.getConfirmTitleDialog(this, R.string.dialog_logout_share_account,
                    new QaBaseDialog.OnViewClickListener() {
                @Override
                public void onViewClick(QaBaseDialog dialog, View v) {
                    // Clears the stored Weibo login and closes the editor.
                    weiboPerfs.loginOut();
                    finish();
                }
            });
        }
        mQaConfirmDialog.show();
    }

    private void sendShareContentBySnsType() {
        // Without a network only -1 is sent; the screen stays open and no request is made.
        if (!DeviceUtil.isNetworkEnable()) {
            onCallBack(-1, null, null);
        } else if (isSinaSnsType()) {
            startSinaShareTask();
        }
    }

    private void startSinaShareTask() {
        // Shown before any image loading, so the wait for decoding is covered too.
        mLoadingDialog.show();
        String imageUri = getIntent().getStringExtra(EXTRA_KEY_STRING_URL);
        // With no image URL the post is sent as text only, with null bytes.
        if (TextUtil.isEmpty(imageUri)) {
            executeSinaShareTask(null);
        } else {
            new AsyncTask<String, Void, byte[]>() {
                @Override
                protected byte[] doInBackground(String... params) {
                    String imageUri = params[0];
                    // A remote URI whose image is already cached is swapped for the local file
                    // path; otherwise the original string goes to the loader.
                    if (ImageUtil.isRemoteUri(imageUri)) { //远程的uri
                        if (AsyncImageView.isRemoteImageExists(imageUri)) {
                            File imageFile = AsyncImageView.getRemoteImageFile(imageUri);
                            imageUri = imageFile.getAbsolutePath();
                        }
                    }
                    return ImageUtil.loadBitmapByteArray(imageUri, 100);
                }

                @Override
                protected void onPostExecute(byte[] result) {
                    // onPostExecute runs on the main thread, so the upload task starts from there.
                    executeSinaShareTask(result);
                }

            }.execute(imageUri);
        }
    }

    private void executeSinaShareTask(byte[] bmp) {
        // The text is read when the post is sent, so it reflects the user's last edit.
        HttpTask ht = new HttpTask(SnsHttpTaskFactory.updateWeibo(weiboPerfs.getAccessToken(),
                mEtShareContent.getText().toString(), bmp));
        ht.setListener(new HttpTaskStringListener<SinaUpdateResp>() {
            @Override
            public void onTaskPre() {
                mLoadingDialog.show();
            }

            @Override
            public SinaUpdateResp onTaskResponse(String remoteData) throws Exception {
                return JSON.parseObject(remoteData, SinaUpdateResp.class);
            }

            @Override
            public void onTaskSuccess(SinaUpdateResp result) {
                if (isFinishing()) {
                    return;
                }
                // Success is judged by a non-empty created_at; a null result fails with code 0,
                // and a result without created_at fails with the error field from the response.
                if (result == null || TextUtil.isEmpty(result.getCreated_at())) {
                    onTaskFailed(result == null ? 0 : result.getError());
                } else {
                    // The dialog is closed and 1000 is sent before finish, which clears the
                    // listener.
                    QaDialogUtil.cancelDialog(mLoadingDialog);
                    onCallBack(1000, null, null);
                    finish();
                }
            }

            @Override
            public void onTaskFailed(int errorCode) {
                if (isFinishing()) {
                    return;
                }
                QaDialogUtil.cancelDialog(mLoadingDialog);
                // Only -4 maps to -2; for example, 0 from a null response becomes -5.
                if (errorCode == -4) {
                    onCallBack(-2, null, null);
                } else {
                    onCallBack(-5, null, null);
                }
            }

            @Override
            public void onTaskAbort() {

            }

            @Override
            public boolean onTaskSaveCache(SinaUpdateResp remoteData) {
                return false;
            }
        });
        ht.execute();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;

        // Back opens the discard-edit prompt instead of leaving, and returning true consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isFinishing()) {
            showExitTipDialog();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }

        return flag;
    }

    private void showExitTipDialog() {
        if (mConfirmDialog == null) {
            mConfirmDialog = QaDialogUtil.getConfirmTitleDialog(this,
                    getResources().getString(R.string.giveup_edit),
                    new QaBaseDialog.OnViewClickListener() {

                        @Override
                        public void onViewClick(QaBaseDialog dialog, View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
        }
        // The check stops repeated back presses from showing the dialog twice.
        if (mConfirmDialog != null && !mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }
    }


    /**
     * Call with the uuid later passed to startSinaActivity; an empty uuid with null unregisters.
     */
    public static void setListener(String uuid, AuthorizeListener listener) {
        sAuthorizeListener = listener;
        sListenerUUID = uuid;
    }

    private void onCallBack(int what, Object obj, String msg) {
        // Delivers only when both uuids are non-empty and equal and a listener is set.
        if (!TextUtil.isEmpty(mUUID) && mUUID.equals(sListenerUUID) && sAuthorizeListener != null) {
            sAuthorizeListener.onCallBack(what, obj, msg);
        }
    }

    public static void startSinaActivity(Activity activity, String text, String imageUrl, String uuid) {
        startActivity(activity, text, imageUrl, uuid, 101);
    }

    /**
     * No NEW_TASK flag is added because the caller is always an Activity.
     */
    private static void startActivity(Activity activity, String text, String imageurl, String uuid, int type) {
        Intent intent = new Intent();
        intent.setClass(activity, ShareEditActivity.class);
        intent.putExtra("snsType", type);
        intent.putExtra(EXTRA_KEY_STRING_TEXT, text);
        intent.putExtra(EXTRA_KEY_STRING_URL, imageurl);
        intent.putExtra("uuid", uuid);
        activity.startActivity(intent);
    }
}
