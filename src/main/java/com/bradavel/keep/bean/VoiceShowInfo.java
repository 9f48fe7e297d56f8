/*
 * Holds one audio clip's url, long duration and int playback state; a new instance has state 0,
 * which the state comment's scale counts as finished.
 */
package com.bradavel.keep.bean;

import java.io.Serializable;

public class VoiceShowInfo implements Serializable {
	private long duration;
	private String url;
	/*
	音频的播放状态 1为 正在播放  2未开始播放 3表示正在加载   其他表示播放结束
	 */
	private int state;

	public long getDuration() {
		return duration;
	}

	public int getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
