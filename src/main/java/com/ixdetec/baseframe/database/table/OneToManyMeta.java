/*
 * Holds one relation field of an entity for TableInfo, which files fields declared as
 * ManyToOneInfo under this type. The field is opened for reflection, its target class is worked
 * out once at construction, and setValue stores a value in the field.
 */
package com.ixdetec.baseframe.database.table;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A relation field of an entity: the holder type it is declared with and the entity class on the
 * other side (the holder's second type argument).
 */
public class OneToManyMeta {
    private final Field field;
    private final Class<?> targetClass;

    public OneToManyMeta(Field field) {
        this.field = field;
        field.setAccessible(true);
        this.targetClass = typeArgument(field, 1);
    }

    /**
     * Reads the type argument at index from the field's declared generic type. Example: a field
     * declared as Holder<A, B> with index 1 gives B. A raw field type, too few arguments, or an
     * argument that is itself generic, a wildcard or a type variable gives null.
     */
    static Class<?> typeArgument(Field field, int index) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > index && args[index] instanceof Class) {
                return (Class<?>) args[index];
            }
        }
        return null;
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
