/*
 * Stores the live TV player choice under the "live_player" key.
 */
package com.draberen.play.fragment;

class LivePlayerSelectListener extends PlayerSelectListener {

    LivePlayerSelectListener(PlayerFragment fragment) {
        super(fragment, "live_player");
    }
}
