/*
 * Groups the MIDI and video addresses of one piece with its cover, title and text.
 */
package com.melveren.cloudpiano.bean;

public class VedioURL {


    /**
     * midiUrl
     * video
     */

    public String midiUrl;
    public String video;
    public String videoCover;
    public String title;
    public String content;
}
