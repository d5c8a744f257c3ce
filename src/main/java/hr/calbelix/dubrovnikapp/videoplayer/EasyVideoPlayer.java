/*
 * A FrameLayout that stacks a full-size TextureView under a centred play/pause button and drives
 * one MediaPlayer at a time. The texture's Surface and the source URI can arrive in either order,
 * and whichever comes second calls prepare, which first releases any earlier player. The prepared
 * flag is set in onPrepared and cleared by release, and it gates every start, so taps during
 * preparation do nothing. The view listens to both the texture and each player, and passes their
 * events on to the EasyVideoCallback.
 */
package hr.calbelix.dubrovnikapp.videoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatButton;

import java.io.IOException;

import hr.calbelix.dubrovnikapp.R;
import videoplayer.callbacks.EasyVideoCallback;

/**
 * Plays its source with Android's MediaPlayer on a TextureView. The controls are a play/pause
 * button over the video; a tap on the video shows or hides them. The player is prepared once both
 * the source and the surface are there, and released when the surface goes. Every step is
 * reported to the callback, which must be set before the controls or the source.
 */
public class EasyVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Its label switches between video_play and video_pause as playback starts, pauses or
     * completes, so it names the action the next click will take.
     */
    private final AppCompatButton playPauseButton;
    private EasyVideoCallback callback;
    /**
     * Null before the first prepare and after each release; each prepare makes a new instance.
     */
    private MediaPlayer player;
    private Surface surface;
    private Uri source;
    /**
     * True only between onPrepared and the next release; the click listener and start read it
     * before touching the player.
     */
    private boolean prepared;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        playPauseButton = new AppCompatButton(context);
        playPauseButton.setText(R.string.video_play);
        playPauseButton.setOnClickListener(v -> {
            // prepared is tested first, so isPlaying is never called on a null or still-preparing
            // player; every other click goes to start, which ignores it until preparation ends.
            if (prepared && player.isPlaying()) {
                pause();
            } else {
                start();
            }
        });
        addView(playPauseButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(v -> {
            if (playPauseButton.getVisibility() == VISIBLE) {
                hideControls();
            } else {
                showControls();
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        this.source = source;
        // Without a surface the source is only stored, and onSurfaceTextureAvailable prepares it
        // later. A new source set while a surface exists replaces the current player.
        if (surface != null) {
            prepare();
        }
    }

    public Uri getSource() {
        return source;
    }

    public void showControls() {
        playPauseButton.setVisibility(VISIBLE);
        callback.onControlsVisibilityChanged(this, true);
    }

    public void hideControls() {
        playPauseButton.setVisibility(GONE);
        callback.onControlsVisibilityChanged(this, false);
    }

    private void prepare() {
        // Releasing first drops the old player and resets prepared, so each prepare leaves exactly
        // one player.
        release();
        player = new MediaPlayer();
        player.setSurface(surface);
        player.setOnPreparedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        callback.onPreparing(this);
        try {
            player.setDataSource(getContext(), source);
            // prepareAsync returns at once; prepared becomes true only when onPrepared arrives.
            player.prepareAsync();
        } catch (IOException e) {
            callback.onError(this, e);
        }
    }

    private void release() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void start() {
        if (prepared) {
            player.start();
            playPauseButton.setText(R.string.video_pause);
            callback.onStarted(this);
        }
    }

    private void pause() {
        player.pause();
        playPauseButton.setText(R.string.video_play);
        callback.onPaused(this);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        prepared = true;
        callback.onPrepared(this);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        callback.onBuffering(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        playPauseButton.setText(R.string.video_play);
        callback.onCompletion(this);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        callback.onError(this, new Exception("MediaPlayer error " + what + " (" + extra + ")"));
        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // If no source is set yet, setSource prepares once it gets one.
        surface = new Surface(texture);
        if (source != null) {
            prepare();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player is released before the Surface it renders to; returning true lets the
        // TextureView release the SurfaceTexture itself.
        release();
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }
}
