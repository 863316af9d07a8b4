package com.cylelia.quyixian.capture;

import com.b.a.c.a_2;
import com.cylelia.quyixian.info.AddSelectInfo;

/**
 * Its b() supplies the Type that BookInfoCallback parses the response into.
 */
class AddSelectInfoTypeToken extends a_2<AddSelectInfo> {

    final BookInfoCallback callback;

    AddSelectInfoTypeToken(BookInfoCallback callback) {
        this.callback = callback;
    }
}
