/*
 * Builds a reflection-based string of a MyQuestionItem for logging. The value of any field named
 * parent is replaced by a note saying whether the item's items list is null, or else giving its
 * size. accept keeps the library's default field filtering.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import java.lang.reflect.Field;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

class MyQuestionStringBuilder extends ReflectionToStringBuilder {
    final MyQuestionItem item;

    MyQuestionStringBuilder(MyQuestionItem item, Object object) {
        super(object);
        this.item = item;
    }

    protected boolean accept(final Field f) {
        return super.accept(f);
    }

    protected Object getValue(final Field f) throws IllegalAccessException {
        return f.getName().equals("parent") ?
                (item.items == null ? "[parent] is <null>," : "[parent] size:" + item.items.size())
                : super.getValue(f);
    }
}
