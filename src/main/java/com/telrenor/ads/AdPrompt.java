/*
 * Adapts a pending Action into a MenuOption for the native ad prompt: the primary action is the
 * given action unchanged, the subtitle is the localized continue string, and title, label and
 * secondary action are null.
 */
package com.telrenor.ads;

import com.telrenor.utils.Action;
import com.telrenor.utils.MenuOption;

class AdPrompt implements MenuOption {
    private final Action action;
    private final BaseAdActivity activity;

    AdPrompt(BaseAdActivity baseAdActivity, final Action nextAction) {
        this.activity = baseAdActivity;
        this.action = nextAction;
    }

    @Override
    public Action getSecondaryAction() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return activity.getString(R.string.continue_str);
    }

    @Override
    public Action getPrimaryAction() {
        // Unlike NativeAdPrompt, nothing is reset before the action runs.
        return action;
    }

    @Override
    public String getLabel() {
        return null;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }
}
