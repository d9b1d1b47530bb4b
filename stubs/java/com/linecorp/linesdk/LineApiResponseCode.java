// Plain stand-in for the LINE SDK (called members only).
package com.linecorp.linesdk;

public enum LineApiResponseCode { SUCCESS, CANCEL, AUTHENTICATION_AGENT_ERROR }
