package common

import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.PlaybackState

import welsafen.VXR.NotificationService

/**
 * Follows the active session: on a metadata or playback-state change the service's metadata is
 * refreshed and updateMetadata() runs.
 */
class MediaControllerCallback(val service: NotificationService) : MediaController.Callback() {

    override fun onMetadataChanged(metadata: MediaMetadata?) {

        service.metadata = metadata

        try {
            service.updateMetadata()
        }
        catch (npe: NullPointerException) {}
    }

    override fun onPlaybackStateChanged(state: PlaybackState?) {

        service.metadata = NotificationService.activeController?.metadata ?: service.metadata

        try {
            service.updateMetadata()
        }
        catch (npe: NullPointerException) {}
    }
}
