// Stand-in for the DevLess Android SDK, which no registry here serves: the callbacks of a table read.
package androidsdk.devless.io.devless.interfaces;

import androidsdk.devless.io.devless.messages.ErrorMessage;
import androidsdk.devless.io.devless.messages.ResponsePayload;

public interface GetDataResponse {

    void onSuccess(ResponsePayload response);

    void onFailed(ErrorMessage errorMessage);

    void userNotAuthenticated(ErrorMessage errorMessage);

    void fullRequestResponse(ResponsePayload responsePayload);
}
