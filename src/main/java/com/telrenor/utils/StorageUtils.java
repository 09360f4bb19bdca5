/*
 * Static helpers for files on shared and removable storage: FileProvider URIs, EXIF rotation,
 * content-URI-to-path lookup, and deleting or probing files on volumes that need Storage Access
 * Framework tree grants. Granted trees are stored in PreferenceStore as a map from a filesystem
 * root path to a tree URI string. getExternalSdCardMap turns that map into root-to-DocumentFile
 * entries, which getDocumentUri and getDocumentFile match against a file by path prefix.
 * checkSdCardPermission probes folders and, on failure, shows a dialog that opens the folder
 * picker. onSdCardPermissionResult stores the chosen tree and reruns the check.
 */
package com.telrenor.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.telrenor.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StorageUtils
{
    public static Uri getFileUri(Context context, String filePath)
    {
        // The authority is the package name plus .provider, so the manifest needs a FileProvider
        // with that authority whose paths cover filePath.
        return FileProvider.getUriForFile(context, context.getPackageName()+".provider", new java.io.File(filePath));

    }

    public static int getExifRotation(String path)
    {
        ExifInterface exif;

        try
        {
            exif = new ExifInterface(path);
        }
        catch(IOException e)
        {
            // A file whose EXIF cannot be read counts as unrotated.
            return 0;
        }

        // Any orientation other than the three plain rotations, including the mirrored ones, maps
        // to 0.
        int orientationConstant = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        if(orientationConstant == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90;
        }
        else if(orientationConstant == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180;
        }
        else if(orientationConstant == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }

        return 0;
    }

    public static void setExifRotation(String path, int rotation) throws IOException
    {
        ExifInterface exif = new ExifInterface(path);

        // Any rotation other than 90, 180 or 270 writes ORIENTATION_NORMAL. For example, 45 clears
        // the stored rotation.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(rotation == 90 ? ExifInterface.ORIENTATION_ROTATE_90 : rotation == 180 ? ExifInterface.ORIENTATION_ROTATE_180 : rotation == 270 ? ExifInterface.ORIENTATION_ROTATE_270 : ExifInterface.ORIENTATION_NORMAL));

        // Rewrites the file in place. An IOException from opening or saving reaches the caller.
        exif.saveAttributes();
    }

    public static String getPathFromUri(Uri uri, Context context)
    {
        String path = null;
        // A content URI is looked up in the column named by R.string.data_column. Any other
        // scheme, such as file, gives uri.getPath(), and a null URI gives null.
        if (uri != null && "content".equals(uri.getScheme()))
        {
            try
            {
                String[] projection = {context.getString(R.string.data_column)};
                try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null))
                {
                    // On an empty cursor, moveToFirst is false and getString throws; the cursor
                    // is closed, and the exception is caught and returns null.
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex(projection[0]));
                }
            }
            catch(CursorIndexOutOfBoundsException exception)
            {
                // A null cursor ends in the NullPointerException branch, and a missing column
                // makes getColumnIndex return -1 so the read fails into the general branch. Each
                // failure returns null.
                return null;
            }
            catch(NullPointerException nex)
            {
                return null;
            }
            catch(Exception ex)
            {
                return null;
            }
        }
        else if(uri != null)
        {
            path = uri.getPath();
        }

        return path;
    }

    /**
     * Turns the stored map of root path to tree URI string into a map of root path to
     * DocumentFile values, keeping insertion order. Empty when nothing is stored.
     */
    public static LinkedHashMap getExternalSdCardMap(Context context)
    {
        LinkedHashMap storedMap = (LinkedHashMap)PreferenceStore.getObject(context, R.string.external_sd_card_uri, null);
        LinkedHashMap map = new LinkedHashMap();
        if(storedMap != null)
        {
            Set set = storedMap.entrySet();
            Iterator iterator = set.iterator();
            while (iterator.hasNext())
            {
                Map.Entry mentry = (Map.Entry) iterator.next();
                map.put(mentry.getKey(), DocumentFile.fromTreeUri(context, Uri.parse((String) mentry.getValue())));
            }
        }

        return map;
    }

    public static void deleteFiles(Context context, List<String> filesToDelete, ProgressListener progressListener, List<String> deletedFiles)
    {
        // A listener is required because both passes poll it for cancellation and report counts to
        // it.
        if(progressListener == null)
        {
            throw new IllegalArgumentException();
        }

        List<File> extFiles = new ArrayList<>();
        // The first pass uses java.io. Paths it cannot delete come back in extFiles, and the count
        // carries into the document pass. For example, with 5 paths of which 3 delete directly,
        // onProgress reports 1 to 3, then 4 and 5 if both document deletes succeed.
        int deleted = StorageUtils.deleteFilesFromList(context, 0, filesToDelete, deletedFiles, extFiles, progressListener);

        // The document pass runs only on Lollipop or later and is skipped after cancellation.
        // Otherwise, files that java.io could not delete are left in place.
        if (!extFiles.isEmpty() && SdkVersion.isAtLeastLollipop() && !progressListener.isCancelled())
        {
            Map<File, Uri> map = new LinkedHashMap<>();
            LinkedHashMap externalSdCardMap = getExternalSdCardMap(context);

            for(File file : extFiles)
            {
                // URIs are built from the stored trees without creating anything. A file under no
                // stored root maps to null, and its delete is then not counted.
                map.put(file, StorageUtils.getDocumentUri(context, externalSdCardMap, file, true, false));
            }

            StorageUtils.deleteDocuments(context, deleted, map, deletedFiles, progressListener);
        }
    }

    private static int deleteFilesFromList(Context context, int deleted, List<String> paths, List<String> deletedFiles, List<File> extFiles, ProgressListener progressListener)
    {
        for(String path : paths)
        {
            if(progressListener.isCancelled())
            {
                return deleted;
            }

            // A throwable for one path is swallowed, so the loop continues with the next path.
            try
            {
                File file = new File(path);
                // A path that does not exist counts as deleted, so it still reports progress and
                // is added to deletedFiles.
                if (!file.exists() || file.delete())
                {
                    ++deleted;
                    progressListener.onProgress(deleted);
                    deletedFiles.add(path);
                    StorageUtils.scanFile(context, path);
                }
                else
                {
                    // Existing files that java.io could not delete are queued for the document
                    // pass.
                    extFiles.add(file);
                }
            }
            catch(Throwable t)
            {

            }
        }

        return deleted;
    }

    private static void scanFile(Context context, String path)
    {
        // No MIME type and no completion callback are given, so the scan is not awaited.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }

    /**
     * Second pass: deletes through DocumentsContract in map order, continues the count from the
     * first pass and returns the final count. A false result or a throwable for one entry only
     * leaves that entry uncounted.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static int deleteDocuments(Context context, int deleted, Map<File, Uri> extFiles, List<String> deletedFiles, ProgressListener progressListener)
    {
        Set<Map.Entry<File, Uri>> set = extFiles.entrySet();
        Iterator<Map.Entry<File, Uri>> iterator = set.iterator();
        Map.Entry<File, Uri> mentry;
        while (iterator.hasNext())
        {
            mentry = iterator.next();

            if(progressListener.isCancelled())
            {
                return deleted;
            }

            try
            {
                if (DocumentsContract.deleteDocument(context.getContentResolver(), mentry.getValue()))
                {
                    ++deleted;
                    progressListener.onProgress(deleted);
                    // deletedFiles gets the canonical path, which can differ from the caller's
                    // string if the path held links or relative parts.
                    String canonicalPath = mentry.getKey().getCanonicalPath();
                    deletedFiles.add(canonicalPath);
                    StorageUtils.scanFile(context, canonicalPath);
                }
            }
            catch(Throwable t)
            {

            }
        }

        return deleted;
    }

    public static boolean checkSdCardPermission(final Activity activity, String[] restrictedFolders)
    {
        // Below Lollipop nothing is probed and the method returns true.
        if (SdkVersion.isAtLeastLollipop())
        {
            String dirValue = null;
            boolean granted = true;
            LinkedHashMap externalSdCardMap = StorageUtils.getExternalSdCardMap(activity);
            if (restrictedFolders != null && restrictedFolders.length != 0)
            {
                for(String sdFilePath : restrictedFolders)
                {
                    // Stops at the first folder that fails the probe and keeps it for the dialog
                    // message. A null or empty array leaves granted true.
                    granted = granted && StorageUtils.canWriteToDir(activity, externalSdCardMap, new File(sdFilePath));
                    if(!granted)
                    {
                        dirValue = sdFilePath;
                        break;
                    }
                }
            }

            if (!granted)
            {
                try
                {
                    Intent request = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                    request.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    request.putExtra("android.content.extra.SHOW_ADVANCED", true);
                    // without a folder picker the check is treated as passed
                    if(!AppUtils.isIntentResolvable(activity, request))
                    {
                        granted = true;
                    }
                }
                catch(Throwable t)
                {
                    granted = true;
                }

                // The dialog is shown and false is returned immediately. The picker's answer
                // arrives later through onSdCardPermissionResult.
                if(!granted)
                {
                    ImageView view = new ImageView(activity);
                    view.setImageResource(R.drawable.external_sd_permission);

                    new AlertDialog.Builder(activity)
                            .setTitle(R.string.external_sd_card_permission_dialog_title)
                            .setMessage(String.format(activity.getString(R.string.external_sd_card_permission_dialog_msg), dirValue))
                            .setView(view)
                            .setPositiveButton(R.string.dialog_ok, (dialog, which)-> requestSdCardAccess(activity, dialog, which))
                            .setNegativeButton(R.string.cancel, null)
                            .show();
                }
            }

            return granted;
        }

        return true;
    }

    private static void requestSdCardAccess(Activity activity, DialogInterface dialog, int which)
    {
        try
        {
            Intent request = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            request.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            request.putExtra("android.content.extra.SHOW_ADVANCED", true);
            // Request code 222 must match the check in onSdCardPermissionResult, which the host
            // activity has to call with the results it receives.
            activity.startActivityForResult(request, 222);
        }
        catch(Throwable t)
        {

        }
    }

    @SuppressLint("NewApi")
    public static void onSdCardPermissionResult(Activity activity, String[] restrictedFolders, int requestCode, int resultCode, Intent data)
    {
        // Any other request code, or a cancelled picker, is ignored.
        boolean ok = requestCode == 222 && resultCode == Activity.RESULT_OK;

        if (ok)
        {
            Uri treeUri = data.getData();

            // Persisting the grant keeps the tree usable after the app restarts.
            activity.getContentResolver().takePersistableUriPermission(treeUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            if (treeUri != null)
            {
                // Prefers the real mount path of the chosen tree. If the volume cannot be
                // resolved, it falls back to a restricted folder whose path ends with the tree's
                // volume id.
                String path = getVolumePath(activity, treeUri);

                if (path == null)
                {
                    path = StorageUtils.findMatchingRoot(activity, restrictedFolders, treeUri);
                }

                if (path != null)
                {
                    LinkedHashMap storedMap = new LinkedHashMap();
                    // Existing entries are kept. A new grant for the same root path replaces its
                    // URI.
                    storedMap = (LinkedHashMap)PreferenceStore.getObject(activity, R.string.external_sd_card_uri, storedMap);
                    storedMap.put(path, treeUri.toString());
                    PreferenceStore.putObject(activity, R.string.external_sd_card_uri, storedMap);

                    // rerun the original sd write check to verify access to original dir
                    StorageUtils.checkSdCardPermission(activity, restrictedFolders);
                }
            }
        }
    }

    /**
     * Returns the first restricted folder ending with the tree's volume id. For tree id
     * 1234-ABCD:DCIM the volume id is 1234-ABCD, which matches /storage/1234-ABCD.
     */
    private static String findMatchingRoot(Activity activity, String[] restrictedFolders, Uri treeUri)
    {
        String volumeId;
        for(int i = 0; i < restrictedFolders.length; ++i)
        {
            volumeId = StorageUtils.getVolumeId(activity, treeUri);
            if(volumeId != null && restrictedFolders[i] != null && restrictedFolders[i].endsWith(volumeId))
            {
                return restrictedFolders[i];
            }
        }

        return null;
    }

    /**
     * Derives each secondary volume's root from the app's per-volume files directories. The
     * primary directory is skipped, and for the rest the part before /Android/data is kept and
     * canonicalized when possible. For example, /storage/1234-ABCD/Android/data/pkg/files/external
     * gives /storage/1234-ABCD.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] getExternalStorageRoots(Context context)
    {
        List<String> roots = new ArrayList();

        try
        {
            String canonicalPath;
            for(File file : context.getExternalFilesDirs("external"))
            {
                // Entries for unavailable volumes come back null and are skipped.
                if(file != null && !file.equals(context.getExternalFilesDir("external")))
                {
                    int index = file.getAbsolutePath().lastIndexOf("/Android/data");
                    if(index >= 0)
                    {
                        canonicalPath = file.getAbsolutePath().substring(0, index);
                        try
                        {
                            canonicalPath = new File(canonicalPath).getCanonicalPath();
                        }
                        catch(IOException ignored)
                        {
                        }

                        roots.add(canonicalPath);
                    }
                }
            }
        }
        catch(Throwable t)
        {

        }

        return roots.toArray(new String[roots.size()]);
    }

    public static boolean isWritable(File file)
    {
        // Existence is recorded first, so a file created only by this probe is deleted again and
        // an existing file is left alone.
        boolean exists = file.exists();

        try
        {
            // Append mode creates the file when it is absent and does not truncate existing
            // content.
            FileOutputStream output = new FileOutputStream(file, true);
            try
            {
                output.close();
            }
            catch(java.io.IOException ignored)
            {

            }
        }
        catch(FileNotFoundException e)
        {
            return false;
        }

        // canWrite is read after the open, while a newly created probe file still exists.
        boolean canWrite = file.canWrite();
        if(!exists)
            file.delete();

        return canWrite;
    }

    /**
     * Probes with the first unused name among VyomyDummyFile1, VyomyDummyFile2 and so on. It tries
     * a direct write first, then a document from the stored trees. That fallback passes only if
     * canWrite() holds on the document and the probe then exists on disk.
     */
    @SuppressLint("NewApi")
    public static boolean canWriteToDir(Context context, LinkedHashMap externalMap, File dir)
    {
        // A null, missing or non-directory target gives false.
        if (dir != null && dir.exists() && dir.isDirectory())
        {
            int index = 0;

            File file;
            do
            {
                ++index;
                String name = "VyomyDummyFile" + index;
                file = new File(dir, name);
            }
            while(file.exists());

            if (isWritable(file))
            {
                return true;
            }

            DocumentFile documentFile;
            try
            {
                // With the create flag false, only a missing intermediate folder aborts. The probe
                // file itself is created as a document when absent, which is what the
                // file.exists() check below relies on.
                documentFile = getDocumentFile(context, externalMap, file, false, false);
            }
            catch(Exception e)
            {
                return false;
            }

            if (documentFile == null)
            {
                return false;
            }

            boolean ok = documentFile.canWrite() && file.exists();
            // The probe document is deleted whether or not the check passed.
            documentFile.delete();

            return ok;
        }

        return false;
    }

    /**
     * Builds a document URI in the stored tree whose root is a string prefix of the file's
     * canonical path, without querying the provider. If several roots match, the last one in map
     * order wins. A file equal to its root gives the tree's own URI. No match, or an empty map,
     * gives null.
     */
    @SuppressLint("NewApi")
    public static Uri getDocumentUri(Context context, LinkedHashMap map, File file, boolean isDirectory, boolean shouldCreateFileOrDirectory)
    {
        if(map.isEmpty())
        {
            return null;
        }
        else
        {
            String fullPath;
            try
            {
                fullPath = file.getCanonicalPath();
            }
            catch(IOException e)
            {
                return null;
            }

            DocumentFile documentFile = null;
            String matchingRoot = null;
            Iterator iterator = map.keySet().iterator();

            while(true)
            {
                while(iterator.hasNext())
                {
                    String next = (String)iterator.next();
                    // Later matches overwrite earlier ones, so map order decides between
                    // overlapping roots.
                    if(next != null && fullPath.startsWith(next))
                    {
                        documentFile = (DocumentFile)map.get(next);
                        matchingRoot = next;
                    }
                }

                if(matchingRoot == null)
                {
                    return null;
                }

                Uri baseUri = documentFile.getUri();
                if(fullPath.length() == matchingRoot.length())
                {
                    return baseUri;
                }

                String treeDocumentId = DocumentsContract.getTreeDocumentId(baseUri);
                // The relative part is appended to the tree id, after a separator unless the tree is
                // a volume root. For example, root /storage/X, file /storage/X/DCIM/a.jpg and tree id
                // X: give X:DCIM/a.jpg; root /storage/X/DCIM and tree id X:DCIM give the same.
                String path = fullPath.substring(matchingRoot.length());
                if(path.startsWith("/") && path.length() > 1)
                {
                    path = path.substring(1);
                }
                treeDocumentId += (treeDocumentId.endsWith(":") ? "" : "/") + path;

                return DocumentsContract.buildDocumentUriUsingTree(baseUri, treeDocumentId);
            }
        }
    }

    /**
     * Walks the matching stored tree one path segment at a time using findFile. A missing
     * intermediate folder returns null unless shouldCreateFileOrDirectory is set, in which case it
     * is created. A missing last segment is always created: as a folder when isDirectory is set,
     * otherwise as a file with MIME type image.
     */
    @SuppressLint("NewApi")
    public static DocumentFile getDocumentFile(Context context, LinkedHashMap map, File file, boolean isDirectory, boolean shouldCreateFileOrDirectory)
    {
        if(map.isEmpty())
        {
            return null;
        }

        String fullPath;
        try
        {
            fullPath = file.getCanonicalPath();
        }
        catch(IOException e)
        {
            return null;
        }

        DocumentFile documentFile = null;
        String matchingRoot = null;
        Iterator iterator = map.keySet().iterator();

        while (true)
        {
            while(iterator.hasNext())
            {
                String next = (String)iterator.next();
                if(next != null && fullPath.startsWith(next))
                {
                    documentFile = (DocumentFile)map.get(next);
                    matchingRoot = next;
                }
            }

            if(matchingRoot == null)
            {
                return null;
            }

            DocumentFile baseFile = documentFile;
            if(fullPath.length() == matchingRoot.length())
            {
                return baseFile;
            }

            // The +1 skips the slash after the root, so roots are expected without a trailing
            // slash. With root /storage/X and file /storage/X/DCIM/a.jpg, parts is [DCIM, a.jpg].
            String[] parts = fullPath.substring(matchingRoot.length() + 1).split("\\/");

            for(int i = 0; i < parts.length; ++i)
            {
                DocumentFile nextFile = baseFile.findFile(parts[i]);
                if(nextFile == null)
                {
                    if(i < parts.length - 1)
                    {
                        if(!shouldCreateFileOrDirectory)
                        {
                            return null;
                        }

                        nextFile = baseFile.createDirectory(parts[i]);
                    }
                    else if(isDirectory)
                    {
                        nextFile = baseFile.createDirectory(parts[i]);
                    }
                    else
                    {
                        nextFile = baseFile.createFile("image", parts[i]);
                    }
                }

                baseFile = nextFile;
            }

            return baseFile;
        }
    }

    /**
     * Maps a tree URI to a filesystem path by joining the volume's mount path and the tree's
     * relative path, with trailing separators trimmed. Tree id 1234-ABCD:DCIM on a volume mounted
     * at /storage/1234-ABCD gives /storage/1234-ABCD/DCIM. Tree id 1234-ABCD: gives the mount path
     * alone, because the lone separator trims to empty.
     */
    private static String getVolumePath(Context context, Uri treeUri)
    {
        if (treeUri == null)
        {
            return null;
        }
        else
        {
            String volumePath = getVolumePathById(context, getVolumeId(context, treeUri));
            if (volumePath == null)
            {
                return null;
            }
            else if (volumePath.endsWith(File.separator))
            {
                volumePath = volumePath.substring(0, volumePath.length() - 1);
            }

            String documentPath = getTreePath(treeUri);
            if (documentPath.endsWith(File.separator))
            {
                documentPath = documentPath.substring(0, documentPath.length() - 1);
            }

            if (documentPath.length() > 0)
            {
                if (documentPath.startsWith(File.separator))
                {
                    return volumePath + documentPath;
                }
                else
                {
                    return volumePath + File.separator + documentPath;
                }
            }
            else
            {
                return volumePath;
            }
        }
    }

    /**
     * Uses reflection on StorageManager.getVolumeList and on StorageVolume's getUuid, getPath and
     * isPrimary. The id primary matches the primary volume, and any other id is compared with each
     * volume's UUID. Any reflection or invocation failure gives null.
     */
    private static String getVolumePathById(Context context, String volumeId)
    {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return null;

        try
        {
            StorageManager mStorageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);
            Class storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList", new Class[0]);
            Method getUuid = storageVolumeClazz.getMethod("getUuid", new Class[0]);
            Method getPath = storageVolumeClazz.getMethod("getPath", new Class[0]);
            Method isPrimary = storageVolumeClazz.getMethod("isPrimary", new Class[0]);
            Object result = getVolumeList.invoke(mStorageManager, new Object[0]);
            int length = Array.getLength(result);

            for(int i = 0; i < length; ++i)
            {
                Object storageVolumeElement = Array.get(result, i);
                String uuid = (String)getUuid.invoke(storageVolumeElement);
                boolean primary = ((Boolean)isPrimary.invoke(storageVolumeElement)).booleanValue();
                if(primary && "primary".equals(volumeId))
                {
                    return (String)getPath.invoke(storageVolumeElement);
                }

                if(uuid != null && uuid.equals(volumeId))
                {
                    return (String)getPath.invoke(storageVolumeElement);
                }
            }

            return null;
        }
        catch(Exception e)
        {
            return null;
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getVolumeId(Context context, Uri treeUri)
    {
        // Tree document ids take the form volume:relative path, so the part before the first colon
        // is the volume id. For primary:Music it is primary.
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":");
        if (split.length > 0)
        {
            return split[0];
        }

        return null;
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getTreePath(Uri treeUri)
    {
        // Returns the part after the colon, or a lone separator when nothing follows it, as for a
        // volume root.
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":");
        if (split.length >= 2 && split[1] != null)
        {
            return split[1];
        }
        return File.separator;
    }
}
