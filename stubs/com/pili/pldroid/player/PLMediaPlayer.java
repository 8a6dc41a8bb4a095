// A plain stand-in for Qiniu Pili's player (com.pili.pldroid.player.PLMediaPlayer): no stream plays here, so the
// position stays at 0.
package com.pili.pldroid.player;

public class PLMediaPlayer {
    public long getCurrentPosition() {
        return 0;
    }
}
