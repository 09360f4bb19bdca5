/*
 * Screen built from activity_more_apps whose public click handlers each open the store page of one
 * fixed package name through AppUtils.openPlayStore.
 */
package com.telrenor.gallery;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.telrenor.common.R;
import com.telrenor.utils.AppUtils;

public class MoreAppsActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_more_apps);
    }

    public void onClickVyomyProjector(View view) {
        AppUtils.openPlayStore(this, "com.example.hologramprojector");
    }

    public void onClickVyomyEditor(View view) {
        AppUtils.openPlayStore(this, "com.example.editor");
    }

    public void onClickVyomyMirror(View view) {
        AppUtils.openPlayStore(this, "com.example.instamirrorimage");
    }
}
