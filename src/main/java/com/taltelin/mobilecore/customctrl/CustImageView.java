/*
 * Shows one image in an ImageView taken from a local file path, and downloads that file from a
 * list of URLs, tried in order, when it is not already on disk. setImageSources resets the state,
 * and getImagesFromSrc starts the cycle through loadNextUrl. The Downloader reports back through
 * onData or onError. An empty reply or an error moves index on to the next URL, and a reply with
 * bytes is written to filePath. Every path ends in showCachedBitmap, which decodes the file.
 * requestId is shared by all these methods and drops replies from older requests. UI work is
 * posted only through activity, so nothing is shown until activity is set.
 */
package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.config.AppSettings;
import app.base.ImageBitmapTask;
import app.base.ImageLoadingTask;
import app.ui.DrawableRes;
import app.ui.LayoutIds;
import app.ui.ViewIds;
import app.net.DownloaderListener;
import app.net.Downloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CustImageView extends RelativeLayout implements DownloaderListener
{
	public Downloader downloader;
	public Activity activity;
	public int placeholderResId = 0;

	public ImageView imageView;
	public ProgressBar progressBar;

	public String filePath = "";
	/**
	 * Raw list, read as String items in loadNextUrl; index is the position of the URL being tried
	 * now.
	 */
	public ArrayList urls = new ArrayList();
	public int index = 0;
	/**
	 * Long.MIN_VALUE marks that no request is current, so any callback id that does not match it
	 * is ignored.
	 */
	public long requestId = Long.MIN_VALUE;

	public AppSettings cacheHelper;


	public CustImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView(context);
	}

	public final void initView(Context context)
	{
		String str = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(str);

		inflater.inflate(LayoutIds.cust_image_view, this, true);

		cacheHelper = AppSettings.getInstance();

		imageView = (ImageView) findViewById(ViewIds.imageView);
		progressBar = (ProgressBar) findViewById(ViewIds.progressBar);

		placeholderResId = DrawableRes.ic_default_img_ph;

		downloader = new Downloader(30, false, false);
		downloader.listener = this;

		index = 0;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		if (isInEditMode())
		{
		}
	}

	public void getImagesFromSrc()
	{
		loadNextUrl(false);
	}

	/**
	 * With fromCacheFailure false, an existing file wins and no download is started. Example: urls
	 * [a, b] where a fails and b returns nothing; index goes 0, 1, 2, and at 2 the size check
	 * calls showCachedBitmap with no file, so a null bitmap is posted.
	 */
	public void loadNextUrl(boolean fromCacheFailure)
	{
		if (activity != null)
		{
			activity.runOnUiThread(new ImageLoadingTask(this));
		}

		if (fromCacheFailure == false
			&& CustImageView.fileExists(filePath) == true)
		{
			showCachedBitmap();
			return;
		}

		if (index >= urls.size())
		{
			showCachedBitmap();
			return;
		}

		// A cache failure forces a fresh download from the first URL, and the old file is deleted
		// so it cannot be shown again.
		if (fromCacheFailure == true)
		{
			requestId = Long.MIN_VALUE;

			index = 0;

			File file = new File(filePath);
			if (file.exists() == true)
			{
				file.delete();
			}
		}

		String url = (String)urls.get(index);
		// The returned id is stored so that onData and onError act only on this request.
		requestId = downloader.download(url, null);
	}

	@Override
	public void onData(long id, byte[] bytes)
	{
		// Replies to superseded requests, including any in flight before setImageSources, are
		// dropped here.
		if (id != requestId)
			return;

		if (bytes == null || bytes.length <= 0)
		{
			index++;
			loadNextUrl(false);

			return;
		}

		String filePath = this.filePath;

		// The bytes are never decoded directly; the image is shown only through the file. When
		// there is no storage path or file path, nothing is written and showCachedBitmap shows
		// whatever file already exists, if any.
		if (cacheHelper.hasStoragePath() == true && bytes.length > 0
			&& filePath != null && filePath.length() > 0)
		{
			if (CustImageView.fileExists(filePath) == false && filePath.length() > 0)
			{
				File file = new File(filePath);
				File parent = file.getParentFile();

				if (parent != null)
				{
					parent.mkdirs();
				}
			}

			File file = new File(filePath);
			FileOutputStream ofs = null;

			try
			{
				ofs = new FileOutputStream(file);
				ofs.write(bytes);
			}
			catch (FileNotFoundException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				// A failed write removes the partial file so that a later call does not treat it
				// as cached.
				file.delete();
			}
			finally
			{
				if (ofs != null)
				{
					try
					{
						ofs.close();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		showCachedBitmap();
	}

	/**
	 * bmp stays null if the path is empty, the file is missing, or BitmapFactory cannot decode the
	 * stream; the ImageBitmapTask is posted even then, as long as activity is set.
	 */
	public void showCachedBitmap()
	{
		Bitmap bmp = null;
		FileInputStream ifs = null;
		String filePath = this.filePath;

		if (filePath != null && filePath.length() > 0)
		{
			File file = new File(filePath);
			if (file.exists() == true)
			{
				try
				{
					ifs = new FileInputStream(file);
					BufferedInputStream bin = new BufferedInputStream(ifs, 8192);
					bmp = BitmapFactory.decodeStream(bin);
				}
				catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (ifs != null)
					{
						try
						{
							ifs.close();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}

		if (activity != null)
		{
			activity.runOnUiThread(new ImageBitmapTask(this, bmp));
		}
	}

	/**
	 * Returns false for a null or empty path without touching the file system.
	 */
	public static boolean fileExists(String filePath)
	{
		if (filePath != null && filePath.length() > 0)
		{
			File file = new File(filePath);
			if (file.exists() == true)
			{
				return true;
			}
		}

		return false;
	}

	@Override
	public void onEvent(long id, int result, Object obj)
	{
	}

	@Override
	public void onError(long id, int errCode, String errText)
	{
		if (id != requestId)
			return;

		index++;
		loadNextUrl(false);
	}

	/**
	 * Only stores the sources and does not start loading, so getImagesFromSrc must follow. The
	 * list is copied, so later changes by the caller have no effect, and a null or empty list
	 * leaves urls empty.
	 */
	public void setImageSources(String pathFile, ArrayList urls)
	{
		requestId = Long.MIN_VALUE;
		index = 0;
		this.filePath = "";
		this.urls.clear();

		if (pathFile != null && pathFile.length() > 0)
		{
			this.filePath = pathFile;
		}

		if (urls != null && urls.size() > 0)
		{
			this.urls = new ArrayList(urls);
		}
	}

}
