/*
 * Holds one video's display data: name, preformatted size and duration strings, file path and
 * thumbnail. The code that reads the media store fills it through the setters, and list cells and
 * tests read it back through the getters.
 */
package com.renrivel.videoplayer;

import android.graphics.Bitmap;

public class VideoListAttributes
{
	/**
	 * Size and time hold ready-to-show text, for example "2.00 KB" and "0:01" in MainActivityTest,
	 * not numbers.
	 */
	private String name, resolution, date, size, time, filePath;
	private int selectedVedioIndex;
	private Bitmap bitmapImage;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setResolution(String resolution)
	{
		this.resolution = resolution;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getSize()
	{
		return size;
	}

	public void setSize(String size)
	{
		this.size = size;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public void setSelectedVedioIndex(int selectedVedioIndex)
	{
		this.selectedVedioIndex = selectedVedioIndex;
	}

	public Bitmap getBitmapImage()
	{
		return bitmapImage;
	}

	public void setBitmapImage(Bitmap bitmapImage)
	{
		this.bitmapImage = bitmapImage;
	}
}
