package com.telrenor.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telrenor.utils.AppUtils;

class ActionReceiver extends BroadcastReceiver {
    final GalleryRenderer host;
    ActionReceiver(GalleryRenderer r) { this.host = r; }
    @Override
    public void onReceive(Context c, Intent i) {
            try {
                if (host.destroyed) return;
                if (host.darkTheme) {
                    String action = i.getAction();
                    // Calling equals on changePictureAction tolerates an intent with no action. Message 31
                    // is posted only for a matching action and only while darkTheme is set.
                    if (host.changePictureAction.equals(action)) {
                        host.uiHandler.sendEmptyMessage(31);
                    }
                }
            } catch (Throwable t) {
                AppUtils.logException(t);
            }
        }
}
