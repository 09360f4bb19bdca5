/*
 * Holds the shared geometry and colour state for drawing one textured quad per gallery item with
 * OpenGL, leaving the GL calls to subclasses. The constructor fills fixed texture-coordinate and
 * index buffers. resize builds the quad's corner positions from the viewport's aspect ratio and
 * then calls onViewportChanged. The three upload methods keep image snapshots and store the
 * texture ids returned by uploadTexture back into them. Colours are kept as per-vertex RGBA arrays
 * for the four corners. setBackgroundColor rewrites only the tint RGB, and the drawing code fills
 * in alpha on each draw.
 */
package com.telrenor.gallery;

import android.graphics.Bitmap;

import com.telrenor.gallery.media.RgbaColor;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class GlRenderer implements Serializable
{

    private boolean folderMode;
    protected boolean enabled;
    /**
     * Set by resize to the larger of 1 and the aspect ratio; the subclass divides border sizes by
     * it.
     */
    public float scale;
    protected float aspectRatio;

    /**
     * Null until the first resize. Holds x, y, z for the four corners: top-left, top-right,
     * bottom-right, bottom-left.
     */
    float[] vertices;
    /**
     * One (s, t) pair per corner, in the same order as vertices, so the top-left corner samples
     * (0, 0).
     */
    float[] texCoords = { 0.0f,0.0f, 1.0f,0.0f, 1.0f,1.0f, 0.0f,1.0f };

    /**
     * Two triangles, 0-1-2 and 2-3-0, that together cover the quad.
     */
    short[] indices = { 0, 1, 2, 2, 3, 0 };

    /**
     * Projection times view, filled by the subclass when the viewport changes; per-item transforms
     * are multiplied onto it.
     */
    final float[] mvpMatrix = new float[16];
    float[] modelMatrix = new float[16];
    float[] projectionMatrix = new float[16];
    float[] viewMatrix = new float[16];

    protected float borderWidth;
    protected float borderSoftness;

    /**
     * Slot 3 (alpha) of each of these three colours is overwritten on every draw from the item's
     * animation values.
     */
    float[] borderColor = new float[]{0.62f, 0.75f, 1.0f, 1};
    float[] fillColor = new float[]{1, 1, 1, 1.0f};
    float[] tintColor = new float[]{1.0f, 1.0f, 1.0f, 1.0f};

    /**
     * Four per-vertex copies of borderColor, taken when the object is built, so later RGB changes
     * to borderColor do not reach them. Only the alpha slots 3, 7, 11 and 15 are rewritten by the
     * drawing code.
     */
    float[] borderColors = new float[]{
            borderColor[0], borderColor[1], borderColor[2], borderColor[3],
            borderColor[0], borderColor[1], borderColor[2], borderColor[3],
            borderColor[0], borderColor[1], borderColor[2], borderColor[3],
            borderColor[0], borderColor[1], borderColor[2], borderColor[3]
    };

    float[] fillColors = new float[]{
            fillColor[0], fillColor[1], fillColor[2], fillColor[3],
            fillColor[0], fillColor[1], fillColor[2], fillColor[3],
            fillColor[0], fillColor[1], fillColor[2], fillColor[3],
            fillColor[0], fillColor[1], fillColor[2], fillColor[3]
    };

    float[] tintColors = new float[]{
            tintColor[0], tintColor[1], tintColor[2], tintColor[3],
            tintColor[0], tintColor[1], tintColor[2], tintColor[3],
            tintColor[0], tintColor[1], tintColor[2], tintColor[3],
            tintColor[0], tintColor[1], tintColor[2], tintColor[3]
    };

    /**
     * Alpha-ramped variant used for reflected items: the top corners (0 and 1) keep alpha 0, and
     * the bottom corners (2 and 3) start at 0.25. The drawing code overwrites entries 11 and 15
     * with the item's alpha.
     */
    float[] borderColorsWithAlpha = new float[]{
            borderColor[0], borderColor[1], borderColor[2], 0,
            borderColor[0], borderColor[1], borderColor[2], 0,
            borderColor[0], borderColor[1], borderColor[2], 0.25f,
            borderColor[0], borderColor[1], borderColor[2], 0.25f
    };

    float[] fillColorsWithAlpha = new float[]{
            fillColor[0], fillColor[1], fillColor[2], 0,
            fillColor[0], fillColor[1], fillColor[2], 0,
            fillColor[0], fillColor[1], fillColor[2], 0.25f,
            fillColor[0], fillColor[1], fillColor[2], 0.25f
    };

    float[] tintColorsWithAlpha = new float[]{
            tintColor[0], tintColor[1], tintColor[2], 0,
            tintColor[0], tintColor[1], tintColor[2], 0,
            tintColor[0], tintColor[1], tintColor[2], 0.25f,
            tintColor[0], tintColor[1], tintColor[2], 0.25f
    };

    /**
     * Direct, native-order buffers as glVertexAttribPointer requires. 48 bytes hold 4 corners of 3
     * floats, 32 bytes hold 4 pairs of floats, and 12 bytes hold 6 shorts.
     */
    protected FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(48).order(ByteOrder.nativeOrder()).asFloatBuffer();
    protected FloatBuffer texCoordBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
    protected ShortBuffer indexBuffer = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asShortBuffer();
    /**
     * Each colour buffer gets 64 bytes in the constructor, which is 16 floats: 4 corners of RGBA.
     */
    protected FloatBuffer borderColorBuffer, fillColorBuffer, tintColorBuffer;

    protected FloatBuffer borderColorAlphaBuffer, fillColorAlphaBuffer, tintColorAlphaBuffer;

    /**
     * The overlay images drawn over an item; their textureId fields are filled by the upload
     * methods.
     */
    ImageSnapshot primaryLayer, secondaryLayer, tertiaryLayer;

    public GlRenderer()
    {
        aspectRatio = 1.0f;
        scale = 1.0f;

        borderWidth = 0.03f;
        borderSoftness = 0.005f;

        // Rewinding to 0 after put lets GL read from the first element.
        texCoordBuffer.put(texCoords).position(0);
        indexBuffer.put(indices).position(0);

        borderColorBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fillColorBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
        tintColorBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();

        borderColorAlphaBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fillColorAlphaBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
        tintColorAlphaBuffer = ByteBuffer.allocateDirect(64).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void resize(GL10 glUnused, int width, int height)
    {
        // For 1080 by 1920 this gives 0.5625 and scale 1. For 1920 by 1080 it gives about 1.78,
        // and scale becomes the same value.
        aspectRatio = width / (float)height;
        scale = (aspectRatio < 1.0f) ? 1.0f : aspectRatio;

        // The quad spans plus or minus aspectRatio in x and plus or minus 1 in y, so its shape
        // matches the viewport.
        vertices = new float[]{
                -aspectRatio, 1.0f, 0.0f,
                aspectRatio, 1.0f, 0.0f,
                aspectRatio, -1.0f, 0.0f,
                -aspectRatio, -1.0f, 0.0f
        };

        // Without the rewind, the next resize would put past the 12-float capacity and GL would
        // read from the wrong offset.
        vertexBuffer.put(vertices).position(0);

        onViewportChanged(glUnused, width, height);
    }

    protected abstract void onViewportChanged(GL10 glUnused, int width, int height);

    public void uploadPrimaryLayer(GL10 gl, ImageSnapshot src)
    {
        primaryLayer = src;
        // The texture id is written back into the caller's snapshot object, so a later upload
        // reuses that id instead of allocating a new one.
        primaryLayer.textureId = uploadTexture(gl, primaryLayer.textureId, primaryLayer.bitmap);
    }

    public void uploadSecondaryLayer(GL10 gl, ImageSnapshot src)
    {
        secondaryLayer = src;
        secondaryLayer.textureId = uploadTexture(gl, secondaryLayer.textureId, secondaryLayer.bitmap);
    }

    public void uploadTertiaryLayer(GL10 gl, ImageSnapshot src)
    {
        tertiaryLayer = src;
        tertiaryLayer.textureId = uploadTexture(gl, tertiaryLayer.textureId, tertiaryLayer.bitmap);
    }

    public abstract int uploadTexture(GL10 gl, int texId, Bitmap bitmap);

    public abstract void deleteTexture(GL10 gl, int texID);

    public abstract void draw(GL10 glUnused, ItemAnimation current);

    public abstract void clearBackground(GL10 gl, RgbaColor bgColor);

    public abstract int getMaxTextureSize(GL10 gl);

    public void setEnabled(boolean isEnabled)
    {
        enabled = isEnabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setBorderWidth(float width)
    {
        borderWidth = width;
    }

    /**
     * Only the RGB of the given colour is copied, into the tint arrays; the alpha slots are left
     * for the drawing code to set on each draw.
     */
    public void setBackgroundColor(int rgba)
    {
        RgbaColor color = new RgbaColor(rgba);

        tintColor[0] = color.red;
        tintColor[1] = color.green;
        tintColor[2] = color.blue;

        tintColors[0] = tintColors[4] = tintColors[8] = tintColors[12] = tintColor[0];
        tintColors[1] = tintColors[5] = tintColors[9] = tintColors[13] = tintColor[1];
        tintColors[2] = tintColors[6] = tintColors[10] = tintColors[14] = tintColor[2];

        tintColorsWithAlpha[0] = tintColorsWithAlpha[4] = tintColorsWithAlpha[8] = tintColorsWithAlpha[12] = tintColor[0];
        tintColorsWithAlpha[1] = tintColorsWithAlpha[5] = tintColorsWithAlpha[9] = tintColorsWithAlpha[13] = tintColor[1];
        tintColorsWithAlpha[2] = tintColorsWithAlpha[6] = tintColorsWithAlpha[10] = tintColorsWithAlpha[14] = tintColor[2];
    }

    public void setBorderSoftness(float softness)
    {
        borderSoftness = softness;
    }

    public void setFolderMode(boolean folderMode) {
        this.folderMode = folderMode;
    }

    public boolean isFolderMode() {
        return folderMode;
    }
}
