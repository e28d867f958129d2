/*
 * Plain holder for the four dialog texts, with getters and setters. Unlike the other beans, these
 * fields have no defaults, so a field that is never set stays null. Callers must handle null
 * before showing the title, message or a button label.
 */
package com.torbelio.android.hotel.bean.common;

/**
 * A web page's confirm request as JSON: {"title","message","confirm","cancel"}.
 */
public class QaDialogMessage {
    private String title;
    private String message;
    private String confirm;
    private String cancel;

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

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }
}
