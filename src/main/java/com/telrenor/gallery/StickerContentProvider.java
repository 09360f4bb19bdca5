/*
 * Content provider that publishes sticker packs to other apps through query, getType and openFile,
 * and lets them change the set through update and delete; the packs are stored as a contents.json
 * index plus one folder of image files per pack. onCreate resolves and checks the authority, loads
 * the packs, and registers one URI-matcher pattern for each listed tray image and sticker file, so
 * openFile only matches listed files. The pack list is cached in stickerPacks and filled lazily by
 * getStickerPacks. update and delete rewrite contents.json through saveStickerPacks, which clears
 * the cache on failure so the next read reloads from disk. The public static directory, file and
 * base-URI fields expose the storage locations once they are set.
 */
package com.telrenor.gallery;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import com.telrenor.resources.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StickerContentProvider extends ContentProvider {
    /**
     * Shared by all calls. Codes 1 to 3 are the pack list, a single pack and a pack's sticker
     * list; codes 4 and 5 are a sticker file and a tray image file. Patterns are only ever added,
     * so files that were deleted still match.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Set in onCreate from the provider's own manifest entry; because it is static, getAuthority
     * returns null before the provider has been created.
     */
    private static String authority;
    public static File stickerPacksDir;
    public static File contentsFile;
    public static Uri baseUri;
    /**
     * The cached pack list; null means it has not been loaded yet or was dropped by a failed save.
     */
    private List<StickerPack> stickerPacks;

    public static String getAuthority() {
        return authority;
    }

    /**
     * Looks up this provider's own registration and throws NameNotFoundException if the class is
     * not declared as a provider.
     */
    private static String resolveAuthority(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getProviderInfo(new ComponentName(context, StickerContentProvider.class.getName()), 0).authority;
    }

    @Override
    public boolean onCreate() {
        // A failed lookup only prints the stack trace; the null check that follows then aborts
        // creation.
        try {
            authority = resolveAuthority(getContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (authority == null) {
            throw new IllegalStateException("your authority is null");
        }
        // The authority must begin with the app's package name, so a package a.b accepts
        // a.b.stickers and rejects c.d.stickers.
        if (!authority.startsWith(getContext().getPackageName())) {
            throw new IllegalStateException("your authority (" + authority + ") for the content provider should start with your package name: " + getContext().getPackageName());
        }
        baseUri = new Uri.Builder().scheme("content").authority(authority).appendPath("metadata").build();
        // A '*' matches exactly one path segment, so metadata/<id> and stickers/<id> carry the
        // pack identifier as their last segment.
        uriMatcher.addURI(authority, "metadata", 1);
        uriMatcher.addURI(authority, "metadata/*", 2);
        uriMatcher.addURI(authority, "stickers/*", 3);
        // Calling getStickerPacks here forces the first load from disk, so a broken contents.json
        // throws and provider creation fails.
        for (StickerPack stickerPack : getStickerPacks()) {
            uriMatcher.addURI(authority, "stickers_asset/" + stickerPack.identifier + "/" + stickerPack.trayImageFile, 5);
            for (Sticker sticker : stickerPack.getStickers()) {
                uriMatcher.addURI(authority, "stickers_asset/" + stickerPack.identifier + "/" + sticker.fileName, 4);
            }
        }
        return true;
    }

    /**
     * Synchronized together with openFile, delete, update and the save, so a query never sees the
     * list halfway through a change.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = uriMatcher.match(uri);
        if (match == 1) {
            return queryAllPacks(uri);
        }
        if (match == 2) {
            return queryPack(uri);
        }
        // Anything other than codes 1 to 3, including file URIs, is rejected with an exception.
        if (match != 3) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return queryStickers(uri);
    }

    @Override
    public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) {
        int match = uriMatcher.match(uri);
        // Any other URI returns null instead of throwing. The mode is ignored, and openAssetFile
        // always opens files read-only.
        if (match == 4 || match == 5) {
            return openStickerFile(uri);
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Lists get directory types and a single pack gets an item type; sticker files are
        // reported as webp and tray images as png, whatever their actual contents.
        int match = uriMatcher.match(uri);
        if (match == 1) {
            return "vnd.android.cursor.dir/vnd." + authority + ".metadata";
        } else if (match == 2) {
            return "vnd.android.cursor.item/vnd." + authority + ".metadata";
        } else {
            if (match == 3) {
                return "vnd.android.cursor.dir/vnd." + authority + ".stickers";
            }
            if (match == 4) {
                return "image/webp";
            }
            if (match == 5) {
                return "image/png";
            }
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * Creates the StickerPacks folder, and on first run an index filled with the StickerPackStore
     * defaults, then parses that index into the cache.
     */
    private synchronized void loadStickerPacks(Context context) {
        try {
            stickerPacksDir = new File(context.getFilesDir() + File.separator + "StickerPacks");
            if (!stickerPacksDir.exists()) {
                stickerPacksDir.mkdirs();
            }
            contentsFile = new File(stickerPacksDir, "contents.json");
            // An empty file is created first, and the defaults are then written into it.
            if (!contentsFile.exists()) {
                contentsFile.createNewFile();
                StickerPackStore.writeDefaults(context, contentsFile);
            }
        } catch (IOException ignored) {
            // a missing contents file is reported when it is read below
        }
        // IOException or IllegalStateException from reading or parsing becomes a RuntimeException,
        // so a corrupt index fails the caller rather than yielding an empty list.
        try (InputStream stream = new FileInputStream(contentsFile)) {
            this.stickerPacks = StickerPackParser.parse(stream);
        } catch (IOException | IllegalStateException e) {
            throw new RuntimeException("contents.json file has some issues: " + e.getMessage(), e);
        }
    }

    /**
     * The first call, or the first after a failed save, loads from disk. Later calls return the
     * same cached list, which delete then changes in place.
     */
    public List<StickerPack> getStickerPacks() {
        if (this.stickerPacks == null) {
            loadStickerPacks(getContext());
        }
        return this.stickerPacks;
    }

    private Cursor queryAllPacks(Uri uri) {
        return buildPackCursor(uri, getStickerPacks());
    }

    /**
     * An unknown identifier gives an empty cursor, not an error. The comparison uses equals, so
     * the identifier must match exactly, case included.
     */
    private Cursor queryPack(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        for (StickerPack stickerPack : getStickerPacks()) {
            if (lastPathSegment.equals(stickerPack.identifier)) {
                return buildPackCursor(uri, Collections.singletonList(stickerPack));
            }
        }
        return buildPackCursor(uri, new ArrayList());
    }

    /**
     * Builds one row per pack. Values are added in the same order as the column names, so the two
     * lists must stay aligned.
     */
    private Cursor buildPackCursor(Uri uri, List<StickerPack> list) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website"});
        for (StickerPack stickerPack : list) {
            MatrixCursor.RowBuilder newRow = matrixCursor.newRow();
            newRow.add(stickerPack.identifier);
            newRow.add(stickerPack.name);
            newRow.add(stickerPack.publisher);
            newRow.add(stickerPack.trayImageFile);
            newRow.add(stickerPack.androidPlayStoreLink);
            newRow.add(stickerPack.iosAppStoreLink);
            newRow.add(stickerPack.publisherEmail);
            newRow.add(stickerPack.publisherWebsite);
            newRow.add(stickerPack.privacyPolicyWebsite);
            newRow.add(stickerPack.licenseAgreementWebsite);
        }
        matrixCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return matrixCursor;
    }

    private Cursor queryStickers(Uri uri) {
        String lastPathSegment = uri.getLastPathSegment();
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
        for (StickerPack stickerPack : getStickerPacks()) {
            if (lastPathSegment.equals(stickerPack.identifier)) {
                for (Sticker sticker : stickerPack.getStickers()) {
                    // A sticker's emojis are joined with commas, so [a, b] becomes "a,b". An
                    // identifier that matches no pack gives an empty cursor.
                    matrixCursor.addRow(new Object[]{sticker.fileName, TextUtils.join(",", sticker.emojis)});
                }
            }
        }
        matrixCursor.setNotificationUri(getContext().getContentResolver(), uri);
        return matrixCursor;
    }

    private ParcelFileDescriptor openStickerFile(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.size() != 3) {
            throw new IllegalArgumentException("path segments should be 3, uri is: " + uri);
        }
        String fileName = pathSegments.get(pathSegments.size() - 1);
        String identifier = pathSegments.get(pathSegments.size() - 2);
        if (TextUtils.isEmpty(identifier)) {
            throw new IllegalArgumentException("identifier is empty, uri: " + uri);
        } else if (TextUtils.isEmpty(fileName)) {
            throw new IllegalArgumentException("file name is empty, uri: " + uri);
        } else {
            for (StickerPack stickerPack : getStickerPacks()) {
                if (identifier.equals(stickerPack.identifier)) {
                    if (fileName.equals(stickerPack.trayImageFile)) {
                        return openAssetFile(uri, fileName, identifier);
                    }
                    for (Sticker sticker : stickerPack.getStickers()) {
                        if (fileName.equals(sticker.fileName)) {
                            return openAssetFile(uri, fileName, identifier);
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Canonical paths resolve '..' and symbolic links. The trailing separator stops a sibling
     * folder such as StickerPacks2 from passing the prefix test, and a path that cannot be
     * resolved counts as outside.
     */
    private static boolean isInsideStickerPacksDir(File file) {
        try {
            String base = stickerPacksDir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private ParcelFileDescriptor openAssetFile(Uri uri, String fileName, String identifier) {
        try {
            // The path is built from URI segments, so the canonical check below rejects any name
            // that would resolve outside the packs folder.
            File assetFile = new File(stickerPacksDir + "/" + identifier + "/" + fileName);
            if (!isInsideStickerPacksDir(assetFile)) {
                Log.e(getContext().getPackageName(), "asset file is outside the sticker packs folder, uri:" + uri);
                return null;
            }
            return ParcelFileDescriptor.open(assetFile, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            Log.e(getContext().getPackageName(), "IOException when getting asset file, uri:" + uri, e);
            return null;
        }
    }

    /**
     * Code 3 (stickers/<id>) removes a whole pack and code 4 removes a single sticker. Any other
     * URI changes nothing but still returns 1.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        if (uriMatcher.match(uri) == 3) {
            String lastPathSegment = uri.getLastPathSegment();
            StickerPack packToRemove = null;
            // If several packs share the identifier, the last match is the one removed.
            for (StickerPack pack : getStickerPacks()) {
                if (lastPathSegment.equals(pack.identifier)) {
                    packToRemove = pack;
                }
            }
            // The cache is edited in place before saving. If the save fails, saveStickerPacks
            // drops the cache, and the next read reloads the on-disk index that still lists the
            // pack.
            this.stickerPacks.remove(packToRemove);
            // Files are deleted only after the index has been saved, so a failed save never leaves
            // a listed pack without its images.
            if (!saveStickerPacks(this.stickerPacks)) {
                return 0;
            }
            File packDir = new File(stickerPacksDir, lastPathSegment);
            if (isInsideStickerPacksDir(packDir) && packDir.exists()) {
                // Only the folder's direct files are deleted, so packDir.delete fails if a
                // subfolder remains.
                File[] packFiles = packDir.listFiles();
                if (packFiles != null) {
                    for (File packFile : packFiles) {
                        packFile.delete();
                    }
                }
                packDir.delete();
            }
        } else if (uriMatcher.match(uri) == 4) {
            List<String> pathSegments = uri.getPathSegments();
            String fileName = pathSegments.get(pathSegments.size() - 1);
            String identifier = pathSegments.get(pathSegments.size() - 2);
            StickerPack ownerPack = null;
            for (StickerPack pack : getStickerPacks()) {
                if (identifier.equals(pack.identifier)) {
                    ownerPack = pack;
                }
            }
            if (ownerPack == null) {
                return 0;
            }
            Sticker stickerToRemove = null;
            for (Sticker sticker : ownerPack.getStickers()) {
                if (fileName.equals(sticker.fileName)) {
                    stickerToRemove = sticker;
                }
            }
            ownerPack.getStickers().remove(stickerToRemove);
            // Removing a pack's last sticker removes the pack itself from the index and deletes
            // its whole folder; for example, a pack with one sticker disappears entirely.
            boolean isEmpty = ownerPack.getStickers().isEmpty();
            if (isEmpty) {
                getStickerPacks().remove(ownerPack);
            }
            // As for whole packs, nothing on disk is deleted unless the new index was saved.
            if (!saveStickerPacks(this.stickerPacks)) {
                return 0;
            }
            File packDir = new File(stickerPacksDir, identifier);
            if (isEmpty) {
                if (isInsideStickerPacksDir(packDir) && packDir.exists()) {
                    File[] packFiles = packDir.listFiles();
                    if (packFiles != null) {
                        for (File packFile : packFiles) {
                            packFile.delete();
                        }
                    }
                    packDir.delete();
                }
            } else {
                File stickerFile = new File(packDir, fileName);
                if (isInsideStickerPacksDir(stickerFile) && stickerFile.exists()) {
                    stickerFile.delete();
                }
            }
        }
        return 1;
    }

    /**
     * Packs and stickers are added only through update.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        throw new UnsupportedOperationException("Not supported");
    }

    /**
     * Adds a sticker to the pack whose identifier is passed as {@code selection},
     * creating the pack if it does not exist yet.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        boolean isNewPack;
        // Works on copies of every pack, so the cached list is replaced by the edited copies only
        // after a successful save.
        List<StickerPack> updatedPacks = new ArrayList<>();
        StickerPack targetPack = null;
        for (StickerPack pack : getStickerPacks()) {
            StickerPack copy = new StickerPack(pack);
            updatedPacks.add(copy);
            // selection holds the pack identifier and must not be null. If several packs match,
            // the last copy becomes the target.
            if (selection.equals(pack.identifier)) {
                targetPack = copy;
            }
        }
        // The value keys are string resources, so callers must use the same resource values.
        String imageFile = contentValues.getAsString(getContext().getString(R.string.image_file_key));
        if (targetPack == null) {
            String packName = contentValues.getAsString(getContext().getString(R.string.pack_name_key));
            String trayImageFile = contentValues.getAsString(getContext().getString(R.string.tray_image_file_key));
            // A new pack gets a fixed publisher text and empty strings for its remaining
            // constructor arguments, and its only content is the first sticker.
            StickerPack newPack = new StickerPack(selection, packName, "Example Publisher", trayImageFile, "", "", "", "");
            ArrayList stickers = new ArrayList();
            // Stickers added here start with an empty emoji list and a lastUpdated of zero. This
            // method writes no image file itself.
            stickers.add(new Sticker(imageFile, new ArrayList()));
            newPack.setStickers(stickers);
            updatedPacks.add(newPack);
            isNewPack = true;
        } else {
            targetPack.getStickers().add(new Sticker(imageFile, new ArrayList()));
            isNewPack = false;
        }
        if (!saveStickerPacks(updatedPacks)) {
            return 0;
        }
        this.stickerPacks = updatedPacks;
        // Matcher patterns are added only after a successful save, which is what lets openFile
        // serve the new tray image and sticker.
        if (isNewPack) {
            String trayImageFile = contentValues.getAsString(getContext().getString(R.string.tray_image_file_key));
            uriMatcher.addURI(authority, "stickers_asset/" + selection + "/" + trayImageFile, 5);
        }
        uriMatcher.addURI(authority, "stickers_asset/" + selection + "/" + imageFile, 4);
        return 1;
    }

    /**
     * Writes a new file and renames it over contents.json, so a failed write leaves the old one.
     * On a failure the packs are read again from that file, and false is returned.
     */
    private synchronized boolean saveStickerPacks(List<StickerPack> list) {
        // The temporary file sits next to contents.json, so the rename stays within one folder.
        File newFile = new File(stickerPacksDir, "contents.json.new");
        try {
            StickerPackStore.write(getContext(), newFile, list);
            // A false result from renameTo is treated as a failure, just like an IOException, and
            // the leftover temporary file is removed.
            if (newFile.renameTo(contentsFile)) {
                return true;
            }
        } catch (IOException ignored) {
        }
        newFile.delete();
        // Clearing the cache makes the next getStickerPacks reload the last saved index, which
        // discards the in-place edits that delete made.
        this.stickerPacks = null;
        return false;
    }
}
