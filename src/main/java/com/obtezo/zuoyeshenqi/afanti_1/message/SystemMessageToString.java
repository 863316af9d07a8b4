/*
 * Reflection-based toString for SystemMessage that prints the accepted fields as usual. A field
 * named parent is replaced by the size of the message's items list, or by a marker when items is
 * null.
 */
package com.obtezo.zuoyeshenqi.afanti_1.message;

import java.lang.reflect.Field;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

class SystemMessageToString extends ReflectionToStringBuilder {
    final SystemMessage message;
    SystemMessageToString(SystemMessage message, Object object) {
        super(object);
        this.message = message;
    }

    @Override
    protected boolean accept(Field f) {
        return super.accept(f);
    }

    @Override
    protected Object getValue(Field f) throws IllegalAccessException {
        return f.getName().equals("parent") ? (message.items == null ? "[parent] is <null>," : "[parent] size:" + message.items.size()) : super.getValue(f);
    }
}
