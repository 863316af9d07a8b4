/*
 * Subclassing Gson's TypeToken with a concrete AnswerInfo argument lets getType() return that type
 * for fromJson; the parent listener is only stored.
 */
package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.AnswerInfo;

class AnswerInfoTypeToken extends com.google.gson.reflect.TypeToken<AnswerInfo>{
    final ArrangeDetailResponseListener parent;

    AnswerInfoTypeToken(ArrangeDetailResponseListener arrangeDetailResponseListener) {
        super();
        parent = arrangeDetailResponseListener;
    }
}
