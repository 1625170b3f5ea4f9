package provider.disney;

public final class DisneyException extends Exception {
    public DisneyException(String str) {
        super(str);
    }

    @Override
    public final String toString() {
        return DisneyException.class.getSimpleName() + " msg:" + getMessage();
    }
}
