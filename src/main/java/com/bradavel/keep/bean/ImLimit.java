/*
 * Groups five ImConditions, one per field named txt, img, voice, audio and video, each with its
 * own getter and setter. The fields are package-private, so code in this package can read or
 * assign them directly without going through the accessors. Any field never set returns null from
 * its getter.
 */
package com.bradavel.keep.bean;

public class ImLimit {
    ImConditions txt;//文字
    ImConditions img;//图片
    ImConditions voice;//语音
    ImConditions audio;//音频
    ImConditions video;//视频

    public ImConditions getAudio() {
        return audio;
    }

    public ImConditions getImg() {
        return img;
    }

    public ImConditions getTxt() {
        return txt;
    }

    public ImConditions getVideo() {
        return video;
    }

    public ImConditions getVoice() {
        return voice;
    }

    public void setAudio(ImConditions audio) {
        this.audio = audio;
    }

    public void setImg(ImConditions img) {
        this.img = img;
    }

    public void setTxt(ImConditions txt) {
        this.txt = txt;
    }

    public void setVideo(ImConditions video) {
        this.video = video;
    }

    public void setVoice(ImConditions voice) {
        this.voice = voice;
    }
}
