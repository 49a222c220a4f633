package com.melnetor.selfie.camera;

import android.hardware.Camera;

import java.util.List;

/**
 * Its answer gates flash: the camera's supported flash modes, null when it has no flash.
 */
class FocusAreaResolver {

	List<String> getSupportedModes(Camera.Parameters parameters) {
		return parameters.getSupportedFlashModes();
	}
}
