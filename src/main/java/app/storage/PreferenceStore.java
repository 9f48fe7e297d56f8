package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps one named SharedPreferences file. The runtime type of a value or default selects the typed
 * getter or putter.
 */
public class PreferenceStore {
    private Context context;
    private PreferenceStore(Context context, String name){
        this.context = context;
        fileName = name;
    }
    /**
     * Instance initializers run before the constructor body, so the name set in the constructor
     * replaces this "".
     */
    private String fileName = "";
    public static PreferenceStore create(Context context, String name) {
        return new PreferenceStore(context,name);
    }
    /**
     * Returns null for a null default or an unsupported type such as Double. Reading a key stored
     * with a different type makes SharedPreferences throw ClassCastException.
     */
    public Object get(String key, Object defValue) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defValue instanceof String) {
            return sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else {
            return null;
        }
    }
    /**
     * Types outside the five handled ones are stored as their toString text, and null is stored as
     * "". apply saves asynchronously, so the change is visible in memory at once.
     */
    public void put(String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            String text = "";
            if(object != null){
                text= object.toString();
            }
            editor.putString(key, text);
        }
        editor.apply();
    }
}
