/*
 * Wires the seven view fields of AudioActivity to their views by ID, and clears them again. The
 * one-argument constructor searches the activity's window decor view, while the two-argument one
 * searches any root it is given. Each lookup requires a view of the stated type to exist. unbind
 * drops the activity reference before clearing the fields.
 */
package com.norvilin.m3456.uip.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvilin.m3456.R;

public class AudioActivity_ViewBinding implements Unbinder {
  private AudioActivity target;

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AudioActivity_ViewBinding(AudioActivity target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.mAudioPlayerName = Utils.findRequiredViewAsType(source, R.id.mini_player_song_name, "field 'mAudioPlayerName'", TextView.class);
    target.mAudioPlayerNext = Utils.findRequiredViewAsType(source, R.id.mini_player_play_next, "field 'mAudioPlayerNext'", ImageView.class);
    target.mAudioPlayerPrev = Utils.findRequiredViewAsType(source, R.id.mini_player_play_prev, "field 'mAudioPlayerPrev'", ImageView.class);
    target.mAudioPlayerStop = Utils.findRequiredViewAsType(source, R.id.mini_player_play_stop, "field 'mAudioPlayerStop'", ImageView.class);
    target.mAudioPlayerProgress = Utils.findRequiredViewAsType(source, R.id.audio_player_progress_mini, "field 'mAudioPlayerProgress'", ProgressBar.class);
    target.mAudioPlayerTimeStates = Utils.findRequiredViewAsType(source, R.id.mini_player_play_time, "field 'mAudioPlayerTimeStates'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudioActivity target = this.target;
    // The null target doubles as the unbound marker, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on AudioActivity code that reaches these fields sees null, which is why its cover
    // callback checks list before posting.
    target.list = null;
    target.mAudioPlayerName = null;
    target.mAudioPlayerNext = null;
    target.mAudioPlayerPrev = null;
    target.mAudioPlayerStop = null;
    target.mAudioPlayerProgress = null;
    target.mAudioPlayerTimeStates = null;
  }
}
