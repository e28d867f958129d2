package com.torbelio.android.qyerguide.event;

/**
 * 标记上报友盟统计事件的页面与组件, 事件通过UmengAgent.onEvent或QyerActivity.onUmengEvent按名称上报
 */
public interface UmengEvent {
}
