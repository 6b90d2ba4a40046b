/*
 * Maps a video rectangle from a reference size onto a parent of another size. The constructor
 * stores the top-left corner and the video size and computes separate x and y scale factors; each
 * getter multiplies one value by its factor and rounds. For example, a 1280 by 720 reference in a
 * 1920 by 1080 parent scales left 100 to 150.
 */
package com.telsarex.onyourown.student.headsprout.segmentplayer;

public class NewVideoDim {

	private int givenTop;
	private int givenLeft;
	private int givenVideoWidth;
	private int givenVideoHeight;

	private float SCALE_VALUE_Y;
	private float SCALE_VALUE_X;

	/**
	 * The width and height arguments only set the reference size; the video's own size comes from
	 * givenHeroWidth and givenHeroHeight.
	 */
	public NewVideoDim (int GIVEN_PARENT_WIDTH, int GIVEN_PARENT_HEIGHT, int top, int left, int width, int height, int givenHeroWidth, int givenHeroHeight)
	{
		this.givenTop = top;
		this.givenLeft = left;
		this.givenVideoWidth = givenHeroWidth;
		this.givenVideoHeight = givenHeroHeight;


		// A zero reference width or height gives an infinite factor.
		this.SCALE_VALUE_Y = (float)GIVEN_PARENT_HEIGHT/height;
		this.SCALE_VALUE_X = (float)GIVEN_PARENT_WIDTH/width;
	}

	public int getTopValue()
	{
		return Math.round (this.givenTop * SCALE_VALUE_Y);
	}

	public int getLeftValue()
	{
		return Math.round (this.givenLeft *SCALE_VALUE_X);

	}
	public int getWidthValue()
	{
		return Math.round (givenVideoWidth *SCALE_VALUE_X);
	}
	public int getHeightValue()
	{
		return Math.round (givenVideoHeight *SCALE_VALUE_Y);
	}
}
