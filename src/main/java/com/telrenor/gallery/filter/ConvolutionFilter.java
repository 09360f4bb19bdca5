package com.telrenor.gallery.filter;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Applies a 3x3 kernel to a bitmap's RGB channels and keeps each center pixel's alpha.
 */
public class ConvolutionFilter {
	/**
	 * The multiplication factor.
	 */
	public double factor = 1.0;
	
	/**
	 * The bias value.
	 */
	public double bias = 1.0;
	
	/**
	 * The kernel values.
	 */
	public double[][] kernel;
	
	/**
	 * 
	 * @param size	The kernel width and height.
	 */
	public ConvolutionFilter(int size) {
		// The array starts as zeros, and setKernel writes its top-left 3x3, so size must be at
		// least 3.
		this.kernel = new double[size][size];
	}
	
	/**
	 * Copies the top-left 3x3 values of the given kernel.
	 * 
	 * @param itsKernel
	 */
	public void setKernel(final double[][] itsKernel) {
		for (int x = 0; x < 3; x++) {
			for (int y = 0; y < 3; y++) { 
				this.kernel[x][y] = itsKernel[x][y]; 
			}
		}	
	}	
	
	/**
	 * Blurs the image with a 3x3 box kernel, once per pass.
	 */
	public static Bitmap apply(Bitmap image, int passes) {
		ConvolutionFilter filter = new ConvolutionFilter(3);
		filter.setKernel(new double[][]{{1, 1, 1}, {1, 1, 1}, {1, 1, 1}});
		filter.factor = 9.0;
		filter.bias = 0.0;
		for (int i = 0; i < passes; i++) {
			image = applyConvolution(image, filter);
		}
		return image;
	}

	/**
	 * Apply the convolution kernel on the image.
	 * 
	 * @param	image	The image.
	 * @param	filter	The convolution filter.
	 * 
	 * @return	Returns the convoluted image.
	 */
		public static Bitmap applyConvolution(Bitmap image, ConvolutionFilter filter) {
			int width	= image.getWidth();
			int height	= image.getHeight();

			int[] pixels = new int[width * height];
			image.getPixels(pixels, 0, width, 0, 0, width, height);

			int[][] window	= new int[3][3];
			
			// output goes to a copy, so each window reads only source pixels
			int[] newPixels	= pixels.clone();

			// AARRGGBB
			int a = 0, r = 0, b = 0, g = 0;
			
			int location = 0;  
			// Each pass handles the window whose top-left corner is (x, y), so the one-pixel
			// border keeps its source value. An image under 3 pixels wide or high comes back
			// unchanged.
			for (int y = 0; y < (height - 2); y++) {
				for (int x = 0; x < (width - 2); x++) {
					location	= (y * width) + x;

					// get sub matrix
					for (int i = 0; i < 3; i++) {
						for (int j = 0; j < 3; j++) {
							// Row i of the window starts i * width further on, e.g. width 10,
							// location 0, i = 2, j = 1 reads index 21.
							window[i][j] = pixels[location + (i * width) + j];
						}
					}

					// get the alpha channel of center pixel
					a = (window[1][1] >> 24) & 0xFF;

					// accumulate each channel pass through the kernel
					r = g = b = 0;
					for (int i = 0; i < 3; i++) {
						for (int j = 0; j < 3; j++) {
								// The channels are ints, so each += truncates the running sum back
								// to int.
								r += Color.red(window[i][j]) * filter.kernel[i][j];
								g += Color.green(window[i][j]) * filter.kernel[i][j];
								b += Color.blue(window[i][j]) * filter.kernel[i][j];
						}
					}

					// output pixel RGB divided by factor and add bias
					r = (int)(r / filter.factor + filter.bias);
					// Clamping keeps each channel in 0..255 so it fits its 8-bit slot when packed,
					// e.g. 300 becomes 255.
					r = (r < 0) ? 0 : ((r > 255) ? 255 : r);
					g = (int)(g / filter.factor + filter.bias);
					g = (g < 0) ? 0 : ((g > 255) ? 255 : g);
					b = (int)(b / filter.factor + filter.bias);
					b = (b < 0) ? 0 : ((b > 255) ? 255 : b);

					// change center pixel
					newPixels[location + width + 1] = a << 24 | (r << 16) | (g << 8) | b;
				}
			}

			// create new bitmap image
			Bitmap dest	= Bitmap.createBitmap(width, height, image.getConfig());
			// The destination has the same size and config as the source.
			dest.setPixels(newPixels, 0, width, 0, 0, width, height);
			return dest;
		}
	}
