/*
 * Subclasses Gson's TypeToken to capture OneBookInfo as a runtime Type for BookListCallback's
 * fromJson call, and keeps the creating callback in owner.
 */
package com.cylelia.quyixian.fragment;

import com.cylelia.quyixian.info.OneBookInfo;

class BookListTypeToken extends com.google.gson.reflect.TypeToken<OneBookInfo> {
    final BookListCallback owner;

    BookListTypeToken(BookListCallback bookListCallback) {
        super();
        owner = bookListCallback;
    }
}
