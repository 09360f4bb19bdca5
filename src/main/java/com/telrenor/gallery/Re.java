/*
 * Reminder receiver whose getTargetActivity points it at the M activity.
 */
package com.telrenor.gallery;

public class Re extends GalleryReminderReceiver {

    @Override
    protected Class getTargetActivity() {
        return M.class;
    }
}
