// Stand-in for the Umeng community SDK's FeedItemResponse (not served by any registry): the answer to a posted feed.
// errCode 0 = OK, < 0 = failed on this side, > 0 = refused by the community.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

public class FeedItemResponse {
    public int errCode;
    public FeedItem result;
}
