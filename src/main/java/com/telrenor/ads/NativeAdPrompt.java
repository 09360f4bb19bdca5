/*
 * Wraps a pending action as a MenuOption for the native ad tryNetworks shows when no interstitial
 * did: the primary action resets the remote config timestamp, as a finished Unity ad does, then
 * runs the action if there is one. The subtitle is the localized continue string; title, label and
 * secondary action are null.
 */
package com.telrenor.ads;

import com.telrenor.component.RemoteConfigManager;
import com.telrenor.utils.Action;
import com.telrenor.utils.MenuOption;

class NativeAdPrompt implements MenuOption {
    private final Action action;
    private final BaseAdActivity activity;

    NativeAdPrompt(BaseAdActivity baseAdActivity, final Action nextAction) {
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
        return () -> {
            RemoteConfigManager.resetTimestamp();
            if (action != null) {
                action.executeAction();
            }
        };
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
