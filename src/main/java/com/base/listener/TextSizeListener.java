/*
 * Notified after the stored text size changes, so the page shown can redraw.
 */
package com.base.listener;

public interface TextSizeListener {
    void onTextSizeChanged();
}
