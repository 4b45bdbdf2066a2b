/*
 * Carries a failure message; toString wraps it, e.g. "TestError{timeout}".
 */
package app.test;

/**
 * Why a speed test failed.
 */
public class TestError {
    public final String message;

    public TestError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "TestError{" + message + "}";
    }
}
