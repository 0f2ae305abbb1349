// Stand-in for the DevLess Android SDK, which no registry here serves: the body of a service
// answer; toString() gives the raw JSON.
package androidsdk.devless.io.devless.messages;

public class ResponsePayload {

    public final int httpCode;
    private final String body;

    public ResponsePayload(int httpCode, String body) {
        this.httpCode = httpCode;
        this.body = body;
    }

    @Override
    public String toString() {
        return body;
    }
}
