package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;

class ResultInfoTypeToken extends com.b.a.c.a_2<ResultInfo> {
    final CheckCopyResponseListener parent;

    ResultInfoTypeToken(CheckCopyResponseListener checkCopyResponseListener) {
        super();
        parent = checkCopyResponseListener;
    }
}
