package garmevik.jedigames.platform;

import android.content.Context;

/**
 * Finds a resource id by type and name in the context's package.
 */
public class GarmeVikRESFinder {
    public static int getId(Context ctx, String type, String name) {
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }
}
