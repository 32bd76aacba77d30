// Stand-in for the Bmob SDK's error: a code and a message.
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    /** Codes of this stand-in. */
    public static final int NOT_INITIALIZED = 1;
    public static final int STORE_ERROR = 2;
    public static final int DOWNLOAD_ERROR = 3;

    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
