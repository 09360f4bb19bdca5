/*
 * Launcher whose getTargetActivity points it at the M activity.
 */
package com.telrenor.gallery;

public class S extends TargetActivityLauncher {

    @Override
    protected Class getTargetActivity() {
        return M.class;
    }
}
