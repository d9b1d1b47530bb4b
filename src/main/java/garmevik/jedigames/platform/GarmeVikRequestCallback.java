package garmevik.jedigames.platform;

import org.json.JSONException;

/**
 * Answer of a server request, delivered on the main thread.
 */
public interface GarmeVikRequestCallback {
    public void onSuccess(String result) throws JSONException;

    public void onError(String error);
}
