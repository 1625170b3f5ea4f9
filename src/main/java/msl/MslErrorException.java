package msl;

/**
 * An error answer of the service's MSL exchange; errorMsg is the service's own text, shown to the user.
 */
public final class MslErrorException extends Exception {
    public final String errorMsg;

    public MslErrorException(String errorMsg) {
        super(errorMsg);
        this.errorMsg = errorMsg;
    }

    /**
     * Same text as getMessage(), because the constructor passes it to super.
     */
    public final String getErrorMsg() {
        return errorMsg;
    }
}
