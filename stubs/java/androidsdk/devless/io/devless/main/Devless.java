// Stand-in for the DevLess Android SDK, which no registry here serves: a small client that reads a
// table of a DevLess service over HTTP (GET {serviceUrl}{service}/db?table={table}, with the
// Devless-token header) off the main thread and answers on it.
package androidsdk.devless.io.devless.main;

import android.os.Handler;
import android.os.Looper;

import androidsdk.devless.io.devless.interfaces.GetDataResponse;
import androidsdk.devless.io.devless.messages.ErrorMessage;
import androidsdk.devless.io.devless.messages.ResponsePayload;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class Devless {

    private final String serviceUrl;
    private final String token;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Devless(String serviceUrl, String token) {
        this.serviceUrl = serviceUrl;
        this.token = token;
    }

    public void getData(String service, String table, GetDataResponse response) {
        new Thread(() -> {
            try {
                URL url = new URL(serviceUrl + service + "/db?table=" + URLEncoder.encode(table, "UTF-8"));
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestProperty("Devless-token", token);
                int code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    in.transferTo(body);
                    in.close();
                }
                ResponsePayload payload = new ResponsePayload(code, body.toString("UTF-8"));
                main.post(() -> {
                    if (code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        response.userNotAuthenticated(new ErrorMessage(code, payload.toString()));
                    } else if (code >= 400) {
                        response.onFailed(new ErrorMessage(code, payload.toString()));
                    } else {
                        response.onSuccess(payload);
                    }
                    response.fullRequestResponse(payload);
                });
            } catch (IOException e) {
                main.post(() -> response.onFailed(new ErrorMessage(0, String.valueOf(e.getMessage()))));
            }
        }).start();
    }
}
