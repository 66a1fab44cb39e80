/*
 * Stores the catch-up player choice under the "ondemand_player" key.
 */
package com.draberen.play.fragment;

class OnDemandPlayerSelectListener extends PlayerSelectListener {

    OnDemandPlayerSelectListener(PlayerFragment fragment) {
        super(fragment, "ondemand_player");
    }
}
