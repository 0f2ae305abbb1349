// Stand-in for the chat widget SDK, which no registry here serves: what hears the chat page's events.
package com.fensanix.sdk;

public interface JivoDelegate {
    void onEvent(String event, String data);
}
