/*
 * Plays audio with audio-focus handling, from a Playlist of file paths or, when the playlist is
 * null or empty, from the resourceId field. play() is the central entry point. If a player is
 * prepared, it requests focus and starts; otherwise it builds a player for the current valid path
 * and prepares it asynchronously, and the prepared callback calls play() again. With more than one
 * item, each completion advances the playlist, frees the player and plays the next path; a single
 * item loops. Focus changes map to pause, resume and a full reset.
 */
package com.telrenor.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telrenor.R;

public class AudioPlayer implements AudioManager.OnAudioFocusChangeListener
{
    private Context context;
    private AudioManager audioManager;
    /**
     * Created in play() and freed by stopAndReset. The prepared and playing flags describe this
     * instance.
     */
    private MediaPlayer mediaPlayer = null;

    private Playlist playlist;
    /**
     * Consulted only when the playlist has no items. Zero makes play() show the not-found toast.
     */
    private int resourceId;

    /**
     * prepared means the player can be started. playing means start succeeded and pause() may act.
     */
    private boolean prepared = false;
    private boolean playing = false;

    public AudioPlayer(Context context)
    {
        this.context = context;
        this.audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setPlaylist(Playlist playlist)
    {
        this.playlist = playlist;
        // Freeing the current player makes the next play() build one from the new playlist.
        stopAndReset();
    }

    public Playlist getPlaylist()
    {
        return playlist;
    }

    @Override
    public void onAudioFocusChange(int state)
    {
        // Focus states not matched below, such as a transient loss with ducking allowed, change
        // nothing.
        if(state == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) // you have lost AUdioFocus, temporarily (pause playback)
        {
            pause();
        }
        else if(state == AudioManager.AUDIOFOCUS_GAIN) // you have regained AUdioFocus. get over it and move on
        {
            play();
        }
        else if(state == AudioManager.AUDIOFOCUS_LOSS) // you have lost AUdioFocus, permanently (stop playback)
        {
            stopAndReset();
        }
    }

    public void play()
    {
        if(prepared && mediaPlayer != null)
        {
            if(audioManager == null)
            {
                return;
            }

            // Focus is requested on every start, including resumes. If it is not granted, the
            // player stays paused and playing stays false.
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

            if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            {
                // playing is set before start() so the catch can roll it back if start throws.
                playing = true;

                try
                {
                    mediaPlayer.start();
                }
                catch(IllegalStateException e)
                {
                    playing = false;
                }
            }
        }
        else
        {
            if(playlist != null && playlist.items != null && !playlist.items.isEmpty())
            {
                try
                {
                    // getValidPath drops missing or unreadable files and returns null only once
                    // none are left.
                    String path = playlist.getValidPath();

                    if(path == null)
                    {
                        showFileNotFound();
                        return;
                    }

                    // A player still preparing from an earlier call is freed before it is replaced.
                    if(mediaPlayer != null)
                    {
                        mediaPlayer.release();
                    }

                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(path);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    // A single-item list loops inside the player, so onCompletion never advances
                    // it.
                    if(playlist.items.size() == 1)
                    {
                        mediaPlayer.setLooping(true);
                    }
                    mediaPlayer.setOnPreparedListener((mp) -> onPrepared(mp));
                    // prepareAsync returns at once. onPrepared later sets prepared and calls
                    // play() again, which then takes the start branch.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnCompletionListener((mp)-> onCompletion(mp));
                }
                catch(Throwable t)
                {
                    // A failed setup, for example a bad data source, leaves mediaPlayer null and
                    // prepared false, so the next play() starts over.
                    try
                    {
                        if (mediaPlayer != null)
                        {
                            mediaPlayer.release();
                            mediaPlayer = null;
                        }
                    }
                    catch (Throwable t2)
                    {

                    }
                }
            }
            else
            {
                if(resourceId == 0)
                {
                    showFileNotFound();
                    return;
                }

                // MediaPlayer.create returns an already prepared player, so prepared is set
                // directly and the recursive play() starts it.
                mediaPlayer = MediaPlayer.create(context, resourceId);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(true);
                prepared = true;

                play();
            }
        }
    }

    private void onPrepared(MediaPlayer mp)
    {
        prepared = true;
        play();
    }

    private void onCompletion(MediaPlayer mp)
    {
        // With several items, the index advances and stopAndReset frees the finished player and
        // drops focus. play() then prepares the next path and requests focus again.
        if(playlist.items.size() > 1)
        {
            playlist.next();
            stopAndReset();
            play();
        }
    }

    private void showFileNotFound()
    {
        AppUtils.postLongToast(R.string.audio_file_not_found, context);
    }

    public void pause()
    {
        if(mediaPlayer != null && playing)
        {
            playing = false;
            mediaPlayer.pause();
        }
    }

    public void release()
    {
        pause();
        // Focus is abandoned but the MediaPlayer and prepared are kept, so a later play() resumes
        // from the paused position.
        audioManager.abandonAudioFocus(this);
    }

    private void stopAndReset()
    {
        // Pausing and dropping focus come first. The MediaPlayer is freed and both flags are
        // cleared only after that.
        release();
        prepared = false;
        playing = false;
        if(mediaPlayer != null)
        {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void destroy()
    {
        stopAndReset();
        // Clears both references after teardown, so this object no longer holds the context.
        context = null;
        audioManager = null;
    }
}
