/*
 * Holds one relation field of an entity for TableInfo, which files fields declared as
 * OneToManyInfo under this type. It opens the field for reflection, works out the target class
 * once from the declared generic type, exposes the field's type, and sets the field's value.
 */
package com.ixdetec.baseframe.database.table;

import java.lang.reflect.Field;

/**
 * A relation field of an entity: the holder type it is declared with and the entity class on the
 * other side (the holder's second type argument).
 */
public class ManyToOneMeta {
    private final Field field;
    private final Class<?> targetClass;

    public ManyToOneMeta(Field field) {
        this.field = field;
        field.setAccessible(true);
        // Uses the helper shared with OneToManyMeta; the result is null when the declared type
        // gives no plain class at that position.
        this.targetClass = OneToManyMeta.typeArgument(field, 1);
    }

    public Class<?> getInfoType() {
        return field.getType();
    }

    @SuppressWarnings("rawtypes")
    public Class getTargetClass() {
        return targetClass;
    }

    public void setValue(Object entity, Object value) {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
