// Stand-in for the Umeng community SDK's TopicItemResponse (not served by any registry): the answer to one topic.
// errCode 0 = OK, < 0 = failed on this side, > 0 = refused by the community.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;

public class TopicItemResponse {
    public int errCode;
    public Topic result;
}
