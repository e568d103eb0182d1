// Stand-in for the WeChat SDK's OpenWebview (com.tencent.mm.sdk.modelbiz): a request to open a page inside WeChat.
package com.tencent.mm.sdk.modelbiz;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class OpenWebview {
    public static class Req extends BaseReq {
        public String url;
    }
}
