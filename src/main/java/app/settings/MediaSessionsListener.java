/*
 * Reacts to changes in the active media sessions. It picks one controller through
 * NotificationService.pickActiveController and moves the service's shared controllerCallback from
 * the old static activeController to the new one. It then caches that controller's metadata and
 * refreshes the service through updateMetadata.
 */
package app.settings;

import android.media.session.MediaController;
import android.media.session.MediaSessionManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import welsafen.VXR.NotificationService;

public final class MediaSessionsListener implements MediaSessionManager.OnActiveSessionsChangedListener {
    public final NotificationService service;

    public MediaSessionsListener(NotificationService notificationService) {
        this.service = notificationService;
    }

    @Override
    public final void onActiveSessionsChanged(List list) {
        WeatherUtils utils = NotificationService.settings;
        NotificationService notificationService = this.service;
        Intrinsics.checkNotNullParameter(notificationService, "this$0");
        MediaController controller = NotificationService.pickActiveController(list);
        // The callback is removed from the old controller before the swap, so it stays registered
        // on at most one controller.
        if (NotificationService.activeController != null) {
            NotificationService.activeController.unregisterCallback(notificationService.controllerCallback);
        }
        NotificationService.activeController = controller;
        // When no controller is picked, activeController becomes null and the service's metadata
        // keeps its earlier value.
        if (controller != null) {
            controller.registerCallback(notificationService.controllerCallback);
            MediaController mediaController = NotificationService.activeController;
            Intrinsics.checkNotNull(mediaController);
            notificationService.metadata = mediaController.getMetadata();
            // A NullPointerException thrown by updateMetadata is swallowed, so the listener keeps
            // working.
            try {
                notificationService.updateMetadata();
            } catch (NullPointerException e) {
            }
        }
    }
}
