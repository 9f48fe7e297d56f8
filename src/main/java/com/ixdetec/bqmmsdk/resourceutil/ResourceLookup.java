/*
 * Reads a resource id by reflection on the nested R class of the app's package, so it depends on
 * that class and its fields existing at runtime.
 */
package com.ixdetec.bqmmsdk.resourceutil;

import android.content.Context;

/**
 * Finds an id of the host app's R class by resource type and name, e.g. ("color", "bqmm_bg");
 * a name the app does not have gives 0.
 */
public class ResourceLookup {

    public static int getResourceId(Context context, String type, String name) throws ClassNotFoundException {
        // A missing R subclass for the type is not caught here, so ClassNotFoundException reaches
        // the caller; a missing field gives 0 instead.
        Class<?> rClass = Class.forName(context.getPackageName() + ".R$" + type);
        try {
            return rClass.getField(name).getInt(null);
        } catch (NoSuchFieldException e) {
            return 0;
        } catch (IllegalAccessException e) {
            return 0;
        }
    }
}
