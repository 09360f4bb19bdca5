/*
 * Draws gallery items with OpenGL ES 2.0 by compiling and linking one shader program in the
 * constructor and caching its attribute and uniform locations. Like all GLES calls, this needs a
 * current GL context on the calling thread. draw multiplies each item's frame transform onto the
 * shared projection-view matrix and draws the item's quad. For items that are not placeholders it
 * then stacks overlay quads from the secondary, tertiary and primary layers, each scaled relative
 * to the item's own size. drawQuad sends the per-vertex fill or border colour that multiplies the
 * texture, plus a tint colour that the shader blends in near the edges. Failures in the GL calls
 * are logged through AppUtils.logException and not rethrown.
 */
package com.telrenor.gallery;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.telrenor.gallery.media.RgbaColor;
import com.telrenor.utils.AppUtils;

import javax.microedition.khronos.opengles.GL10;

public class GlTextureRenderer extends GlRenderer
{
    private final int programId;
    private int mvpLocation;
    private int positionLocation, colorLocation, secondaryColorLocation, texCoordLocation;
    private int textureLocation;
    private int borderLocation, mixFactLocation, borderXFactLocation, borderYFactLocation;
    /**
     * Bytes between consecutive positions: 3 floats of 4 bytes.
     */
    private final int vertexStride = 12;
    /**
     * Rebuilt for each item in draw, then scaled in place by each overlay step, so overlays build
     * on the previous scale.
     */
    float[] modelViewProjection = new float[16];

    GalleryState host;

    public GlTextureRenderer(GalleryState host)
    {
        this.host = host;

        // The vertex stage transforms the position and copies the colours, texture coordinates and
        // the border uniforms into varyings for the fragment stage.
        int vertexShader = compileShader(
                GLES20.GL_VERTEX_SHADER,
                "uniform mat4 uMVPMatrix;"+
                        "attribute vec4 vPosition;"+
                        "attribute vec2 a_texCoord;"+
                        "attribute vec4 a_Color;"+
                        "varying vec4 v_Color;"+
                        "attribute vec4 ab_Color;"+
                        "varying vec4 b_Color;"+
                        "uniform float a_border;"+
                        "varying float v_border;"+
                        "uniform float a_borderXFact;"+
                        "varying float v_borderXFact;"+
                        "uniform float a_borderYFact;"+
                        "varying float v_borderYFact;"+
                        "uniform float a_mixFact;"+
                        "varying float v_mixFact;"+
                        "varying vec2 v_texCoord;" +
                        " void main() {"+
                        "  gl_Position = uMVPMatrix * vPosition;" +
                        "  v_Color = a_Color;" +
                        "  b_Color = ab_Color;" +
                        "  v_texCoord = a_texCoord;"+
                        "  v_border = a_border;"+
                        "  v_borderXFact = a_borderXFact;"+
                        "  v_borderYFact = a_borderYFact;"+
                        "  v_mixFact = a_mixFact;"+
                        "}"
        );

        // Blends the texture into the background colour near its edges
        int fragmentShader = compileShader(
                GLES20.GL_FRAGMENT_SHADER,
                "precision mediump float;"+
                        "varying vec2 v_texCoord;"+
                        "varying float v_border;"+
                        "varying float v_borderXFact;"+
                        "varying float v_borderYFact;"+
                        "varying float v_mixFact;"+
                        "varying vec4 v_Color;"+
                        "varying vec4 b_Color;"+
                        "uniform sampler2D s_texture;"+
                        " void main() {" +
                        "  vec4 transColor = vec4(0.0, 0.0, 0.0, 0.0); " +
                        "  float s = fract(v_texCoord.s); " +
                        "  float t = fract(v_texCoord.t); " +
                        "  float blend = 1.0; " +
                        "  if( v_border == 1.0 && v_borderXFact != 0.0)" +
                        "      blend = smoothstep( v_borderXFact,  v_borderXFact + v_mixFact, s) * "+
                        "( 1.0 - smoothstep((1.0 - v_borderXFact) - v_mixFact, (1.0 - v_borderXFact), s)) * "+
                        "smoothstep(v_borderYFact, v_borderYFact + v_mixFact, t) * "+
                        "( 1.0 - smoothstep((1.0 - v_borderYFact) - v_mixFact, (1.0 - v_borderYFact), t)); "+
                        "  vec4 t_Color = b_Color * (1.0 - blend) + (v_Color * texture2D(s_texture, v_texCoord)) * blend;"+
                        "  transColor.rgb = t_Color.rgb; " +
                        "  blend = smoothstep(0.0, v_mixFact, s) * (1.0  - smoothstep(1.0 - v_mixFact, 1.0, s)) * smoothstep(0.0, v_mixFact, t) * (1.0 - smoothstep(1.0 - v_mixFact, 1.0, t)); "+
                        "  gl_FragColor = transColor * (1.0 - blend) + t_Color * blend;"+
                        "}"
        );

        // In the linked fragment stage, the first blend applies only when the border flag is 1 and
        // the X factor is nonzero. Inside a band borderXFact or borderYFact from each edge, it
        // shows the tint colour (b_Color), and it ramps to the coloured texture over mixFact. The
        // second blend fades the whole quad to alpha 0 within mixFact of its outer edges.
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertexShader);
        GLES20.glAttachShader(programId, fragmentShader);
        GLES20.glLinkProgram(programId);

        // No other program is made current in this class, so drawQuad relies on this one staying
        // bound.
        GLES20.glUseProgram(programId);

        positionLocation = GLES20.glGetAttribLocation(programId, "vPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        colorLocation = GLES20.glGetAttribLocation(programId, "a_Color");
        secondaryColorLocation = GLES20.glGetAttribLocation(programId, "ab_Color");
        mvpLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "s_texture");

        borderLocation = GLES20.glGetUniformLocation(programId, "a_border");
        borderXFactLocation = GLES20.glGetUniformLocation(programId, "a_borderXFact");
        borderYFactLocation = GLES20.glGetUniformLocation(programId, "a_borderYFact");
        mixFactLocation = GLES20.glGetUniformLocation(programId, "a_mixFact");
    }

    public static int compileShader(int shaderType, String source)
    {
        int shader = GLES20.glCreateShader(shaderType);

        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);

        return shader;
    }

    @Override
    protected void onViewportChanged(GL10 glUnused, int width, int height)
    {
        // Matrix.frustumM and setLookAtM write into these fresh arrays, and only their product is
        // kept, in mvpMatrix.
        projectionMatrix = new float[16];
        viewMatrix = new float[16];

        GLES20.glViewport(0, 0, width, height);

        // The near plane is 1 with a half-height of 0.25. With the eye 4 units away, this widens
        // to a half-height of 1 and a half-width of aspectRatio at z = 0, so a quad from resize
        // with an identity transform fills the viewport exactly.
        Matrix.frustumM(projectionMatrix, 0, -aspectRatio / 4.0f, aspectRatio / 4.0f, -0.25f, 0.25f, 1, 128);
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 4.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // Standard alpha blending, so the alpha coming out of the vertex colours and the shader's
        // edge fade shows through to the background.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void clearBackground(GL10 glUnused, RgbaColor bgColor)
    {
        try {
            // Alpha writes are allowed only for the clear and then masked off, so later draws
            // leave the framebuffer alpha at the clear colour's value.
            GLES20.glColorMask(true, true, true, true);
            GLES20.glClearColor(bgColor.red, bgColor.green, bgColor.blue, bgColor.alpha);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            GLES20.glColorMask(true, true, true, false);
        }
        catch (Throwable ignored)
        {
            AppUtils.logException(ignored);
        }
    }

    /**
     * A negative texId means no texture exists yet, so a new one is generated. Otherwise the
     * existing texture's image is replaced. The returned id is the one to keep, even when the
     * upload itself failed and was logged.
     */
    @Override
    public int uploadTexture(GL10 glUnused, int texId, Bitmap bitmap)
    {
        try {
            if (texId < 0) {
                int[] textureIds = new int[1];
                GLES20.glGenTextures(1, textureIds, 0);
                texId = textureIds[0];
            }

            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
            // Linear filtering without mipmaps, and edge clamping so samples at s or t of 0 or 1
            // do not wrap to the opposite side.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

            // Uploads the bitmap as level 0 of the texture bound just above.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        catch (Throwable ignored)
        {
            AppUtils.logException(ignored);
        }

        return texId;
    }

    /**
     * Draws the item's own texture first, with the edge-band flag taken from isEnabled(). Any
     * overlays are then drawn on top of it in the order secondary, tertiary, primary.
     */
    @Override
    public void draw(GL10 glUnused, ItemAnimation current)
    {
        try {

            Matrix.multiplyMM(modelViewProjection, 0, mvpMatrix, 0, current.frame.transform.values(), 0);
            drawQuad(current, current.snapshot.textureId, current.selected, isEnabled());

            if (!current.snapshot.placeholder)
            {
                float scaledW = 1.0f, scaledH = 1.0f;

                if (current.snapshot.item.isVideo || current.snapshot.item.isGif)
                {
                    // Scales about the item's model origin. For example, a secondary widthRatio of
                    // 0.5 over an item widthRatio of 1 draws the overlay at half the item's width.
                    Matrix.scaleM(modelViewProjection, 0, secondaryLayer.widthRatio / current.snapshot.widthRatio, secondaryLayer.heightRatio / current.snapshot.heightRatio, 1.0f);
                    drawQuad(current, secondaryLayer.textureId, current.selected, false);
                    scaledW = secondaryLayer.widthRatio / current.snapshot.widthRatio;
                    scaledH = secondaryLayer.heightRatio / current.snapshot.heightRatio;
                }

                if (isFolderMode() && current.snapshot.item.gifFiltered)
                {
                    // Dividing by scaledW undoes the secondary scale already applied to the
                    // matrix. With a secondary factor of 0.5 and a tertiary ratio of 0.25 over an
                    // item ratio of 1, this scales by 0.5 and gives 0.25 overall.
                    Matrix.scaleM(modelViewProjection, 0, tertiaryLayer.widthRatio / current.snapshot.widthRatio / scaledW, tertiaryLayer.heightRatio / current.snapshot.heightRatio / scaledH, 1.0f);
                    drawQuad(current, tertiaryLayer.textureId, false, false);
                    // scaledW and scaledH now hold the tertiary layer's absolute factor, so the
                    // primary step below divides it out in the same way.
                    scaledW = tertiaryLayer.widthRatio / current.snapshot.widthRatio;
                    scaledH = tertiaryLayer.heightRatio / current.snapshot.heightRatio;
                }

                if (current.selected)
                {
                    Matrix.scaleM(modelViewProjection, 0, primaryLayer.widthRatio / current.snapshot.widthRatio / scaledW, primaryLayer.heightRatio / current.snapshot.heightRatio / scaledH, 1.0f);
                    drawQuad(current, primaryLayer.textureId, false, false);
                }
            }
        }
        catch (Throwable ignored)
        {
            AppUtils.logException(ignored);
        }
    }

    /**
     * Binds the current matrix, the positions, texture coordinates, colours and border uniforms,
     * draws the six indices as two triangles, then disables the attributes it enabled.
     */
    private void drawQuad(ItemAnimation current, int textureId, boolean selected, boolean border)
    {
        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, modelViewProjection, 0);

        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 3, GLES20.GL_FLOAT, false, vertexStride, vertexBuffer);

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);

        // The item's fade value shrinks the edge band: at fade 0.5, a width of 0.03 becomes 0.015.
        float borderedWidth = borderWidth * current.fade;

        GLES20.glUniform1f(borderLocation, border ? 1.0f : 0.0f);

        // Border size in texture units. borderWidth 0.03, fade 1, scale 1 and item width 1
        // give 0.03. The Y value with aspectRatio 0.5625 and height 1 gives 0.016875.
        GLES20.glUniform1f(borderXFactLocation, (borderedWidth / scale) / current.snapshot.widthRatio);
        GLES20.glUniform1f(borderYFactLocation, ((borderedWidth * aspectRatio) / scale) / current.snapshot.heightRatio);
        // The same softness sets the width of the smooth ramp in both of the shader's blends.
        GLES20.glUniform1f(mixFactLocation, borderSoftness);

        // The texture is bound on unit 0, and the sampler uniform below is pointed at that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glUniform1i(textureLocation, 0);

        GLES20.glEnableVertexAttribArray(colorLocation);

        // Selected items that are not placeholders use the border colour, and all others use the
        // fill colour. Either way the colour multiplies the texture in the shader.
        if (selected && !current.snapshot.placeholder) {
            // The shared colour arrays are changed on each call, so the buffers are filled again
            // every time before GL reads them.
            borderColor[3] = current.alpha;

            if (current.reflected) {
                // For reflections only the bottom corners take the item's alpha; the top corners
                // stay at 0, giving a fade towards the top.
                borderColorsWithAlpha[11] = borderColorsWithAlpha[15] = borderColor[3];
                borderColorAlphaBuffer.put(borderColorsWithAlpha).position(0);
                GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 16, borderColorAlphaBuffer);
            }
            else {
                borderColors[3] = borderColors[7] = borderColors[11] = borderColors[15] = borderColor[3];
                borderColorBuffer.put(borderColors).position(0);
                GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 16, borderColorBuffer);
            }
        } else {
            fillColor[3] = current.alpha;

            if (current.reflected) {
                fillColorsWithAlpha[11] = fillColorsWithAlpha[15] = fillColor[3];
                fillColorAlphaBuffer.put(fillColorsWithAlpha).position(0);
                GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 16, fillColorAlphaBuffer);
            }
            else {
                fillColors[3] = fillColors[7] = fillColors[11] = fillColors[15] = fillColor[3];
                fillColorBuffer.put(fillColors).position(0);
                GLES20.glVertexAttribPointer(colorLocation, 4, GLES20.GL_FLOAT, false, 16, fillColorBuffer);
            }
        }

        // Tint alpha is the smaller of fade and alpha.
        tintColor[3] = current.fade < current.alpha ? current.fade : current.alpha;

        // This colour feeds ab_Color, the colour the shader shows in the edge band.
        GLES20.glEnableVertexAttribArray(secondaryColorLocation);

        if (current.reflected) {
            tintColorsWithAlpha[11] = tintColorsWithAlpha[15] = tintColor[3];
            tintColorAlphaBuffer.put(tintColorsWithAlpha).position(0);
            GLES20.glVertexAttribPointer(secondaryColorLocation, 4, GLES20.GL_FLOAT, false, 16, tintColorAlphaBuffer);
        }
        else {
            tintColors[3] = tintColors[7] = tintColors[11] = tintColors[15] = tintColor[3];
            tintColorBuffer.put(tintColors).position(0);
            GLES20.glVertexAttribPointer(secondaryColorLocation, 4, GLES20.GL_FLOAT, false, 16, tintColorBuffer);
        }

        GLES20.glDrawElements(GLES20.GL_TRIANGLES, indices.length, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
        // Attributes are disabled after each quad so the next draw enables exactly the ones it
        // sets.
        GLES20.glDisableVertexAttribArray(colorLocation);
        GLES20.glDisableVertexAttribArray(secondaryColorLocation);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
    }

    @Override
    public int getMaxTextureSize(GL10 gl) {
        try {
            int[] param = {2};
            // The array starts at 2, and 2 is also returned if the query throws.
            GLES20.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, param, 0);

            return param[0];
        }
        catch (Throwable ignored)
        {
            AppUtils.logException(ignored);
        }

        return 2;
    }

    @Override
    public void deleteTexture(GL10 glUnused, int texID)
    {
        try {
            // Frees a single texture by id; failures are logged and not rethrown.
            GLES20.glDeleteTextures(1, new int[]{texID}, 0);
        }
        catch (Throwable ignored)
        {
            AppUtils.logException(ignored);
        }
    }
}
