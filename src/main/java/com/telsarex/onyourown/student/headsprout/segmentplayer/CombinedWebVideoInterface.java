/*
 * Receives video requests from page JavaScript and forwards them to a static callback. Each
 * request is packed into a HeadsproutVideoParamsBean together with the completion script last set
 * by the page. updateVideo sends no video name.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

import android.webkit.JavascriptInterface;

public class CombinedWebVideoInterface {

    /**
     * Static and shared across instances; it must be set before the page calls playVideo or
     * updateVideo.
     */
    public static CombinedWebVideoCallBack callBack;
    /**
     * Null until the page sets it, and then included in each later bean.
     */
    private String javascriptAction;

    public void setCallBack(CombinedWebVideoCallBack callback) {
        CombinedWebVideoInterface.callBack = callback;
    }

    @JavascriptInterface
    public void playVideo(String videoName, int currentVideoCount, int videoCount, int fromTime, int toTime, int customFromTime, int customToTime) {
        HeadsproutVideoParamsBean videoParamsBean = new HeadsproutVideoParamsBean(videoName, javascriptAction, currentVideoCount, videoCount, fromTime, toTime, customFromTime, customToTime);
        callBack.onPlayCombinedVideo(videoParamsBean);
    }

    @JavascriptInterface
    public void updateVideo(int currentVideoCount, int videoCount, int fromTime, int toTime, int customFromTime, int customToTime) {
        // The name is null, so an update carries only counts, times and the script.
        HeadsproutVideoParamsBean videoParamsBean = new HeadsproutVideoParamsBean(null, javascriptAction, currentVideoCount, videoCount, fromTime, toTime, customFromTime, customToTime);
        callBack.onUpdateCombinedVideo(videoParamsBean);
    }

    @JavascriptInterface
    public void setOnCompleteListener(String javascriptToRun) {
        // Affects only later play or update calls, not beans that were already sent.
        javascriptAction = javascriptToRun;
    }

    public interface CombinedWebVideoCallBack {
        void onPlayCombinedVideo(HeadsproutVideoParamsBean params);

        void onUpdateCombinedVideo(HeadsproutVideoParamsBean params);
    }
}
