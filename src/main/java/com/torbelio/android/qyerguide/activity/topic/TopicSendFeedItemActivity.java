/*
 * Declares an empty class with no fields or methods.
 */
package com.torbelio.android.qyerguide.activity.topic;

public class TopicSendFeedItemActivity {
}
