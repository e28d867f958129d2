// Stand-in for the Umeng community SDK's SimpleResponse (not served by any registry): the answer to a like or unlike.
// errCode 0 = OK, < 0 = failed on this side, > 0 = refused by the community.
package com.umeng.comm.core.nets.responses;

public class SimpleResponse {
    public int errCode;
}
