/*
 * Turns a submit tap on the challenge screen into a ChallengeRequest. onClick logs the press, maps
 * the screen's UI type code to one of four entry kinds, and fills a fresh ChallengeInput from the
 * matching view: typed text, the chosen single option, the multi-select value, or a continue flag.
 * A branch can disable the submit button to signal that nothing may be sent, and the later check
 * re-enables it and ends the handler before sending. Otherwise consent is recorded when the
 * response carries consent text, the request is sent with the screen's current challenge response,
 * and the progress view is shown.
 */
package com.solretix.a;

import android.view.View;

import app.core.util.math.IntMath;
import ui.view.listener.KeyMaterial;

import java.util.AbstractList;

public final class SubmitClickListener implements KeyMaterial {
    /**
     * Static, so these counters are shared by every listener instance and carry over between
     * clicks; each plain update adds a constant and reduces modulo 128.
     */
    public static int cursor = 1;
    public static int step;
    /**
     * Screen that supplies the UI type, input views, submit button, consent checkbox and challenge
     * response, and on which sendRequest and showProgress act.
     */
    public ChallengeScreen owner;

    public SubmitClickListener(ChallengeScreen screen) {
        owner = screen;
    }

    // The step/cursor counters are rolled on every path; an unexpected parity aborts the handler with an exception.
    @Override
    public final void onClick(View view) {
        EventLogger.getInstance().log("Native Challenge Screen", "Submit authentication pressed", null);
        ChallengeInput input = new ChallengeInput();
        // Must not be null, since hashCode is called on it directly.
        String uiType = ChallengeScreen.getUiType(owner);
        int kind;
        // Switching on hashCode first and then confirming with equals keeps hash collisions out:
        // "01" hashes to 48 * 31 + 49 = 1537, and any other string with that hash falls to kind
        // -1.
        switch (uiType.hashCode()) {
            case 1537:
                if (!uiType.equals("01")) {
                    kind = -1;
                    break;
                }
                cursor = (step + 117) % 128;
                cursor = (step + 125) % 128;
                kind = 0;
                break;
            case 1538:
                if (!uiType.equals("02")) {
                    kind = -1;
                    break;
                }
                cursor = (step + 5) % 128;
                cursor = (step + 33) % 128;
                kind = 1;
                break;
            case 1539:
                if (!uiType.equals("03")) {
                    kind = -1;
                    break;
                }
                step = (cursor + 23) % 128;
                cursor = (step + 75) % 128;
                kind = 2;
                break;
            case 1540:
                if (!uiType.equals("04")) {
                    kind = -1;
                    break;
                }
                step = (cursor + 9) % 128;
                kind = 3;
                break;
            // Unknown codes get kind -1, which matches no branch below, so the request goes out
            // with no challenge data and only consent if it applies.
            default:
                kind = -1;
                break;
        }
        // Leaving this block early with break entry lets a filled-in branch skip its empty-entry
        // fallback.
        entry:
        {
            if (kind == 0) {
                if (ChallengeScreen.getTextInput(owner).getText() != null) {
                    cursor = (step + 105) % 128;
                    if (cursor % 2 == 0) {
                        ChallengeScreen.getTextInput(owner).getText().length();
                        throw null;
                    }
                    // Only non-empty text is sent as challenge data; null or empty text drops to
                    // the fallback below.
                    if (ChallengeScreen.getTextInput(owner).getText().length() > 0) {
                        cursor = (step + 63) % 128;
                        input.challengeData = SecureString.getInstance(ChallengeScreen.getTextInput(owner).getText().toString());
                        step = (cursor + 5) % 128;
                        break entry;
                    }
                }
                // When empty entry is allowed an empty string is sent; otherwise challengeData
                // stays unset.
                if (ChallengeScreen.allowsEmptyEntry(owner)) {
                    step = (cursor + 35) % 128;
                    input.challengeData = SecureString.getInstance("");
                    cursor = (step + 9) % 128;
                }
            } else if (kind == 1) {
                selection:
                {
                    // A missing selection and an index of -1 both mean nothing was chosen, and
                    // both lead to the fallback after this block.
                    if (ChallengeScreen.getSelectedOption(owner) != null) {
                        cursor = (step + 89) % 128;
                        if (cursor % 2 == 0) {
                            int index = ChallengeScreen.getSelectedOption(owner).index;
                            int fault = 46 / 0;
                            if (index == -1) {
                                break selection;
                            }
                        } else if (ChallengeScreen.getSelectedOption(owner).index == -1) {
                            break selection;
                        }
                        cursor = (step + 15) % 128;
                        ChallengeScreen.updateSelection(owner, ChallengeScreen.getSelectionView(owner), true);
                        ChallengeScreen.flowCursor = (ChallengeScreen.flowStep + 97) % 128;
                        AbstractList options = owner.options;
                        if (ChallengeScreen.flowCursor % 2 != 0) {
                            throw null;
                        }
                        ChallengeScreen.flowStep = (ChallengeScreen.flowCursor + 91) % 128;
                        if (ChallengeScreen.flowStep % 2 == 0) {
                            throw null;
                        }
                        // The selected index picks the ChallengeOption from owner.options, and its
                        // name is stored on the screen as selectedName.
                        String name = ((ChallengeOption) options.get(ChallengeScreen.getSelectedOption(owner).index)).name;
                        ChallengeScreen.flowCursor = (ChallengeScreen.flowStep + 95) % 128;
                        owner.selectedName = name;
                        ChallengeScreen.flowStep = (ChallengeScreen.flowCursor + 9) % 128;
                        // Challenge data is set only when the screen reports a non-empty
                        // single-select value; break entry then skips the fallback even if that
                        // value was empty.
                        if (!ChallengeScreen.getSingleSelectValue(owner).isEmpty()) {
                            cursor = (step + 57) % 128;
                            input.challengeData = SecureString.getInstance(ChallengeScreen.getSingleSelectValue(owner));
                            cursor = (step + 99) % 128;
                        }
                        break entry;
                    }
                }
                if (ChallengeScreen.allowsEmptyEntry(owner)) {
                    cursor = (step + 97) % 128;
                    if (cursor % 2 == 0) {
                        input.challengeData = SecureString.getInstance("");
                        int fault = 36 / 0;
                    } else {
                        input.challengeData = SecureString.getInstance("");
                    }
                    step = (cursor + 113) % 128;
                } else {
                    // Disabling submit is how the handler later knows to stop: the check after the
                    // entry block re-enables the button and ends without sending.
                    ChallengeScreen.getSubmitButton(owner).setEnabled(false);
                    step = (cursor + 11) % 128;
                }
            } else if (kind == 2) {
                // Same rule as text entry: a non-empty multi-select value is sent, else an empty
                // string only if empty entry is allowed.
                if (!ChallengeScreen.getMultiSelectValue(owner).isEmpty()) {
                    cursor = IntMath.combine(step, 92, 0, 1) % 128;
                    if (cursor % 2 == 0) {
                        input.challengeData = SecureString.getInstance(ChallengeScreen.getMultiSelectValue(owner));
                        throw null;
                    }
                    input.challengeData = SecureString.getInstance(ChallengeScreen.getMultiSelectValue(owner));
                    cursor = (step + 63) % 128;
                } else if (ChallengeScreen.allowsEmptyEntry(owner)) {
                    step = (cursor + 29) % 128;
                    if (step % 2 != 0) {
                        input.challengeData = SecureString.getInstance("");
                        throw null;
                    }
                    input.challengeData = SecureString.getInstance("");
                    step = (cursor + 101) % 128;
                }
            } else if (kind == 3) {
                // Type "04" carries no data; it only flags that continue was chosen.
                input.continueSelected = true;
                cursor = (step + 57) % 128;
            }
        }
        // A disabled button, whether disabled above or before the tap, means no request: the
        // button is re-enabled and the handler ends without sending.
        if (!ChallengeScreen.getSubmitButton(owner).isEnabled()) {
            ChallengeScreen.getSubmitButton(owner).setEnabled(true);
            step = (cursor + 19) % 128;
            if (step % 2 == 0) {
                return;
            }
            throw null;
        }
        step = (cursor + 67) % 128;
        if (step % 2 != 0) {
            String consentText = ChallengeScreen.getChallengeResponse(owner).consentText;
            throw null;
        }
        consent:
        {
            // Consent is only recorded when the response has non-empty consent text; otherwise
            // input.consent is left unset.
            if (ChallengeScreen.getChallengeResponse(owner).consentText != null) {
                cursor = (step + 105) % 128;
                if (!ChallengeScreen.getChallengeResponse(owner).consentText.isEmpty()) {
                    step = IntMath.combine(cursor & 2, cursor | 2, 0, 1) % 128;
                    // YES needs a checkbox whose state is non-zero; a missing checkbox or state 0
                    // yields NO.
                    if (ChallengeScreen.getConsentCheckbox(owner) != null) {
                        cursor = (step + 111) % 128;
                        if (ChallengeScreen.getConsentCheckbox(owner).state != 0) {
                            step = (cursor + 95) % 128;
                            if (step % 2 != 0) {
                                input.consent = ConsentValue.YES;
                                int fault = 6 / 0;
                            }
                            input.consent = ConsentValue.YES;
                            break consent;
                        }
                    }
                    input.consent = ConsentValue.NO;
                    step = (cursor + 39) % 128;
                }
            }
        }
        // The request pairs the current challenge response with the built input, as the resend
        // listener does with its own input.
        ChallengeScreen.sendRequest(owner, new ChallengeRequest(ChallengeScreen.getChallengeResponse(owner), input));
        ChallengeScreen.showProgress(owner, ChallengeScreen.getProgressView(owner));
        cursor = (step + 37) % 128;
    }
}
