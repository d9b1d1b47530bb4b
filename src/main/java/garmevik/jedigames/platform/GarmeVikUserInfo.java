package garmevik.jedigames.platform;

import org.json.JSONObject;

/**
 * Login data of the current user, as the server sent it.
 */
public class GarmeVikUserInfo {
    final JSONObject data;

    public GarmeVikUserInfo(JSONObject data) {
        this.data = data;
    }

    public String getUserId() {
        return data.optString("user_id");
    }

    public String getUserAccount() {
        return data.optString("account");
    }

    // "0" while no email is bound.
    public String getEmail() {
        return data.optString("email");
    }

    public String getShowBindemail() {
        return data.optString("show_bindemail");
    }
}
