// Stands in for com.tencent.liteav.demo.play.SuperPlayerModel (SuperPlayer demo module, not served):
// what to play.
package com.tencent.liteav.demo.play;

/**
 * A video to play: its title and address.
 */
public class SuperPlayerModel {
    public String title;
    public String url;
}
