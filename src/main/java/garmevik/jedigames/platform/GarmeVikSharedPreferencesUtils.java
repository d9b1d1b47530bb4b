/*
 * Each call opens the private preferences file by name. Writes go through apply, which updates
 * memory at once and saves to disk later, so a getParam right after already sees the new value.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK values in one SharedPreferences file; getParam's type follows the default value.
 */
public class GarmeVikSharedPreferencesUtils {
    private static final String FILE_NAME = "garmevik_sdk";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Strings and Longs are stored; GarmeVikLocalUser passes only strings.
     */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * Example: a default of "[]" is read with getString and comes back as "[]" when the key is
     * absent. A default of neither type returns null.
     */
    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getPrefs(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    public static void clear(Context context, String key) {
        getPrefs(context).edit().remove(key).apply();
    }
}
