/*
 * Replaces three ZoomButtonsController methods with empty bodies, so enabling, disabling or
 * showing the zoom controls does nothing under test. All other calls still go to
 * ShadowZoomButtonsController.
 */
package com.torbelio.android.qyerguide;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's own shadow skips the controller's constructor, so its zoom controls are null and
 * osmdroid's MapView fails when it enables or hides them. robolectric.properties registers it for every run.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtons extends ShadowZoomButtonsController {

	@Implementation
	protected void setZoomInEnabled(boolean enabled) {
	}

	@Implementation
	protected void setZoomOutEnabled(boolean enabled) {
	}

	@Implementation
	protected void setVisible(boolean visible) {
	}
}
