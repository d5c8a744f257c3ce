/*
 * Declares the callbacks an implementer supplies for an EasyVideoPlayer: preparing, prepared,
 * buffering percent, start, pause, completion, submit and retry with a Uri, controls visibility
 * and errors. Each one except onBuffering receives the player.
 */
package videoplayer.callbacks;

import android.net.Uri;

import hr.calbelix.dubrovnikapp.videoplayer.EasyVideoPlayer;

public interface EasyVideoCallback {
    void onPreparing(EasyVideoPlayer player);

    void onPrepared(EasyVideoPlayer player);

    void onBuffering(int percent);

    void onStarted(EasyVideoPlayer player);

    void onPaused(EasyVideoPlayer player);

    void onCompletion(EasyVideoPlayer player);

    void onSubmit(EasyVideoPlayer player, Uri uri);


    void onRetry(EasyVideoPlayer player, Uri source);

    void onControlsVisibilityChanged(EasyVideoPlayer player, boolean visible);

    void onError(EasyVideoPlayer player, Exception e);
}
