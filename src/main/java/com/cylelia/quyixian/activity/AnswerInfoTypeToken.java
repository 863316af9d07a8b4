package com.cylelia.quyixian.activity;

import com.cylelia.quyixian.info.AnswerInfo;

class AnswerInfoTypeToken extends com.b.a.c.a_2<AnswerInfo>{
    final ArrangeDetailResponseListener parent;

    AnswerInfoTypeToken(ArrangeDetailResponseListener arrangeDetailResponseListener) {
        super();
        parent = arrangeDetailResponseListener;
    }
}
