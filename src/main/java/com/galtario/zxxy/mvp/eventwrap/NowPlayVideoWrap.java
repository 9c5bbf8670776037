/*
 * Immutable description of one video to play: its link, name and int free flag, built only via
 * getInstance because the constructor is private.
 */
package com.galtario.zxxy.mvp.eventwrap;

public class NowPlayVideoWrap {

    public final String videoUrl; //视频链接
    public final String videoName; //视频名称
    public final int isFree; //视频是否免费

    public static NowPlayVideoWrap getInstance(String videoUrl, String videoName, int isFree){

        return new NowPlayVideoWrap(videoUrl,videoName,isFree);
    }

    private NowPlayVideoWrap(String videoUrl, String videoName, int isFree){

        this.videoUrl = videoUrl;
        this.videoName = videoName;
        this.isFree = isFree;
    }
}
