/*
 * Bridges the Unity player activity and Java SDK code through UnitySDKMsg objects serialized to
 * JSON. Unity first calls initUnityRecInfo to name the game object and method that receive
 * messages. SendMsgToUnity then serializes an event code and its content and delivers them there.
 * Inbound JSON arrives through RecMsgFromUnity, whose event code selects a listener from the map
 * that subclasses fill in RegisterEventListeners during onCreate.
 */
package com.quasano.jpand.sgdh.Base;

import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.HashMap;

public class UnitySDKActivity extends UnityPlayerActivity {
    /**
     * Both names stay null until initUnityRecInfo gets a well-formed value, and SendMsgToUnity
     * sends nothing while either is null.
     */
    private String UnityRecObjectName;
    private String UnityRecFunctionName;
    /**
     * Maps each inbound event code to one listener, so a later registration under the same code
     * replaces the earlier one.
     */
    protected HashMap<Integer,IUnityMsgListener> unityMsgListenerHashMap;
    private String mTag = "UnitySDK";
     
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The map is created before RegisterEventListeners runs, so overrides of that hook can
        // call RegisterListener safely.
        unityMsgListenerHashMap = new HashMap<Integer,IUnityMsgListener>();

		RegisterEventListeners();
    }

	public void RegisterListener(int key,IUnityMsgListener msgListener) {
		unityMsgListenerHashMap.put(key,msgListener);
	}
    
    public void UnRegisterListener(int key) {
    	if (unityMsgListenerHashMap.containsKey(key)) {
    		unityMsgListenerHashMap.remove(key);
    	}
    }
    
   /**
    * Messages sent before initUnityRecInfo has succeeded are dropped, with only an error log.
    */
   protected void SendMsgToUnity(int eventCode,String content) {
 	   UnitySDKMsg msg = new UnitySDKMsg();
 	   msg.eventCode = eventCode;
 	   msg.content = content;
 	   if (UnityRecObjectName != null && UnityRecFunctionName != null) {
 		   UnityPlayer.UnitySendMessage(UnityRecObjectName, UnityRecFunctionName, new Gson().toJson(msg) );
 	   }else {
 		  Log.e(mTag, "initUnityRecInfo not start :");
 	   }
    }
    
    /**
     * Expects "objectName|methodName". The pipe is escaped because split takes a regex. For
     * example, "Receiver|OnMsg" sets the object to Receiver and the method to OnMsg. "a|b|c"
     * yields three parts and is rejected, keeping any earlier names. Split drops trailing empty
     * strings, so "a|" yields one part and is rejected too.
     */
    public void initUnityRecInfo(String nameInfo) {
    	Log.d(mTag, "initUnityRecInfo :"+nameInfo);
    	String infos[] = nameInfo.split("\\|");
    	if (infos.length != 2) {
    		Log.d(mTag, "initUnityRecInfo fail");
    	}else {
    		UnityRecObjectName = infos[0];
    		UnityRecFunctionName = infos[1];
    	}
    }
    
    /**
     * The JSON must parse into UnitySDKMsg. Codes with no registered listener are ignored without
     * any reply.
     */
    public void RecMsgFromUnity(String msg) {
    	Log.d(mTag, "RecMsgFromUnity :"+msg);
    	UnitySDKMsg recMsg = new Gson().fromJson(msg, UnitySDKMsg.class);
      	if(unityMsgListenerHashMap.containsKey(recMsg.eventCode)){
    		//注册过监听接口才可以被调用
      		IUnityMsgListener tempListener = unityMsgListenerHashMap.get(recMsg.eventCode);
      		if (tempListener != null) {
      			tempListener.OnCall(recMsg.content);
      		}	
       	}
    }
    
    /**
     * Hook for subclasses to register their listeners; onCreate calls it after the map exists. It
     * does nothing here.
     */
    protected void RegisterEventListeners(){
    	
    }
    
    

    
}
