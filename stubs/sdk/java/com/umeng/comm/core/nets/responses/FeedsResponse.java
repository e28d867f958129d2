// Stand-in for the Umeng community SDK's FeedsResponse (not served by any registry): a page of feeds, with the
// address of the next page (empty on the last). errCode 0 = OK, < 0 = failed on this side, > 0 = refused.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.FeedItem;

import java.util.List;

public class FeedsResponse {
    public int errCode;
    public List<FeedItem> result;
    public String nextPageUrl;
}
