/*
 * Callback that receives a result code and the user's sign-in details.
 */
package garmevik.jedigames.platform;

import java.util.Map;

public interface GarmeVikCallback {
    public void callback(int code, String userId, String token, String nickname, String headImgUrl, String time, String sign, Map<String,Object> ext);
}
