package com.quasano.jpand.sgdh.Base;

/**
 * Content of a reply to Unity, turned into JSON by Gson: the reply's type, whether it succeeded,
 * and an optional payload.
 */
public class UnityMsgInfo {
    public int type;
    public boolean success;
    public String content;

    public UnityMsgInfo(int type) {
        this.type = type;
    }
}
