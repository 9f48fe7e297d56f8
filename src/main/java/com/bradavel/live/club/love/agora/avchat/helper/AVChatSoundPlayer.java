/*
 * Plays the call ringtone or the castle music clip as a lazily created singleton, using a
 * one-stream SoundPool on the ring stream. play picks a raw resource and a loop flag. It then
 * calls loadSound, which goes through prepareSoundPool to stop any current sound and register a
 * ringer-mode receiver, and then starts an asynchronous load. Playback only starts later, in the
 * load-complete listener. stop halts and unloads the sound and unregisters the receiver. A
 * ringer-mode change replays the last requested type, so the ring follows switches between silent
 * and normal.
 */
package com.bradavel.live.club.love.agora.avchat.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bradavel.live.R;
import com.bradavel.live.club.love.common.utils.LoveClubLogger;
import com.bradavel.live.club.love.cache.AppContext;

public class AVChatSoundPlayer {
  // notification player
  private Context context = AppContext.getContext();
  private AudioManager audioManager;
  private SoundPool soundPool;
  private RingerModeReceiver ringerReceiver;
  private boolean receiverRegistered = false;
  /**
   * Stays -1 until the pool is first created, and the receiver ignores broadcasts while it is -1.
   */
  private int lastRingerMode = -1;
  private int loadedSoundId;
  private int playingStreamId;
  private boolean looping;
  private RingerTypeEnum ringerType;
  private static AVChatSoundPlayer instance;
  private SoundPool.OnLoadCompleteListener loadListener = new SoundPool.OnLoadCompleteListener() {

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
      // Sound plays only if a load is still pending (stop resets loadedSoundId to 0), the load
      // reported status 0, and the phone is in normal ringer mode. The ring stream volume is used
      // for both channels, and loop -1 repeats until stop.
      if (loadedSoundId != 0 && status == 0 && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
        float volume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        int loop = looping ? -1 : 0;
        playingStreamId = soundPool.play(loadedSoundId, volume, volume, 1, loop, 1);
      }
    }
  };

  /**
   * Calling stop first releases the previous stream and unregisters the receiver before it is
   * registered again. The pool and AudioManager are created once and then reused.
   */
  private void prepareSoundPool() {
    stop();
    if (soundPool == null) {
      soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0); //创建SoundPool，第一个参数为MAX_STREAMS，定义最多同时播放多少个音效
      soundPool.setOnLoadCompleteListener(loadListener);
      audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//用于设置音频模式，音量等
      lastRingerMode = audioManager.getRingerMode(); // get system default ringer mode(声音模式)
    }
    setReceiverRegistered(true);

  }

  public static AVChatSoundPlayer getInstance() {
    if (instance == null) {
      synchronized (AVChatSoundPlayer.class) {
        if (instance == null) {
          instance = new AVChatSoundPlayer();
        }
      }
    }
    return instance;
  }

  // 加载soundId
  private void loadSound(int soundId) {
    prepareSoundPool();
    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
      // In silent or vibrate mode nothing is loaded, loadedSoundId stays 0 and nothing plays. A
      // later switch back to normal reaches play through the receiver and loads the sound then.
      loadedSoundId = soundPool.load(context, soundId, 1);
    }
  }

  /**
   * Unregistering a receiver that is not registered throws; that exception is logged and
   * swallowed, and the flag is cleared either way.
   */
  private void setReceiverRegistered(boolean registered) {
    if (ringerReceiver == null) {
      ringerReceiver = new RingerModeReceiver();
    }
    if (registered) {
      receiverRegistered = true;
      IntentFilter filter = new IntentFilter();
      filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
      context.registerReceiver(ringerReceiver, filter);
    } else {
      try {
        context.unregisterReceiver(ringerReceiver);
      } catch (Exception exception) {
        LoveClubLogger.getInstance().logException(exception);
      }
      receiverRegistered = false;
    }
  }

  /**
   * 播放音效
   */
  public synchronized void play(RingerTypeEnum type) {
    // Kept so the ringer-mode receiver can replay the same type.
    this.ringerType = type;
    int soundId = 0;
    switch (type) {
      case RING:
        soundId = R.raw.avchat_ring;
        looping = true;
        break;
      case CASTLE_MUSIC:
        looping = false;
        soundId = R.raw.castle_music;
        break;
    }
    if (soundId != 0) {
      loadSound(soundId);
    }
  }

  /**
   * 停止播放音效
   */
  public void stop() {
    if (soundPool != null) {
      if (playingStreamId != 0) {
        soundPool.stop(playingStreamId);
        playingStreamId = 0;
      }
      if (loadedSoundId != 0) {
        soundPool.unload(loadedSoundId);
        loadedSoundId = 0;
      }
    }
    if (receiverRegistered) {
      setReceiverRegistered(false);
    }
  }

  // ringer mode change receiver
  private class RingerModeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Ignores broadcasts when the mode did not actually change. Replaying stops the current
      // sound first, so switching to silent mutes the ring and switching back to normal restarts
      // it.
      if (lastRingerMode != -1 && lastRingerMode != audioManager.getRingerMode()) {
        if (intent.getAction().equals(AudioManager.RINGER_MODE_CHANGED_ACTION)) {
          lastRingerMode = audioManager.getRingerMode();
          play(ringerType);
        }
      }
    }
  }

  public enum RingerTypeEnum {
    RING,
    CASTLE_MUSIC
  }

}
