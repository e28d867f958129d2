// Stand-in for the Umeng community SDK's TopicResponse (not served by any registry): the answer to the topic list.
// errCode 0 = OK, < 0 = failed on this side, > 0 = refused by the community.
package com.umeng.comm.core.nets.responses;

import com.umeng.comm.core.beans.Topic;

import java.util.List;

public class TopicResponse {
    public int errCode;
    public List<Topic> result;
}
