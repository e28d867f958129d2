// Stand-in for the Alibaba Cloud feedback SDK's feedback screen (the SDK is not served by any
// registry): a plain form where the user writes a message and a contact and sends them, with the
// app's extra info, to the feedback service; an empty message is refused on the screen.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTask;
import com.torbelio.android.lib.httptask.QyerJsonListener;

public class FeedbackActivity extends Activity {

    private static final String URL_SEND = "https://feedback.sdk.example/feedback/send";

    private EditText mEtContent;
    private EditText mEtContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        root.addView(title);
        mEtContent = new EditText(this);
        mEtContent.setHint("请写下您的意见或建议");
        mEtContent.setMinLines(4);
        root.addView(mEtContent);
        mEtContact = new EditText(this);
        mEtContact.setHint("联系方式（选填）");
        root.addView(mEtContact);
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        root.addView(send);
        setContentView(root);
    }

    private void send() {
        String content = mEtContent.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        HttpTaskParams params = HttpTaskParams.newPost(URL_SEND);
        params.addParam("content", content);
        params.addParam("contact", mEtContact.getText().toString().trim());
        params.addParam("app_ext", FeedbackAPI.sAppExtInfo == null ? "" : FeedbackAPI.sAppExtInfo.toString());
        HttpTask task = new HttpTask(params);
        task.setListener(new QyerJsonListener<Object>(Object.class) {
            @Override
            public void onTaskResult(Object result) {
                Toast.makeText(FeedbackActivity.this, "反馈已发送", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onTaskFailed(int errType, String errInfo) {
                Toast.makeText(FeedbackActivity.this, "发送失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
        task.execute();
    }
}
