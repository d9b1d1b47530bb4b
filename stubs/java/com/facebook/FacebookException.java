// Plain stand-in for the Facebook SDK (called members only).
package com.facebook;

public class FacebookException extends RuntimeException {
}
