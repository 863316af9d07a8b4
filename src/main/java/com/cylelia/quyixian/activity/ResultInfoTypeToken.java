/*
 * Gson TypeToken subclass fixed to ResultInfo, so the copy-check listener can obtain that type for
 * fromJson; the stored parent is not used.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.ResultInfo;

class ResultInfoTypeToken extends com.google.gson.reflect.TypeToken<ResultInfo> {
    final CheckCopyResponseListener parent;

    ResultInfoTypeToken(CheckCopyResponseListener checkCopyResponseListener) {
        super();
        parent = checkCopyResponseListener;
    }
}
