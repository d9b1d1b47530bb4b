/*
 * Callback that UnitySDKActivity runs with the content of an inbound message registered under its
 * event code.
 */
package com.quasano.jpand.sgdh.Base;

public interface IUnityMsgListener {
    void OnCall(String msg);
}
