/*
 * Shows the track that InLuxHelper reports as current, with its title, album art, a play/pause
 * button and a progress arc. It forwards taps on previous, play/pause and next to InLuxHelper. On
 * creation it registers itself as InLuxHelper's playback callback and fills the views from the
 * helper's current state. After that it reacts to three callbacks: track changes redraw the title
 * and art, state changes swap the button icon and start or stop an animation on the background,
 * and progress updates move the arc. The callback is released in onDestroy.
 */
package com.ixreno.gsense.newinLux.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixreno.gsense.newinLux.R;
import com.ixreno.gsense.newinLux.audio.AudioUtils;
import com.ixreno.gsense.newinLux.audio.PlayState;
import com.ixreno.gsense.newinLux.audio.onMusicPlayStatusChanageListener;
import com.ixreno.gsense.newinLux.bean.MusicMedia;
import com.ixreno.gsense.newinLux.service.InLuxHelper;
import com.ixreno.gsense.newinLux.utils.AppManager;
import com.ixreno.gsense.newinLux.view.SeekArc;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;

public class MusicPlayActivity extends BaseActivity implements onMusicPlayStatusChanageListener {

  @BindView(R.id.play_bg)
  ImageView play_bg;
  @BindView(R.id.playview)
  ImageView playview;
  @BindView(R.id.seekarc)
  SeekArc seekarc;
  @BindView(R.id.music_title)
  TextView musictitle;

  private Animation operatingAnim;

  // 动画标识
  private boolean isstart = false;

  /** 拖动控制Listener */
  private SeekArc.OnSeekArcChangeListener onSeekArcChangeListener = new SeekArc.OnSeekArcChangeListener() {

    @Override
    public void onStopTrackingTouch(SeekArc seekArc) {}

    @Override
    public void onStartTrackingTouch(SeekArc seekArc) {}

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {}
  };

  @OnClick({
    R.id.back_layout,
  })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_layout:
        AppManager.getInstance().killActivity(this);
        break;
      default:
        break;
    }
  }

  @OnClick({
    R.id.previousview,
    R.id.playview,
    R.id.nextview,
  })
  public void onClick1(View view) {
    // Each of the three buttons first calls AudioUtils stop, then hands its action to InLuxHelper.
    AudioUtils.getInstance().stop();
    // previousview,playview,nextview
    switch (view.getId()) {
      case R.id.previousview:
        playPrevious();
        break;
      case R.id.playview:
        playOrPause();
        break;
      case R.id.nextview:
        playNext();
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.musicplay);
    ButterKnife.bind(this);
    seekarc.setOnSeekArcChangeListener(onSeekArcChangeListener);

    /* 动画 */
    operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
    // A linear interpolator makes the loaded animation run at a constant rate instead of easing in
    // and out.
    LinearInterpolator lin = new LinearInterpolator();
    operatingAnim.setInterpolator(lin);

    // Registered before initViewStatus, so state changes that come after this first read still
    // reach the activity.
    InLuxHelper.getInstance().registeredPlayCallBack(this);

    // init play state
    initViewStatus();
  }

  private void initViewStatus() {
    MusicMedia media = InLuxHelper.getInstance().getCurrentMusic();
    // With no current track, every view keeps its layout default.
    if (media == null) {
      return;
    }
    /* 设置专辑图片 */
    musictitle.setText(media.getName());
    Bitmap bm = getArtAlbum(media.getAlbum_id());
    if (bm != null) {
      play_bg.setImageBitmap(bm);
    } else {
      play_bg.setImageResource(R.drawable.bg_music);
    }
    // A nil state leaves the play button at its layout default. Only play shows the stop icon and
    // starts the animation; any other non-nil state shows the begin icon.
    if (InLuxHelper.getInstance().getPlayState() == PlayState.nil) {
      return;
    }
    if (InLuxHelper.getInstance().getPlayState() == PlayState.play) {
      playview.setImageResource(R.drawable.music_stop_selector);
      startAnimation();
    } else {
      playview.setImageResource(R.drawable.music_begin_selector);
    }
  }

  private void startAnimation() {
    // The flag makes repeated calls do nothing, so a second play callback does not restart the
    // running animation. The flag is set even when the view or the animation is missing.
    if (isstart) {
      return;
    }
    isstart = true;
    if (operatingAnim != null && play_bg != null) {
      play_bg.startAnimation(operatingAnim);
    }
  }

  private void stopAnimation() {
    if (!isstart) {
      return;
    }
    isstart = false;
    if (operatingAnim != null && play_bg != null) {
      play_bg.clearAnimation();
    }
  }

  private void playOrPause() {
    InLuxHelper.getInstance().PlayOrPause();
  }

  private void playNext() {
    InLuxHelper.getInstance().PlayNext();
  }

  private void playPrevious() {
    InLuxHelper.getInstance().PlayPrevious();
  }

  @Override
  public void onMusicInfoChanage(MusicMedia media) {
    // A null title means the views are not bound, so the callback is dropped. Otherwise the same
    // title and art logic as initViewStatus runs.
    if (musictitle == null) {
      return;
    }
    /* 设置专辑图片 */
    musictitle.setText(media.getName());
    Bitmap bm = getArtAlbum(media.getAlbum_id());
    if (bm != null) {
      play_bg.setImageBitmap(bm);
    } else {
      play_bg.setImageResource(R.drawable.bg_music);
    }
  }

  public Bitmap getArtAlbum(long albumId) {
    try {
      Uri uri = Uri.parse("content://media/external/audio/albumart/" + albumId);
      ParcelFileDescriptor pfd = null;
      try {
        pfd = getContentResolver().openFileDescriptor(uri, "r");
      } catch (FileNotFoundException e) {
        return null;
      }
      if (pfd != null) {
        FileDescriptor fd = pfd.getFileDescriptor();
        // decodeFileDescriptor returns null for data it can't decode, which also leads callers to
        // the default image.
        Bitmap bmp = BitmapFactory.decodeFileDescriptor(fd);
        pfd.close();
        return bmp;
      }
    } catch (Exception e) {
      return null;
    }
    return null;
  }

  @Override
  public void onMusicPlayStateChanage(PlayState state) {
    // States other than play and pause, such as nil, leave the icon and the animation unchanged.
    if (state == PlayState.play) {
      playview.setImageResource(R.drawable.music_stop_selector);
      startAnimation();
    } else if (state == PlayState.pause) {
      playview.setImageResource(R.drawable.music_begin_selector);
      stopAnimation();
    }
  }

  @Override
  public void onMusicPresseChanage(int percent) {
    // Values above the arc's maximum are ignored. With a maximum of 100, a percent of 120 is
    // dropped and 100 is applied.
    if (seekarc != null && percent <= seekarc.getmMax()) {
      seekarc.setProgress(percent);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases the playback callback registered in onCreate.
    InLuxHelper.getInstance().unRegisteredPlayCallBack();
  }
}
