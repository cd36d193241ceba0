/*
 * Media completion callback that does nothing when playback ends.
 */
package com.obvono.iracingmk_free;

import android.media.MediaPlayer;

class EmptyCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
