/*
 * Static helpers shared across the app: crash reporting, toasts, dialog lifecycle checks,
 * connectivity and intent checks, opening store and video links, reading the package version, and
 * sending a share invitation. Each post method hands its toast to a handler on the main looper, so
 * it can be called from any thread. The matching show method then runs there and swallows any
 * failure. Several helpers return a fixed fallback value instead of throwing.
 */
package com.telrenor.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.telrenor.R;

import java.util.List;

public class AppUtils
{
    private static final String TAG = "AppUtils";

    /**
     * Bound to the main looper when the class loads, so posted toasts run on the UI thread
     * whichever thread calls the post methods.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void logException(Throwable t)
    {
        Crashlytics.logException(t);
    }
    public static void postLongToast(int stringResId, final Context context)
    {
        try
        {
            // Posting instead of showing directly lets worker threads call this. The context is
            // null-checked later, on the main thread.
            mainHandler.post(() -> showLongToast(context, stringResId));
        }
        catch(Throwable t)
        {

        }
    }

    private static void showLongToast(Context context, int stringResId)
    {
        if(context != null)
        {
            try
            {
                Toast.makeText(context, stringResId, Toast.LENGTH_LONG).show();
            }
            catch(Throwable t)
            {

            }
        }
    }

    public static void postShortToast(int stringResId, final Context context)
    {
        try
        {
            mainHandler.post(() -> showShortToast(context, stringResId));
        }
        catch(Throwable t)
        {

        }
    }

    private static void showShortToast(Context context, int stringResId)
    {
        if(context != null)
        {
            try
            {
                Toast.makeText(context, stringResId, Toast.LENGTH_SHORT).show(); // short
            }
            catch(Throwable t)
            {

            }
        }
    }

    public static void postShortMessage(String message, final Context context)
    {
        try
        {
            mainHandler.post(() -> showShortMessage(context, message));
        }
        catch(Throwable t)
        {

        }
    }

    private static void showShortMessage(Context context, String message)
    {
        if(context != null)
        {
            try
            {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show(); // short
            }
            catch(Throwable t)
            {

            }
        }
    }

    /**
     * False for a null context or for an activity that is finishing or (API 17+) destroyed.
     * Otherwise true when no dialog is given, or when the dialog is added and not being removed.
     */
    public static boolean isSafeToShowDialog(Context context, androidx.fragment.app.Fragment dialog)
    {
        if(context instanceof Activity)
        {
            Activity activity = (Activity)context;
            if(activity.isFinishing())
            {
                return false;
            }

            // isDestroyed exists only from API 17, so older devices rely on the finishing check
            // alone.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                if(activity.isDestroyed())
                {
                    return false;
                }
            }
        }

        // A non-activity context skips the lifecycle checks above and is judged only by being
        // non-null and by the dialog's state.
        if(context != null && (dialog == null || (dialog.isAdded() && !dialog.isRemoving())))
        {
            return true;
        }

        return false;
    }

    public static boolean isNetworkAvailable(Activity activity)
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network gives false. So does any failure, for example a null activity,
            // because the catch returns false.
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        catch(Throwable t)
        {
            return false;
        }
    }

    public static boolean isIntentResolvable(Activity activity, Intent intent)
    {
        try
        {
            // MATCH_DEFAULT_ONLY limits the query to activities that accept CATEGORY_DEFAULT. One
            // match is enough to return true.
            List list = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (list.size() > 0)
            {
                return true;
            }
        }
        catch(Throwable t)
        {
            return false;
        }

        return false;
    }

    // fail safe
    public static void openPlayStore(Context context, String appId)
    {
        Uri uri = Uri.parse("market://details?id=" + appId);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        try
        {
            context.startActivity(goToMarket);
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appId)),
                            context.getString(R.string.open)));
        }
    }

    // fail safe
    public static void openYoutube(Context context, String url)
    {
        Uri uri = Uri.parse("vnd.youtube:" + url);
        Intent goToYoutube = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            context.startActivity(goToYoutube);
        }
        catch (ActivityNotFoundException e)
        {
            context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + url)),
                    context.getString(R.string.open)));
        }
    }

    public static int getVersionCode(Context context)
    {
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        }
        catch(Throwable t)
        {
            // Any lookup failure returns the fixed value 10000 instead of throwing.
            return 10000;
        }
    }

    public static String getVersionName(Context context)
    {
        try
        {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        }
        catch(Throwable t)
        {
            // A failed lookup gives an empty string instead of an exception.
            return "";
        }
    }

    public static void shareInvitation(Activity context)
    {
        // The body is the deep link followed by the invitation message on the next line.
        String shareBody = context.getString(R.string.invitation_deep_link) + "\n" + context.getString(R.string.invitation_message);

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // NEW_TASK is set on the inner send intent, while the chooser itself is started from the
        // activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.invitation_title)));
    }
}
