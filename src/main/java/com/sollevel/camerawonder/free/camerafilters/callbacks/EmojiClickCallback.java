/*
 * Reports an emoji click by its position and its data string.
 */
package com.sollevel.camerawonder.free.camerafilters.callbacks;

public interface EmojiClickCallback {

    void emojiClickedListenner(int posicao, String dataEmoji);

}
