package garmevik.jedigames.platform;

import java.util.Map;

public interface GarmeVikCallback {
    public void callback(int state,String uid,String secret, String qdId,String userName, String data, String error, Map<String,Object> ext);
}
