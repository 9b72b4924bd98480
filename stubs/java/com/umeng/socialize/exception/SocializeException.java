// Stand-in for the umeng social SDK's error type (com.umeng.socialize.exception.SocializeException),
// which no public registry serves.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
