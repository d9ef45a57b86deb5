/*
 * Handles a tap on resend: logs the press, builds a ChallengeInput with resendChallenge set to
 * "Y", sends it paired with the screen's current challenge response, then shows the screen's
 * progress view.
 */
package com.solretix.a;

import android.view.View;

import ui.view.listener.KeyMaterial;

public final class ResendClickListener implements KeyMaterial {
    public ChallengeScreen owner;

    public ResendClickListener(ChallengeScreen screen) {
        owner = screen;
    }

    @Override
    public final void onClick(View view) {
        EventLogger.getInstance().log("Native Challenge Screen", "Resend challenge pressed", null);
        ChallengeInput input = new ChallengeInput();
        input.resendChallenge = SecureString.getInstance("Y");
        ChallengeScreen.sendRequest(owner, new ChallengeRequest(ChallengeScreen.getChallengeResponse(owner), input));
        ChallengeScreen.showProgress(owner, ChallengeScreen.getProgressView(owner));
    }
}
