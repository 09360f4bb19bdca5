/*
 * Draws gallery items as textured quads with OpenGL ES. One shader program mixes a per-vertex
 * colour with the texture, paints an optional soft border band in a tint colour, and fades alpha
 * to zero at the quad edges. The constructor builds the program and caches its locations, and
 * onViewportChanged sets the camera. Each draw builds modelMatrix2 from the camera matrix and the
 * item's frame transform, then draws a base layer and possibly overlay layers. Geometry, colour
 * arrays, buffers and layer sizes come from GlRenderer fields. Every GL call needs this renderer's
 * context current on the calling thread.
 */
package com.telrenor.gallery;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.telrenor.gallery.media.RgbaColor;
import com.telrenor.utils.AppUtils;

import java.nio.Buffer;

import javax.microedition.khronos.opengles.GL10;

public class TextureRenderer extends GlRenderer {
	
	private final int program;
	private int positionLoc;
	private int texCoordLoc;
	private int colorLoc;
	private int altColorLoc;
	private int mvpLoc;
	private int textureLoc;
	private int borderLoc;
	private int borderXFactLoc;
	private int borderYFactLoc;
	private int mixFactLoc;

	GalleryState host;
	/**
	 * This is the working matrix. draw rebuilds it for each item and then scales it in place, so
	 * each later layer inherits the earlier scales.
	 */
	float[] modelMatrix2 = new float[16];
	
	/**
	 * The stride is the byte distance between vertex positions: three floats of four bytes each.
	 */
	private final int vertexStride = 12;
	
	/**
	 * Needs a current GL context. It leaves the program in use, and draw relies on that because it
	 * never calls glUseProgram itself.
	 */
	public TextureRenderer(GalleryState view) {
		host = view;
		// The vertex stage only transforms positions and copies the colours, texture coordinates
		// and border uniforms into varyings for the fragment stage.
		int vertexShader = compileShader(GLES30.GL_VERTEX_SHADER, 
		"uniform mat4 uMVPMatrix;" +
		"attribute vec4 vPosition;" +
		"attribute vec2 a_texCoord;" +
		"attribute vec4 a_Color;" +
		"varying vec4 v_Color;" +
		"attribute vec4 ab_Color;" +
		"varying vec4 b_Color;" +
		"uniform float a_border;" + 
		"varying float v_border;" + 
		"uniform float a_borderXFact;" + 
		"varying float v_borderXFact;" + 
		"uniform float a_borderYFact;" + 
		"varying float v_borderYFact;" + 
		"uniform float a_mixFact;" +
		"varying float v_mixFact;" +
		"varying vec2 v_texCoord; " +
		"void main() {" +
		"  gl_Position = uMVPMatrix * vPosition;" +
		"  v_Color = a_Color;" +
		"  b_Color = ab_Color;" +
		"  v_texCoord = a_texCoord;" +
		"  v_border = a_border;" +
		"  v_borderXFact = a_borderXFact;" +
		"  v_borderYFact = a_borderYFact;" +
		"  v_mixFact = a_mixFact;" +
		"}");
		
		// fract keeps s and t in 0..1. With the border on, blend is 0 in a band of width
		// borderXFact or borderYFact at each edge and rises to 1 over mixFact inward. The band
		// therefore shows b_Color, and the inside shows colour times texture. For example, XFact
		// 0.1 and mixFact 0.05 give tint below s 0.1 and full texture from 0.15 to 0.85. The
		// second blend keeps rgb and ramps alpha to 0 at the quad edges.
		int fragmentShader = compileShader(GLES30.GL_FRAGMENT_SHADER,
		"precision mediump float;" +
		"varying vec2 v_texCoord;" +
		"varying float v_border;" +
		"varying float v_borderXFact;" +
		"varying float v_borderYFact;" +
		"varying float v_mixFact;" +
		"varying vec4 v_Color;" +
		"varying vec4 b_Color;" +
		"uniform sampler2D s_texture; " +
		"void main() {" +
		"  vec4 transColor = vec4(0.0, 0.0, 0.0, 0.0); " +
		"  float s = fract(v_texCoord.s); " +
		"  float t = fract(v_texCoord.t); " +
		"  float blend = 1.0; " +
		"  if( v_border == 1.0 && v_borderXFact != 0.0) " +
		"     blend = smoothstep( v_borderXFact,  v_borderXFact + v_mixFact, s) * ( 1.0 - smoothstep((1.0 - v_borderXFact) - v_mixFact, (1.0 - v_borderXFact), s)) * smoothstep(v_borderYFact, v_borderYFact + v_mixFact, t) * ( 1.0 - smoothstep((1.0 - v_borderYFact) - v_mixFact, (1.0 - v_borderYFact), t)); " +
		"  vec4 t_Color = b_Color * (1.0 - blend) + (v_Color * texture2D(s_texture, v_texCoord)) * blend;" +
		"  transColor.rgb = t_Color.rgb; " +
		"  blend = smoothstep(0.0, v_mixFact, s) * (1.0  - smoothstep(1.0 - v_mixFact, 1.0, s)) * smoothstep(0.0, v_mixFact, t) * (1.0 - smoothstep(1.0 - v_mixFact, 1.0, t)); " +
		"  gl_FragColor = transColor * (1.0 - blend) + t_Color * blend;" +
		"}");
		
		program = GLES30.glCreateProgram();
		GLES30.glAttachShader(program, vertexShader);
		GLES30.glAttachShader(program, fragmentShader);
		GLES30.glLinkProgram(program);
		
		GLES30.glUseProgram(program);
		
		// Locations are looked up after linking, and a name the linker dropped yields -1.
		positionLoc = GLES30.glGetAttribLocation(program, "vPosition");
		texCoordLoc = GLES30.glGetAttribLocation(program, "a_texCoord");
		colorLoc = GLES30.glGetAttribLocation(program, "a_Color");
		altColorLoc = GLES30.glGetAttribLocation(program, "ab_Color");
		mvpLoc = GLES30.glGetUniformLocation(program, "uMVPMatrix");
		textureLoc = GLES30.glGetUniformLocation(program, "s_texture");
		borderLoc = GLES30.glGetUniformLocation(program, "a_border");
		borderXFactLoc = GLES30.glGetUniformLocation(program, "a_borderXFact");
		borderYFactLoc = GLES30.glGetUniformLocation(program, "a_borderYFact");
		mixFactLoc = GLES30.glGetUniformLocation(program, "a_mixFact");
	}
	@Override
	protected void onViewportChanged(GL10 gl, int width, int height) {
		this.projectionMatrix = new float[16];
		this.viewMatrix = new float[16];

	    GLES30.glViewport(0, 0, width, height);

	    Matrix.frustumM(projectionMatrix, 0, -aspectRatio / 4, aspectRatio / 4, -1.0f / 4, 1.0f / 4, 1.0f, 128.0f);
	    Matrix.setLookAtM(viewMatrix, 0, 0, 0, 4, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
	    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
	    // Source-alpha blending lets the shader's edge fade and item alpha show what is beneath.
	    GLES30.glEnable(GLES30.GL_BLEND);
	    GLES30.glBlendFunc(GLES30.GL_SRC_ALPHA, GLES30.GL_ONE_MINUS_SRC_ALPHA);

	}
	
	@Override
	public void clearBackground(GL10 gl, RgbaColor color) {
		try {
			// Alpha writes are enabled only for the clear and then turned off, so drawing leaves
			// destination alpha at the clear colour's alpha.
			GLES30.glColorMask(true, true, true, true);		
			GLES30.glClearColor(color.red, color.green, color.blue, color.alpha);
			GLES30.glClear(GLES30.GL_COLOR_BUFFER_BIT | GLES30.GL_DEPTH_BUFFER_BIT);
			GLES30.glColorMask(true, true, true, false);
		} catch(Throwable throwable) { AppUtils.logException(throwable); }
	}
	
	@Override
	public int uploadTexture(GL10 gl, int textureName, Bitmap bitmap) {
		try {
			// A negative name asks for a new texture; otherwise the given name is rebound and its
			// image replaced. On a failure after generation, the new name is still returned.
			if(textureName < 0) {
				int[] textures = new int[1];
				GLES30.glGenTextures(1, textures, 0);
				textureName = textures[0];
			}

			GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, textureName);
			// Uses linear filtering with no mipmaps and clamps at the edges; only level 0 is
			// uploaded.
			GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MIN_FILTER, GLES30.GL_LINEAR);
			GLES30.glTexParameteri(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_MAG_FILTER, GLES30.GL_LINEAR);
			GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_S, GLES30.GL_CLAMP_TO_EDGE);
			GLES30.glTexParameterf(GLES30.GL_TEXTURE_2D, GLES30.GL_TEXTURE_WRAP_T, GLES30.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GLES30.GL_TEXTURE_2D, 0, bitmap, 0);
		} catch(Throwable throwable) { AppUtils.logException(throwable); }
		return textureName;
	}
	
	@Override
	public void draw(GL10 gl, ItemAnimation currentPosition) {
		try {
			// Starting from the camera matrix times the frame transform discards any scales left
			// from the previous item.
			Matrix.multiplyMM(modelMatrix2, 0, mvpMatrix, 0, currentPosition.frame.transform.values(), 0);

			// The base layer uses the snapshot texture and gets the border only when isEnabled()
			// is true.
			drawQuad(currentPosition, currentPosition.snapshot.textureId, currentPosition.selected, this.isEnabled());

			if(! currentPosition.snapshot.placeholder) {
				float primScaleX;
				float primScaleY;
				float secScaleX = 1;
				float secScaleY = 1;
				
				// Overlays are sized relative to the snapshot by the ratio of their width and
				// height ratios.
				if( currentPosition.snapshot.item.isVideo || currentPosition.snapshot.item.isGif) {
					Matrix.scaleM(modelMatrix2, 0, secondaryLayer.widthRatio / currentPosition.snapshot.widthRatio, secondaryLayer.heightRatio / currentPosition.snapshot.heightRatio, 1.0f);

					drawQuad(currentPosition, secondaryLayer.textureId, currentPosition.selected, false);
					
					secScaleX = secondaryLayer.widthRatio / currentPosition.snapshot.widthRatio;
					secScaleY = secondaryLayer.heightRatio / currentPosition.snapshot.heightRatio;
				}
				if(isFolderMode() && currentPosition.snapshot.item.gifFiltered) {
					// scaleM multiplies onto the already scaled matrix, so the previous scale is
					// divided out. For example, snapshot 1, secondary 0.5 and tertiary 0.25 give
					// 0.5, then 0.25/1/0.5 = 0.5, for a total of 0.25.
					Matrix.scaleM(modelMatrix2, 0, tertiaryLayer.widthRatio / currentPosition.snapshot.widthRatio / secScaleX, tertiaryLayer.heightRatio / currentPosition.snapshot.heightRatio / secScaleY, 1.0f);
					
					drawQuad(currentPosition, tertiaryLayer.textureId, false, false);
					secScaleX = tertiaryLayer.widthRatio / currentPosition.snapshot.widthRatio;
					secScaleY = tertiaryLayer.heightRatio / currentPosition.snapshot.heightRatio;
				}
				if(currentPosition.selected) {
					// The same division leaves the primary layer at its ratio over the snapshot's
					// ratio; with no overlay drawn, secScale stays 1.
					primScaleX = primaryLayer.widthRatio / currentPosition.snapshot.widthRatio / secScaleX;
					primScaleY = primaryLayer.heightRatio / currentPosition.snapshot.heightRatio / secScaleY;
					Matrix.scaleM(modelMatrix2, 0, primScaleX, primScaleY, 1.0f);
					
					drawQuad(currentPosition, primaryLayer.textureId, false, false);
				}
			}
		} catch(Throwable th) { AppUtils.logException(th); }
	}

	/**
	 * Draws one quad with the current modelMatrix2 and the given texture. border turns on the
	 * shader band, and selected chooses border colours over fill colours.
	 */
	private void drawQuad(ItemAnimation currentPosition, int texture, boolean selected, boolean border) {
		GLES30.glUniformMatrix4fv(mvpLoc, 1, false, modelMatrix2, 0);

		GLES30.glEnableVertexAttribArray(positionLoc);
		GLES30.glVertexAttribPointer(positionLoc, 3, GLES30.GL_FLOAT, false, vertexStride, vertexBuffer);

		GLES30.glEnableVertexAttribArray(texCoordLoc);
		GLES30.glVertexAttribPointer(texCoordLoc, 2, GLES30.GL_FLOAT, false, 0, texCoordBuffer);
		
		// The border shrinks with fade and becomes a fraction of the quad per axis. For example,
		// borderWidth 0.02, fade 1, scale 1, both ratios 1 and aspectRatio 0.5 give X 0.02 and Y
		// 0.01.
		float sizeFact = borderWidth * currentPosition.fade; 
		GLES30.glUniform1f(borderLoc, (border) ? 1.0f : 0.0f);
		GLES30.glUniform1f(borderXFactLoc, sizeFact / scale / currentPosition.snapshot.widthRatio);
		GLES30.glUniform1f(borderYFactLoc, sizeFact * aspectRatio / scale / currentPosition.snapshot.heightRatio);
		GLES30.glUniform1f(mixFactLoc, borderSoftness);
		
		GLES30.glActiveTexture(GLES30.GL_TEXTURE0);
		GLES30.glBindTexture(GLES30.GL_TEXTURE_2D, texture);
		GLES30.glUniform1i(textureLoc, 0);
		
		GLES30.glEnableVertexAttribArray(colorLoc);
		// Selected items but placeholders take the border colors, all others the fill colors.
		if(!selected || currentPosition.snapshot.placeholder) 
		{
			// Item alpha goes into the colour arrays' alpha slots, at indices 3, 7, 11 and 15 for
			// four floats per vertex.
			fillColor[3] = currentPosition.alpha;
			if(currentPosition.reflected)
			{
				// Reflected quads set only the third and fourth vertex alphas, so the first two
				// keep the alphas already stored in the array.
				fillColorsWithAlpha[11] = fillColorsWithAlpha[15] = fillColor[3];
				((Buffer) fillColorAlphaBuffer.put(fillColorsWithAlpha)).position(0);
				// put advances the buffer position, so it is reset to 0 first; the cast makes
				// position resolve on Buffer.
				GLES30.glVertexAttribPointer(colorLoc, 
					4, 
					GLES30.GL_FLOAT, 
					false, 
					4*4, 
					fillColorAlphaBuffer);			
			} else {
				// Non-reflected quads give all four vertices the item alpha.
				fillColors[3] = fillColors[7] = fillColors[11] = fillColors[15] = fillColor[3];
				((Buffer) fillColorBuffer.put(fillColors)).position(0);
				GLES30.glVertexAttribPointer(colorLoc, 
					4, 
					GLES30.GL_FLOAT, 
					false, 
					4*4, 
					fillColorBuffer);
			}
		} else 
		{
			borderColor[3] = currentPosition.alpha;
			if(currentPosition.reflected)
			{
				borderColorsWithAlpha[11] = borderColorsWithAlpha[15] = borderColor[3];
				((Buffer) borderColorAlphaBuffer.put(borderColorsWithAlpha)).position(0);
				GLES30.glVertexAttribPointer(colorLoc, 
					4, 
					GLES30.GL_FLOAT, 
					false, 
					4*4, 
					borderColorAlphaBuffer);			
			} else {
				borderColors[3] = borderColors[7] = borderColors[11] = borderColors[15] = borderColor[3];
				((Buffer) borderColorBuffer.put(borderColors)).position(0);
				GLES30.glVertexAttribPointer(colorLoc, 
					4, 
					GLES30.GL_FLOAT, 
					false, 
					4*4, 
					borderColorBuffer);
			}
		}
		
		// Tint alpha is the smaller of fade and alpha.
		tintColor[3] = (currentPosition.fade < currentPosition.alpha) ? currentPosition.fade : currentPosition.alpha;
		
		// The tint feeds b_Color, which shows in the border band. For example, fade 0.3 with alpha
		// 0.8 gives tint alpha 0.3.
		GLES30.glEnableVertexAttribArray(altColorLoc);

		if(currentPosition.reflected)
		{
			tintColorsWithAlpha[11] = tintColorsWithAlpha[15] = tintColor[3];
			((Buffer) tintColorAlphaBuffer.put(tintColorsWithAlpha)).position(0);
			GLES30.glVertexAttribPointer(altColorLoc, 
				4, 
				GLES30.GL_FLOAT, 
				false, 
				4*4, 
				tintColorAlphaBuffer);
		} else {
			tintColors[3] = tintColors[7] = tintColors[11] = tintColors[15] = tintColor[3];
			((Buffer) tintColorBuffer.put(tintColors)).position(0);
			GLES30.glVertexAttribPointer(altColorLoc, 
				4, 
				GLES30.GL_FLOAT, 
				false, 
				4*4, 
				tintColorBuffer);
		}
			
		// Reads indices.length unsigned short indices from indexBuffer as triangles.
		GLES30.glDrawElements(GLES30.GL_TRIANGLES, indices.length, GLES30.GL_UNSIGNED_SHORT, indexBuffer);

		// All four arrays are disabled after each quad, and the next drawQuad enables them again
		// before setting its pointers.
		GLES30.glDisableVertexAttribArray(colorLoc);
		GLES30.glDisableVertexAttribArray(altColorLoc);
		GLES30.glDisableVertexAttribArray(positionLoc);
		GLES30.glDisableVertexAttribArray(texCoordLoc);
	}
	
	@Override
	public int getMaxTextureSize(GL10 gl) {
		try {
			// The preset 2 is overwritten by the query; the same 2 is returned if the query
			// throws.
			int[] maxTextureSize = new int[]{2};

			GLES30.glGetIntegerv(GLES30.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);

			return maxTextureSize[0];
		} catch(Throwable throwable) { AppUtils.logException(throwable); }
		return 2;
	}
	
	@Override
	public void deleteTexture(GL10 gl, int texture) {
		try {
			// Frees one texture name; failures are logged, not thrown.
			GLES30.glDeleteTextures(1, new int[] {texture}, 0);
		} catch(Throwable throwable) { AppUtils.logException(throwable); }
	}
	
	/**
	 * Creates, sources and compiles one shader stage and returns its handle; the constructor calls
	 * it for both stages.
	 */
	public static int compileShader(final int type, final String shaderCode) {
		final int shaderHandle = GLES30.glCreateShader(type);

		GLES30.glShaderSource(shaderHandle, shaderCode);
		GLES30.glCompileShader(shaderHandle);

		return shaderHandle;
	}
}
