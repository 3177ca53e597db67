/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): its checked exception (absent attribute, failed call). */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException() {
        this(-1, null);
    }

    public EaseMobException(String message) {
        this(-1, message);
    }

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
