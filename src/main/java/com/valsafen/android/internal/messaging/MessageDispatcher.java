/*
 * Routes messages from JavaScript to listeners registered for each message type. sendMessage is
 * callable from the WebView and moves delivery onto the main thread. Listeners for a type are kept
 * in the order they were added, duplicates included, and the type's entry is dropped once its last
 * listener is removed.
 */
package com.valsafen.android.internal.messaging;

import android.webkit.JavascriptInterface;

import com.valsafen.android.api.message.MessageListener;
import com.valsafen.android.internal.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDispatcher {

    private Map<String, List<MessageListener>> messageListenersPerType = new HashMap<>();

    public void addListener(String type, MessageListener messageListener) {
        if (messageListenersPerType.get(type) == null) {
            messageListenersPerType.put(type, new ArrayList<>());
        }

        messageListenersPerType.get(type).add(messageListener);
    }

    public void removeListener(String type, MessageListener messageListener) {
        List<MessageListener> listenersByType = messageListenersPerType.get(type);

        if (listenersByType != null) {
            // Removes one occurrence only, so a listener added twice needs two removals.
            listenersByType.remove(messageListener);
            if (listenersByType.isEmpty()) {
                messageListenersPerType.remove(type);
            }
        }
    }

    @JavascriptInterface
    public void sendMessage(String type, String message) {
        // JavaScript calls arrive on a WebView thread, so delivery is posted to the main thread.
        ThreadUtil.postToMainThread(new Runnable() {
            @Override
            public void run() {
                // The list is copied so listeners can add or remove listeners during delivery. The
                // lookup runs when the runnable executes, so a listener added after sendMessage
                // but before then still receives the message.
                List<MessageListener> listenersByType = new ArrayList<>(getListenersForType(type));

                for (MessageListener messageListener : listenersByType) {
                    messageListener.handleMessage(message);
                }
            }
        });
    }

    private List<MessageListener> getListenersForType(String type) {
        List<MessageListener> listenersByType = messageListenersPerType.get(type);

        return listenersByType == null ? Collections.emptyList() : listenersByType;
    }
}
