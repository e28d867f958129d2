/*
 * Holds the fields of one push message as plain text with getters and setters. Unlike most beans
 * here, the fields have no defaults and the setters keep null as given, so every getter can return
 * null when its value was never set. messageId is filled by its own setter call, apart from the
 * four payload fields.
 */
package com.torbelio.android.qyerguide.bean.main;

/**
 * A push message as read from the push payload {"title","message","type","uri"} plus the push
 * service's message id.
 */
public class QaPushMessage {
    private String title;
    private String message;
    private String type;
    private String uri;
    private String messageId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
