/*
 * Single callback that EasterEggView calls from both onTriggered and onDismissed.
 */
package com.melnetor.selfie.camera.display;

public interface EasterEggOpenCallback {
    void onOpen();
}
