/*
 * Turns resource names into ids with GarmeVikRESFinder, one method per resource type, so screens
 * can look up layouts, views, drawables, styles and strings by name.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Resources and views looked up by name.
 */
public class GarmeVikResourcesManager {
    public static int getLayoutId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "layout", name);
    }

    public static int getViewId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "id", name);
    }

    public static View findViewByName(Activity activity, String name) {
        return activity.findViewById(getViewId(activity, name));
    }

    public static int getDrawableId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "drawable", name);
    }

    public static int getStyleId(Context ctx, String name) {
        return GarmeVikRESFinder.getId(ctx, "style", name);
    }

    public static String getString(Context ctx, String name) {
        // getIdentifier gives 0 for an unknown name, and getString then throws
        // Resources.NotFoundException.
        return ctx.getResources().getString(GarmeVikRESFinder.getId(ctx, "string", name));
    }
}
