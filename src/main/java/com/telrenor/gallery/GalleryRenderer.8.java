package com.telrenor.gallery;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.ThumbnailUtils;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.telrenor.gallery.media.Album;
import com.telrenor.gallery.media.MediaItem;
import com.telrenor.utils.AppUtils;
import com.telrenor.utils.DateParser;
import com.telrenor.utils.StorageUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class GalleryRenderer implements GLSurfaceView.Renderer
{
	boolean ready = true;
	GLSurfaceView glView;

	SelectionSet fileResolver = new SelectionSet();
	List items = new ArrayList();
	Map thumbCache = new ConcurrentHashMap();
	Map folderCache = new ConcurrentHashMap();
	Map cachedEntries = new ConcurrentHashMap();
	Map bitmapCache = new ConcurrentHashMap();
	Map imageIndex = new ConcurrentHashMap();
	Map detailPages = new ConcurrentHashMap();
	private int baseSize = 0;
	private float density = 0;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private ImageSnapshot emptyEntry = null;
	private ImageSnapshot currentEntry = null;
	private ItemAnimation activeAnimation = null;
	public int columnCount = 1;
	public int rowCount = 3;
	private int maxCacheBytes;
	protected String cacheName;
	private String cacheDir = "thumbs";
	private SortHolder itemCacheA;
	private SortHolder bottomSortHolder;
	ExpandMode imageLoader;
	VisibilityState frameSource;
	boolean paused = false;
	Handler uiHandler;
	boolean initialized = false;
	boolean destroyed = false;
	public boolean explodeFlag = false;
	boolean mirrored = false;
	public int baseCount = 30;
	public boolean fillMode = true;
	/**
	 * Gets baseCount's value, 30, at construction because baseCount is declared first. updateSizes
	 * overwrites it.
	 */
	public int stepThreshold = baseCount;
	public int explodeEndStep;
	public int collapseStartStep;
	private int defaultCount = 6;
	private int minScale = 1;
	private int currentStep = defaultCount;
	int animationCount;
	protected java.util.Date baselineDate = DateParser.parseDate("20-11-2018 12:00:00");
	private Context context;
	float scaleFactor;
	public GallerySettings2 config;
	public GallerySettings settings;
	private Handler cacheHandler;
	private Handler renderHandler;
	private Handler animHandler;
	private Handler detailHandler;
	private Handler frameHandler;
	private int maxBitmapSide = 2;

	float momentumX = 0;
	float momentumY = 0;
	Alignment leftEdgeMode = Alignment.HALF;

	boolean hasDetail = false;
	boolean darkTheme;
	boolean busy;
	boolean animating = false;
	int animSteps = 0;
	private Random randomGenerator;
	private List folderTransitions;
	private List pendingList;
	private List detailTransitions;
	private float captionTextSize = 40.0F;
	private float captionX = 15.0F;
	private float captionY = 40.0F;
	private int captionHeight = 100;

	
	private Map collectSlots(boolean includeAllVisible) {
        Map slotMap = new LinkedHashMap();
        int integerProgress = settings.curve.evaluate(config.progress);
        int windowStart = config.rangeStart;
        int windowEnd = config.rangeEnd;
        int rowWindowLow = integerProgress - rowCount;
        int rowWindowHigh = integerProgress + rowCount;
        double currentPosition = config.position;
        double targetPosition = config.target;
        float motionProgress = config.speed;
        int stationary = (hasDetail || currentPosition != targetPosition) ? 0 : 1;
        int aligned = (!animating && !hasDetail && Math.abs((double)integerProgress - targetPosition) <= 0.005) ? 1 : 0;
        int idleScene = hasDetail || paused ? 0 : 1;
        int stillTiming = (isPlaying() || currentPosition == targetPosition && !isPlaying()) ? 1 : 0;
        int detailAllowed = ((isListMode() || isGridMode()) && (!isPlaying() || !settings.curve.reversed || settings.wrapAround)) ? 1 : 0;
        int center = (windowEnd + windowStart) / 2;
        int step = 0;
        int side;
        // Walk outwards from the centre slot, alternating below and above it.
        for (int offset = center; offset <= windowEnd && offset >= windowStart; offset -= (side - (1 - side)) * step) {
            // With includeAllVisible set, only the slot at integerProgress is collected.
            if (offset >= 0 && offset < config.count && (!includeAllVisible || offset == integerProgress)) {
                MediaItem item = (MediaItem) items.get(offset);
                ImageSnapshot rawEntry = (ImageSnapshot) thumbCache.get(item);
                ImageSnapshot folderEntry = (ImageSnapshot) folderCache.get(item);
                ImageSnapshot detailEntry = (ImageSnapshot) cachedEntries.get(item);
                ImageSnapshot chosen = emptyEntry;
                // A detail entry wins over a folder entry, which wins over the raw thumbnail. The
                // two larger ones are used only when aligned or when their targetLevel is not -1,
                // and a released one is never used.
                if (detailEntry != null && !detailEntry.released && (aligned != 0 || detailEntry.targetLevel != -1)) {
                    chosen = detailEntry;
                } else if (folderEntry != null && !folderEntry.released && (aligned != 0 || folderEntry.targetLevel != -1)) {
                    chosen = folderEntry;
                } else if (rawEntry != null) {
                    chosen = rawEntry;
                } else {
                    chosen = emptyEntry;
                    // bitmapCache, imageIndex and detailPages hold empty strings as markers, so an
                    // item gets one request of each kind while its marker is present.
                    if (bitmapCache.get(item) == null) {
                        bitmapCache.put(item, "");
                        ImageSnapshot loadRequest = new ImageSnapshot();
                        loadRequest.item = item;
                        loadRequest.byteLimited = true;
                        loadRequest.requestKind = 0;
                        animHandler.obtainMessage(41, loadRequest).sendToTarget();
                    }
                    // This pinned request has no marker. It is sent again on every call while the
                    // scene is stationary and the item lies within five slots of the row window.
                    if (stationary != 0 && offset >= rowWindowLow - 5 && offset <= rowWindowHigh + 5) {
                        ImageSnapshot loadRequest = new ImageSnapshot();
                        loadRequest.item = item;
                        loadRequest.byteLimited = true;
                        loadRequest.requestKind = 0;
                        loadRequest.pinned = true;
                        detailHandler.obtainMessage(41, loadRequest).sendToTarget();
                    }
                }
                if (idleScene != 0 && !item.isVideo && !item.isGif && rawEntry != null) {
                    if (folderEntry == null && offset >= rowWindowLow && offset <= rowWindowHigh && imageIndex.get(item) == null) {
                        imageIndex.put(item, "");
                        ImageSnapshot loadRequest = new ImageSnapshot();
                        loadRequest.item = item;
                        loadRequest.byteLimited = true;
                        loadRequest.requestKind = 1;
                        detailHandler.obtainMessage(41, loadRequest).sendToTarget();
                    }
                    if (stillTiming != 0 && Math.abs((double)offset - targetPosition) <= columnCount) {
                        // Within columnCount slots of the target, an item that already has a
                        // folder entry gets a full-size request (kind -1, not byte limited).
                        // Otherwise it gets the kind 1 request, still once per marker.
                        if (detailAllowed != 0 && folderEntry != null) {
                            if (detailEntry == null && detailPages.get(item) == null) {
                                detailPages.put(item, "");
                                ImageSnapshot loadRequest = new ImageSnapshot();
                                loadRequest.item = item;
                                loadRequest.byteLimited = false;
                                loadRequest.requestKind = -1;
                                frameHandler.obtainMessage(41, loadRequest).sendToTarget();
                            }
                        } else if (folderEntry == null && imageIndex.get(item) == null) {
                            imageIndex.put(item, "");
                            ImageSnapshot loadRequest = new ImageSnapshot();
                            loadRequest.item = item;
                            loadRequest.byteLimited = true;
                            loadRequest.requestKind = 1;
                            detailHandler.obtainMessage(41, loadRequest).sendToTarget();
                        }
                    }
                }
                // Slots with only emptyEntry are left out, so the map holds only offsets that can
                // be drawn.
                if (chosen != emptyEntry) {
                    if (paused) {
                        if (rawEntry != null) {
                            rawEntry.alpha = 1f;
                        }
                        if (detailEntry != null) {
                            detailEntry.alpha = 1f;
                        }
                        if (folderEntry != null) {
                            folderEntry.alpha = 1f;
                        }
                    } else if (rawEntry != null && rawEntry.alpha >= 0f && rawEntry.alpha < 1f) {
                        float steppedAlpha = Math.min(1f, rawEntry.alpha + 0.05f);
                        rawEntry.alpha = steppedAlpha;
                    }
                    if (rawEntry != null) {
                        // The chosen entry copies the raw entry's alpha, so switching to a larger
                        // version does not restart the fade.
                        chosen.alpha = rawEntry.alpha;
                    }
                    chosen.visible = offset < integerProgress + settings.spacing && offset > integerProgress - settings.spacing;
                    // LinkedHashMap keeps the walk order, centre slot first.
                    slotMap.put(offset, chosen);
                }
            }
            step++;
            side = step % 2;
        }
        return slotMap;
    }
	private Frame createFrameTransform(int position, ItemAnimation animation, PageTransition layout, com.telrenor.gallery.transition.Transition transition, boolean isAnimating) {
        Frame frame = new Frame();
        // The pivot scale comes before the frame transform for tiled transitions and after it for
        // others. Its place in the chain decides which other steps it multiplies.
        if (transition.isTiled) {
            frame.transform.scale(config.pivotScale, config.pivotScale, 1f);
        }
        applyFrameTransform(position, animation, transition, isAnimating, frame);
        frame.scale *= animation.layout.scaleY;
        if (!transition.isTiled) {
            frame.transform.scale(config.pivotScale, config.pivotScale, 1f);
        }
        if (mirrored && transition.centered) {
            // Shifts by (1 - scale) / scale. A scale of 0.5 gives -1 on y.
            frame.transform.translate(0f, -((1f - frame.scale) / frame.scale), 0f);
        }
        transition.prepare(animation, frame);
        if (isAnimating) {
            frame.transform.translate(momentumX, momentumY, 0f);
        }
        return frame;
    }

    private void applyFrameTransform(int position, ItemAnimation animation, com.telrenor.gallery.transition.Transition transition, boolean isAnimating, Frame frame) {
        // While animating, no position comes from the transition. The caller adds momentum
        // instead.
        if (!isAnimating) {
            transition.computeFrame(position, animation.column, animation.row, frame, config);
        }
        frame.transform.scale(animation.layout.scaleX, animation.layout.scaleY, 1f);
        frame.transform.scale(1.008f, 1.008f, 1f);
    }

    private ImageSnapshot loadResourceEntry(int resId, int targetWidth, int targetHeight) {
        if (context == null) {
            return null;
        }
        ImageSnapshot entry = new ImageSnapshot();
        entry.loaded = true;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Texture sides are rounded up to powers of two, and scaleX records the part in use. A
        // width of 300 gets a 512 texture and scaleX 0.586.
        int textureWidth = nextPowerOfTwo(width);
        int textureHeight = nextPowerOfTwo(height);
        entry.bitmap = bitmap;
        entry.width = width;
        entry.height = height;
        entry.scaleX = (float) width / textureWidth;
        entry.scaleY = (float) height / textureHeight;
        entry.fitX = (float) entry.width / targetWidth;
        entry.fitY = (float) entry.height / targetHeight;
        entry.sizeFactor = (float) baseSize / bitmap.getWidth() / density;
        // A negative alpha keeps collectSlots from fading this entry.
        entry.alpha = -1f;
        return entry;
    }

    private void loadBitmapInto(ImageSnapshot loadRequest, Bitmap prefetchedBitmap, float optimalHeight, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        int rotation = 0;
        // Set before any work, so it stays set even when a video request returns early or decoding
        // throws.
        loadRequest.loaded = true;
        if (prefetchedBitmap == null) {
            if (loadRequest.item.isVideo) {
                if (initialized) {
                    return;
                }
                String extension = loadRequest.item.path.substring(loadRequest.item.path.lastIndexOf("."));
                if (".MKV".equalsIgnoreCase(extension)) {
                    throw new RuntimeException();
                }
                bitmap = ThumbnailUtils.createVideoThumbnail(loadRequest.item.path, 1);
            } else {
                rotation = StorageUtils.getExifRotation(loadRequest.item.path);
                // Folds any angle into 0..359: -90 and -450 become 270, and 450 becomes 90.
                rotation = (rotation < 0 ? rotation + (rotation / -360 + 1) * 360 : rotation) % 360;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(loadRequest.item.path, options);
                // BitmapFactory reports -1 when the file cannot be read as an image.
                if (options.outWidth < 0 || options.outHeight < 0) {
                    throw new RuntimeException();
                }
                int sampleSize = 1;
                if (loadRequest.byteLimited) {
                    boolean iterating = true;
                    while (iterating) {
                        // The sample size grows by one until the pixel count fits maxCacheBytes.
                        // 4000x3000 with a limit of 3000000 stops at 2 (2000x1500). BitmapFactory
                        // rounds inSampleSize down to a power of two, so 3 decodes like 2.
                        if (maxCacheBytes > 0 && options.outWidth / sampleSize * (options.outHeight / sampleSize) > maxCacheBytes) {
                            iterating = true;
                            sampleSize++;
                        } else {
                            iterating = false;
                        }
                    }
                    // Kind 0 requests decode at half that resolution again.
                    if (loadRequest.requestKind == 0) {
                        sampleSize *= 2;
                    }
                } else {
                    boolean iterating = true;
                    while (iterating) {
                        // Doubles until neither side exceeds maxBitmapSide. With a limit of 2048,
                        // 4000x3000 stops at 2.
                        if (maxBitmapSide > 0 && (options.outWidth / sampleSize > maxBitmapSide || options.outHeight / sampleSize > maxBitmapSide)) {
                            iterating = true;
                            sampleSize *= 2;
                        } else {
                            iterating = false;
                        }
                    }
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = sampleSize;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = BitmapFactory.decodeFile(loadRequest.item.path, options);
                // Trim odd dimensions down to even ones.
                if (options.outWidth % 2 == 1 && options.outHeight % 2 == 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth - 1, options.outHeight - 1, false);
                } else if (options.outWidth % 2 == 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth - 1, options.outHeight, false);
                } else if (options.outHeight % 2 == 1) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, options.outWidth, options.outHeight - 1, false);
                }
            }
        } else {
            bitmap = prefetchedBitmap;
        }
        // Taken before the matrix is applied, so these describe the unrotated, unscaled bitmap.
        loadRequest.width = bitmap.getWidth();
        loadRequest.height = bitmap.getHeight();
        loadRequest.rotation = rotation;
        // baseSize 1080, width 540 and density 2 give 1.
        loadRequest.sizeFactor = (float) baseSize / loadRequest.width / density;
        fitBitmap(loadRequest, optimalHeight, prefetchedBitmap == null);
        if (loadRequest.matrix != null) {
            loadRequest.bitmap = Bitmap.createBitmap(bitmap, 0, 0, loadRequest.width, loadRequest.height, loadRequest.matrix, false);
        } else {
            loadRequest.bitmap = bitmap;
        }
    }

    private void fitBitmap(ImageSnapshot loadRequest, float optimalSize, boolean rotateMatrix) {
        // For a quarter turn the view sides are swapped, so the fit is measured against the view
        // as the rotated image will meet it.
        int drawableWidth = (loadRequest.rotation == 90 || loadRequest.rotation == 270) ? viewHeight : viewWidth;
        int drawableHeight = (loadRequest.rotation == 90 || loadRequest.rotation == 270) ? viewWidth : viewHeight;
        float scaleMax = (float) drawableWidth / loadRequest.width;
        float scaleMin = (float) drawableHeight / loadRequest.height;
        // optimalSize blends the larger ratio (at 1) with the smaller one (at 0). Example: view
        // 1080x1920, image 1000x1000, optimalSize 0.5 gives ratios 1.08 and 1.92 and scale 1.5.
        // horizontalCrop is 280, so cropX is 140 and width 720. verticalCrop is -280, so cropY is
        // 0 and fitHeight is 1000*1.5/1920 = 0.78.
        float scale = Math.max(scaleMax, scaleMin) * optimalSize + Math.min(scaleMax, scaleMin) * (1f - optimalSize);
        float horizontalCrop = loadRequest.width - drawableWidth / scale;
        float verticalCrop = loadRequest.height - drawableHeight / scale;
        int cropX = (int) (horizontalCrop < 0f ? 0f : horizontalCrop / 2f);
        int cropY = (int) (verticalCrop < 0f ? 0f : verticalCrop / 2f);
        int width = loadRequest.width - cropX * 2;
        int height = loadRequest.height - cropY * 2;
        float fitWidth = horizontalCrop < 0f ? loadRequest.width * scale / drawableWidth : 1f;
        float fitHeight = verticalCrop < 0f ? loadRequest.height * scale / drawableHeight : 1f;
        if (loadRequest.byteLimited) {
            if (loadRequest.rotation == 90 || loadRequest.rotation == 270) {
                loadRequest.fitX = fitHeight;
                loadRequest.fitY = fitWidth;
            } else {
                loadRequest.fitX = fitWidth;
                loadRequest.fitY = fitHeight;
            }
        } else {
            // The shown size is never taken above the bitmap's own size, then rounded up to a
            // power of two and capped at maxBitmapSide. The texture scale stays at most 1, so the
            // matrix only shrinks. A width of 720 at scale 1.5 gives 1024, then scale 1, and no
            // matrix.
            int requestedWidth = Math.min(nextPowerOfTwo((int) (width * Math.min(1f, scale))), maxBitmapSide);
            int requestedHeight = Math.min(nextPowerOfTwo((int) (height * Math.min(1f, scale))), maxBitmapSide);
            float textureScaleX = Math.min(1f, (float) requestedWidth / width);
            float textureScaleY = Math.min(1f, (float) requestedHeight / height);
            // fitX and fitY follow screen axes, so after a quarter turn they take the values
            // computed for the image's other side.
            if (loadRequest.rotation == 90 || loadRequest.rotation == 270) {
                loadRequest.fitX = fitHeight;
                loadRequest.fitY = fitWidth;
                if (textureScaleX != 1f || textureScaleY != 1f) {
                    loadRequest.matrix = new android.graphics.Matrix();
                    loadRequest.matrix.setScale(textureScaleY, textureScaleX);
                }
            } else {
                loadRequest.fitX = fitWidth;
                loadRequest.fitY = fitHeight;
                if (textureScaleX != 1f || textureScaleY != 1f) {
                    loadRequest.matrix = new android.graphics.Matrix();
                    loadRequest.matrix.setScale(textureScaleX, textureScaleY);
                }
            }
        }
        if (loadRequest.rotation != 0) {
            if (loadRequest.matrix == null) {
                loadRequest.matrix = new android.graphics.Matrix();
            }
            // preRotate makes the rotation act before the scale, so the scale works in the rotated
            // frame. That is why the quarter-turn branch passes textureScaleY as the x scale.
            loadRequest.matrix.preRotate(loadRequest.rotation);
        }
    }

    private void drawCaption(ImageSnapshot entry) {
        // The copy is mutable so a Canvas can draw into it. It replaces entry.bitmap even when
        // drawing fails, in which case it carries no caption.
        Bitmap mutableBitmap = entry.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        try {
            Canvas canvas = new Canvas(mutableBitmap);
            Typeface style = Typeface.create(Typeface.SERIF, Typeface.NORMAL);
            Paint textPaint = new Paint();
            // Sizes and offsets are divided by sizeFactor, so the caption looks the same on screen
            // at any bitmap resolution.
            textPaint.setTextSize(captionTextSize / entry.sizeFactor);
            textPaint.setAntiAlias(true);
            textPaint.setTypeface(style);
            textPaint.setColor(Color.WHITE);
            int top = mutableBitmap.getHeight() - (int) ((captionHeight + 50) / entry.sizeFactor);
            Rect bounds = new Rect(0, top, mutableBitmap.getWidth(), mutableBitmap.getHeight());
            Paint gradientPaint = new Paint();
            gradientPaint.setShader(new LinearGradient(0, top, 0, mutableBitmap.getHeight(), Color.TRANSPARENT, Color.BLACK, Shader.TileMode.MIRROR));
            Album album = fileResolver.resolve(entry.item);
            String nameOnly = new File(album.getName()).getName();
            StringBuilder caption = new StringBuilder(nameOnly);
            caption.append(" [" + album.getItemCount() + "]");
            // Past 16 characters in total, the name is cut to its first 7 characters plus an
            // ellipsis, and the count is always kept.
            if (caption.length() > 16) {
                caption = new StringBuilder(nameOnly.substring(0, 7));
                caption.append("...");
                caption.append(" [" + album.getItemCount() + "]");
            }
            canvas.drawRect(bounds, gradientPaint);
            canvas.drawText(caption.toString(), captionX / entry.sizeFactor, mutableBitmap.getHeight() - captionY / entry.sizeFactor, textPaint);
        } catch (Throwable error) {
            AppUtils.logException(error);
        }
        entry.bitmap = mutableBitmap;
    }


    public static int getThumbCacheMb(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int mb = (int) (activityManager.getMemoryClass());
        int mb2 = readLargeMemoryClass(activityManager);
        if (mb2 > 0) {
            // The large memory class, when readable, is clamped to 16..48, otherwise the normal
            // one to 16..24. So 256 gives 48 and 12 gives 16.
            return Math.min(Math.max(mb2, 16), 48);
        }
        return Math.min(Math.max(mb, 16), 24);
    }

    private static int readLargeMemoryClass(ActivityManager manager) {
        try {
            // Any failure yields -1, which makes the caller fall back to getMemoryClass.
            Method getter = ActivityManager.class.getMethod("getLargeMemoryClass");
            return (Integer) getter.invoke(manager);
        } catch (Throwable ignored) {
            return -1;
        }
    }

    public PageTransition nextItem() {
        List transitions;
        int nextStyle;
        if (isFolderMode()) {
            transitions = folderTransitions;
            // The list must not be empty, since a size of zero makes the modulo throw. Each mode
            // keeps its own index in settings.
            settings.folderIndex = (settings.folderIndex + 1) % transitions.size();
            nextStyle = settings.folderIndex;
        } else if (isListMode()) {
            transitions = pendingList;
            settings.pendingIndex = (settings.pendingIndex + 1) % transitions.size();
            nextStyle = settings.pendingIndex;
        } else {
            transitions = detailTransitions;
            settings.detailIndex = (settings.detailIndex + 1) % transitions.size();
            nextStyle = settings.detailIndex;
        }
        // Each time the index wraps to 0, the shared list is shuffled in place, so every full
        // cycle runs in a new order.
        if (nextStyle == 0) {
            Collections.shuffle(transitions, randomGenerator);
        }
        return (PageTransition) transitions.get(nextStyle);
    }
    public void runLoader(GalleryState state) {
        try {
            // Retries every 500 ms until initCaches succeeds or destroyed is set. An interrupted
            // sleep just retries sooner.
            while (true) {
                try {
                    initCaches(state);
                    break;
                } catch (Throwable error) {
                    AppUtils.logException(error);
                    if (destroyed) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        } catch (Throwable error) {
            AppUtils.logException(error);
        } finally {
            // Runs on success and failure alike. The UI handler is told only when no animation is
            // active, and errors while notifying are dropped.
            initialized = false;
            try {
                if (renderHandler != null) {
                    renderHandler.sendEmptyMessage(12);
                }
                if (activeAnimation == null && uiHandler != null) {
                    uiHandler.sendEmptyMessage(43);
                }
            } catch (Throwable ignored) {
            }
        }
    }
    public void initCaches(GalleryState state) {
        DiskCache cacheA = new DiskCache(context, cacheDir);
        cacheA.setScale(0.79f);
        cacheA.ready = true;
        // The second cache lives in a subthumbs folder inside cacheDir.
        DiskCache cacheB = new DiskCache(context, cacheDir + File.separator + "subthumbs");
        cacheB.setScale(0.79f);
        cacheB.ready = true;
        itemCacheA = SortHolder.create(null, cacheA);
        bottomSortHolder = SortHolder.create(null, cacheB);
    }

    protected void releaseCaches() {
        if (itemCacheA != null) {
            itemCacheA.close();
            // Nulled after closing, so a second call does nothing.
            itemCacheA = null;
        }
        if (bottomSortHolder != null) {
            bottomSortHolder.close();
            bottomSortHolder = null;
        }
    }

    public void scheduleUpdate() {
        cacheHandler.sendEmptyMessage(1);
    }
    public void updateSizes() {
        if (settings.compact || explodeFlag) {
            stepThreshold = fillMode ? 36 : 35;
            animationCount = 36;
        } else {
            stepThreshold = fillMode ? baseCount : baseCount - minScale;
            animationCount = baseCount;
        }
        int explodeSpan = stepThreshold;
        // With 30, explodeEndStep is 18 and collapseStartStep 24. With 36 they are 21 and 28, as
        // the casts round down.
        explodeEndStep = (int) ((double) explodeSpan * 0.6d);
        collapseStartStep = (int) ((double) explodeSpan * 0.8d);
        currentStep = defaultCount;
    }

    public void applyCount(ItemAnimation animation) {
        animation.count = animationCount;
    }
    private static int nextPowerOfTwo(int value) {
        // Values up to 1 give 1, 300 gives 512, and 512 stays 512.
        int power = 1;
        while (power < value) {
            power *= 2;
        }
        return power;
    }

}
