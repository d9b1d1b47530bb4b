/*
 * Envelope that Gson serializes in both directions between Unity and Java.
 */
package com.quasano.jpand.sgdh.Base;

public class UnitySDKMsg {
	public int eventCode;
	public String content;
}
