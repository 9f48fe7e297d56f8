/*
 * Plays one short sound at a time through a single-stream SoundPool, either a raw resource picked
 * by RingerTypeEnum or a file path, and only while the device ringer is in normal mode. Each play
 * call rebuilds the pool and starts an asynchronous load. The load listener then starts playback
 * with the loop flag and playback rate set by the last ringer type. A ringer-mode receiver is
 * registered with each rebuilt pool; when the mode changes it repeats the last request, so
 * switching to silent or vibrate tears the sound down and switching back reloads it. release
 * stops, unloads and unregisters everything.
 */
package com.bradavel.live.club.love.room.constants;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;

import com.bradavel.live.R;
import com.bradavel.live.club.love.cache.AppContext;

public class SoundPlayer {
    private static SoundPlayer sInstance = null;
    /**
     * Runs once the asynchronous load finishes. Status 0 means success, and soundId 0 means
     * nothing was loaded or it was already released, so playback is skipped.
     */
    private SoundPool.OnLoadCompleteListener loadListener = new SoundPool.OnLoadCompleteListener() {
        @Override
        public void onLoadComplete(SoundPool pool, int sampleId, int status) {
            if (SoundPlayer.this.soundId != 0 && status == 0) {
                SoundPlayer.this.audioManager.getRingerMode();
                // The branches differ only in rate: 1.1 speeds CASTLE_MUSIC up, 0.77 slows
                // FLY_MUSIC down, and every other type and file playback use 1.0. Both channels
                // play at full volume with priority 1.
                if (SoundPlayer.this.ringerType == SoundPlayer.RingerTypeEnum.CASTLE_MUSIC) {
                    SoundPlayer player = SoundPlayer.this;
                    int id = player.soundId;
                    byte loop;
                    // SoundPool treats loop -1 as repeat until stopped and 0 as play once; looping
                    // is only set true for RING.
                    if (SoundPlayer.this.looping) {
                        loop = -1;
                    } else {
                        loop = 0;
                    }

                    // The returned stream id is kept so that release can stop it.
                    player.streamId = pool.play(id, 1.0F, 1.0F, 1, loop, 1.1F);
                } else if (SoundPlayer.this.ringerType == SoundPlayer.RingerTypeEnum.FLY_MUSIC) {
                    SoundPlayer player = SoundPlayer.this;
                    int id = player.soundId;
                    byte loop;
                    if (SoundPlayer.this.looping) {
                        loop = -1;
                    } else {
                        loop = 0;
                    }

                    player.streamId = pool.play(id, 1.0F, 1.0F, 1, loop, 0.77F);
                } else {
                    SoundPlayer player = SoundPlayer.this;
                    int id = player.soundId;
                    byte loop;
                    if (SoundPlayer.this.looping) {
                        loop = -1;
                    } else {
                        loop = 0;
                    }

                    player.streamId = pool.play(id, 1.0F, 1.0F, 1, loop, 1.0F);
                }

            }
        }
    };
    private AudioManager audioManager;
    private Context context;
    private boolean looping;
    private SoundPlayer.RingerModeReceiver receiver;
    private boolean receiverRegistered = false;
    private SoundPlayer.RingerTypeEnum ringerType;
    private String filePath;
    /**
     * -1 means no pool has been created yet, so the receiver ignores broadcasts until the first
     * play call.
     */
    private int lastRingerMode = -1;
    private int soundId;
    private SoundPool soundPool;
    private int streamId;

    public SoundPlayer() {
        this.context = AppContext.getContext();
    }

    /**
     * Always begins with release, which nulls soundPool, so every call stops any current sound and
     * builds a fresh pool. It also refreshes lastRingerMode and re-registers the receiver.
     */
    private void initSoundPool() {
        this.release();
        if (this.soundPool == null) {
            // Allows at most one stream; stream type 3 is AudioManager.STREAM_MUSIC, and the last
            // argument is the sample-rate quality value.
            this.soundPool = new SoundPool(1, 3, 0);
            this.soundPool.setOnLoadCompleteListener(this.loadListener);
            this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
            this.lastRingerMode = this.audioManager.getRingerMode();
        }

        this.setReceiverEnabled(true);
    }

    private void loadResource(int resId) {
        this.initSoundPool();
        // Mode 2 is AudioManager.RINGER_MODE_NORMAL. In silent or vibrate no load is issued,
        // soundId stays 0 after the release, and nothing plays.
        if (this.audioManager.getRingerMode() == 2) {
            this.soundId = this.soundPool.load(this.context, resId, 1);
        }

    }

    /**
     * The receiver object is created once and reused. release only disables it when
     * receiverRegistered is set, because unregistering a receiver that is not registered throws.
     */
    private void setReceiverEnabled(boolean enabled) {
        if (this.receiver == null) {
            this.receiver = new SoundPlayer.RingerModeReceiver();
        }

        if (enabled) {
            this.receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.media.RINGER_MODE_CHANGED");
            this.context.registerReceiver(this.receiver, filter);
        } else {
            this.context.unregisterReceiver(this.receiver);
            this.receiverRegistered = false;
        }

    }

    /**
     * Lazily created singleton; the second null check inside the lock stops two threads that both
     * passed the first check from creating two instances.
     */
    public static SoundPlayer getInstance() {
        if (sInstance == null) {
            synchronized (SoundPlayer.class) {
                if (sInstance == null) {
                    sInstance = new SoundPlayer();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps ringerType and looping from the last playRingerType call, so a file plays with that
     * loop setting and rate. A non-null filePath makes the receiver replay this file.
     */
    public synchronized void playFile(String path) {
        this.filePath = path;
        this.initSoundPool();
        if (this.audioManager.getRingerMode() == 2) {
            this.soundId = this.soundPool.load(path, 1);
        }

    }

    /**
     * Clearing filePath makes the receiver replay this type rather than an older file. Example:
     * CASTLE_MUSIC sets looping false and loads castle_music, which the listener then plays once
     * at rate 1.1.
     */
    public synchronized void playRingerType(SoundPlayer.RingerTypeEnum type) {
        this.ringerType = type;
        this.filePath = null;
        int resId = 0;
        switch (type) {
            case RING:
                resId = R.raw.avchat_ring;
                this.looping = true;
                break;
            case VIDEO_PA_RING:
                this.looping = false;
                resId = R.raw.avchat_videopa_ring;
                break;
            case CASTLE_MUSIC:
                this.looping = false;
                resId = R.raw.castle_music;
                break;
            case FLY_MUSIC:
                this.looping = false;
                resId = R.raw.fly_music;
                break;
            case SHOUHU_MUSIC:
                this.looping = false;
                resId = R.raw.shouhu_music;
                break;
            default:
                break;
        }

        // resId stays 0 only when no case matched; the pool is then left as it was.
        if (resId != 0) {
            this.loadResource(resId);
        }

    }

    /**
     * Each step is guarded, so this can be called when nothing is loaded; a second call only nulls
     * the pool. The stream is stopped before its sample is unloaded, and the pool itself is
     * released, so the next play call must build a new one.
     */
    public void release() {
        if (this.soundPool != null) {
            if (this.streamId != 0) {
                this.soundPool.stop(this.streamId);
                this.streamId = 0;
            }

            if (this.soundId != 0) {
                this.soundPool.unload(this.soundId);
                this.soundId = 0;
            }

            this.soundPool.release();
        }

        this.soundPool = null;
        if (this.receiverRegistered) {
            this.setReceiverEnabled(false);
        }

    }

    public static enum RingerTypeEnum {
        RING,
        VIDEO_PA_RING,
        CASTLE_MUSIC,
        FLY_MUSIC,
        SHOUHU_MUSIC
    }

    /**
     * Inner class, so it reads and drives the outer player's fields directly.
     */
    private class RingerModeReceiver extends BroadcastReceiver {
        private RingerModeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reload the current sound when the ringer mode changes
            if (SoundPlayer.this.lastRingerMode != -1 && SoundPlayer.this.lastRingerMode != SoundPlayer.this.audioManager.getRingerMode() && intent.getAction().equals("android.media.RINGER_MODE_CHANGED")) {
                // Recorded before replaying. The replay also refreshes this value in
                // initSoundPool, and it unregisters and re-registers this same receiver.
                SoundPlayer.this.lastRingerMode = SoundPlayer.this.audioManager.getRingerMode();
                if (SoundPlayer.this.filePath != null) {
                    SoundPlayer.this.playFile(SoundPlayer.this.filePath);
                } else if (SoundPlayer.this.ringerType != null) {
                    SoundPlayer.this.playRingerType(SoundPlayer.this.ringerType);
                }
            }

        }
    }
}
