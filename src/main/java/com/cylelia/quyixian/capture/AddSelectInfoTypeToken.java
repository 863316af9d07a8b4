/*
 * Provides Gson with the AddSelectInfo type through a TypeToken subclass, so BookInfoCallback can
 * parse the lookup reply into it.
 */
package com.cylelia.quyixian.capture;

import com.google.gson.reflect.TypeToken;
import com.cylelia.quyixian.info.AddSelectInfo;

class AddSelectInfoTypeToken extends TypeToken<AddSelectInfo> {

    final BookInfoCallback callback;

    AddSelectInfoTypeToken(BookInfoCallback callback) {
        this.callback = callback;
    }
}
