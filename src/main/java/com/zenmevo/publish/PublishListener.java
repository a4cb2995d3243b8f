/*
 * Told once the publish check gets a successful answer from the server.
 */
package com.zenmevo.publish;

public interface PublishListener {
    void onPublishChecked();
}
