// Stand-in for the DevLess Android SDK, which no registry here serves: why a request failed.
package androidsdk.devless.io.devless.messages;

public class ErrorMessage {

    public final int httpCode;
    public final String message;

    public ErrorMessage(int httpCode, String message) {
        this.httpCode = httpCode;
        this.message = message;
    }
}
