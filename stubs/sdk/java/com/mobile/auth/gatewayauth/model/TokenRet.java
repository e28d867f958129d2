// Stand-in for the Aliyun one-key login SDK's TokenRet (not served by any registry): the result code of a token request.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
