/*
 * Lists the device's videos in a grid and launches playback on tap. onCreate uses the external
 * MediaStore video URI when storage is mounted, and otherwise the internal one, in which case it
 * also fills the static VideoList. LoadVideosTask then reads names, paths and sizes off the UI
 * thread, and its onPostExecute installs the adapter. Taps and long presses query the same URI
 * again and take the row at the grid position, so they depend on both queries returning rows in
 * the same order. Playback data reaches Player only through the static fields filen and pot.
 */
package com.renrivel.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends Activity {

	/**
	 * Holds the application context; the adapter constructor assigns it again with the same value
	 * passed from setGalleryAdapter.
	 */
	protected Context _context;
	private GridView _gallery;

	/**
	 * Three parallel lists filled row by row in initVideosId. Index i in each list, and in
	 * _videosId, describes the same MediaStore row, and the adapter reads them by grid position.
	 */
	ArrayList<String> fileName_list = new ArrayList<String>();
	ArrayList<String> fileName_path = new ArrayList<String>();
	ArrayList<String> fileSize_list = new ArrayList<String>();

	int flag = 0;
	/**
	 * Starts empty so the grid reports zero items until initVideosId replaces it with one entry
	 * per cursor row.
	 */
	private int[] _videosId = new int[0];
	
	// Variables for All Videos
	int countOfVideos;
	/**
	 * Orientation flag read by Player: true when the tapped video's frame is at least as tall as
	 * it is wide, false when it is wider. It keeps its previous value when no frame could be read.
	 */
	public static Boolean pot = false;

	private Cursor _cursor;
	private int _columnIndex, _columnIndexID, _columnIndexFile,
			_columnIndexSize;
	
	private Uri _contentUri;
	Bitmap bmThumbnail;
	private static final Uri MEDIA_EXTERNAL_CONTENT_URI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	private static final String _ID = "_id";
	private static final String MEDIA_DATA = "_data";
	
	/**
	 * Path of the last tapped video, shared statically with Player because the launch Intent
	 * carries no extras.
	 */
	public static String filen;
	String filename;

	Cursor videoInternalCursor;
	int column_index;
	VideoListAttributes videoListAttributesObj;
	/**
	 * Filled only by SearchFromInternal, that is only when external storage is not mounted, and
	 * cleared at the start of each fill.
	 */
	public static ArrayList<VideoListAttributes> VideoList = new ArrayList<VideoListAttributes>();
	ProgressDialog loading = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		_context = getApplicationContext();
		setContentView(R.layout.test);

		// The dialog stays up until LoadVideosTask finishes and dismisses it.
		loading = new ProgressDialog(this);
			loading.setMessage("Click To Play");
			loading.show();
			
		

		_gallery = (GridView) findViewById(R.id.gridView1);

		// choose media content from internal or external memory
		Boolean isSDPresent = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		if (isSDPresent) {
			_contentUri = MEDIA_EXTERNAL_CONTENT_URI;
		} else {
			// Any failure here, including a missing column or a null cursor, is swallowed, leaving
			// VideoList empty or partly filled.
			try {
				SearchFromInternal();
			} catch (Exception e) {}
			_contentUri = MediaStore.Video.Media.INTERNAL_CONTENT_URI;
		}

		// Must run after _contentUri is set, because initVideosId queries that URI on the
		// background thread.
		new LoadVideosTask().execute();

	}

	/**
	 * Called from onPostExecute on the UI thread once the lists are filled, so the adapter's
	 * counts match the data.
	 */
	private void setGalleryAdapter() {
		_gallery.setAdapter(new VideoGalleryAdapter(_context));
		_gallery.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				showFileInfo(position);
				// Returning true consumes the long press, so the normal click listener does not
				// also fire.
				return true;
			}
		});
		_gallery.setOnItemClickListener(_itemClickLis);
		flag = 1;
	}

	private AdapterView.OnItemClickListener _itemClickLis = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(final AdapterView parent, View v,
				int position, long id) {

			v.setSelected(true);
			
			Bitmap thumb = null;

			final String[] proj = { MediaStore.Video.Media.DATA };
			// Queries only the file path, with no selection or sort order. The row is then taken
			// by grid position, matching the list that initVideosId built from the same URI.
			_cursor = getContentResolver().query(_contentUri, proj, null,
					null, null);
			_cursor.getCount();
			_cursor.moveToFirst();
			_columnIndex = _cursor
					.getColumnIndex(MediaStore.Video.Media.DATA);
			_cursor.moveToPosition(position);
			filename = _cursor.getString(_columnIndex);
			_cursor.close();
			filen = filename;
			
			
			try {
				
					// Reads one frame only to decide orientation. Any failure leaves thumb null,
					// and the player still opens.
					thumb = retriveVideoFrameFromVideo(filename);
					
			} catch (Exception e) { }catch (Throwable e) {

				e.printStackTrace();
			}

			if (thumb == null)
			{
				Intent intent = new Intent(MainActivity.this, Player.class);
				startActivity(intent);

			}
			else {

				// For example, a 1280x720 frame sets pot to false, while a 720x1280 or square
				// frame sets it to true.
				if (thumb.getWidth() > thumb.getHeight()) 
				{
					pot = false;
				} 
				else 
				{
					pot = true;
				}
				Intent intent = new Intent(MainActivity.this, Player.class);
				startActivity(intent);

			}
			

		}
	};
	/**
	 * Projection used by initVideosId; only _ID, DISPLAY_NAME, DATA and SIZE are read back.
	 */
	String proj[] = new String[] { MediaStore.Video.Media._ID,
			MediaStore.Video.Media.SIZE,
			MediaStore.Video.Media.DISPLAY_NAME,
			MediaStore.Video.Media.RESOLUTION,
			MediaStore.Video.Media.DATE_ADDED,
			MediaStore.Video.Media.DURATION,
			MediaStore.Video.Media.DATA };

	/**
	 * Runs on the background thread. One cursor pass fills _videosId and the three lists in
	 * lockstep. Any exception is swallowed, and if it happens before _videosId is replaced, the
	 * grid shows nothing.
	 */
	private void initVideosId() {
		try {

			_cursor = getContentResolver().query(_contentUri, proj, null,
					null, null);
			int count = _cursor.getCount();
			_cursor.moveToFirst();

			_columnIndexID = _cursor
					.getColumnIndex(MediaStore.Video.Media._ID);
			_columnIndex = _cursor
					.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
			_columnIndexFile = _cursor
					.getColumnIndex(MediaStore.Video.Media.DATA);
			_columnIndexSize = _cursor
					.getColumnIndex(MediaStore.Video.Media.SIZE);

			_cursor.moveToPosition(count);
			_videosId = new int[count];
			_cursor.moveToFirst();

			for (int i = 0; i < count; ++i) {

				int id = _cursor.getInt(_columnIndexID);
				_videosId[i] = id;
				fileName_list.add(_cursor.getString(_columnIndex));
				fileName_path.add(_cursor.getString(_columnIndexFile));
				// A null SIZE becomes an empty string; otherwise the byte count is formatted, so
				// 2048 becomes "2.00 KB".
				fileSize_list.add(_cursor.isNull(_columnIndexSize) ? "" : byteConv(Long.parseLong(_cursor
						.getString(_columnIndexSize))));

				_cursor.moveToNext();
			}
			_cursor.close();

		} 
		catch (Exception e)
			{
							
			}
	}

	/**
	 * Grid adapter whose item count comes from _videosId and whose text and thumbnails come from
	 * the parallel lists at the same position.
	 */
	private class VideoGalleryAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;

		public VideoGalleryAdapter(Context c) {

			_context = c;
			inflater = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return _videosId.length;
		}

		/**
		 * Items are identified by position only; callers index the lists themselves.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			TextView textViewAndroid;
			TextView textViewAndroid2;
			ImageView imageViewAndroid;
		}

		/**
		 * Reuses a recycled cell's ViewHolder when one is given; otherwise it inflates a cell and
		 * caches its views in the tag. Fonts are loaded from assets and the thumbnail is decoded
		 * from the file on every call, on the UI thread.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			View rowView = convertView;
			ViewHolder holder = null;
			if (convertView == null) {
				rowView = inflater.inflate(R.layout.gridview_layout,
						parent, false);

				holder = new ViewHolder();
				assert rowView != null;

				holder.textViewAndroid = (TextView) rowView
						.findViewById(R.id.android_gridview_text);

				holder.textViewAndroid2 = (TextView) rowView
						.findViewById(R.id.android_gridview_text2);

				holder.imageViewAndroid = (ImageView) rowView
						.findViewById(R.id.android_gridview_image);
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}

			holder.textViewAndroid.setTextSize(35);
			holder.textViewAndroid.setTypeface(Typeface.createFromAsset(
					getAssets(), "simplebold.ttf"));
			holder.textViewAndroid.setText(fileName_list.get(position));

			holder.textViewAndroid2.setTypeface(Typeface.createFromAsset(
					getAssets(), "simplebold.ttf"));
			holder.textViewAndroid2.setText(fileSize_list.get(position));
			holder.textViewAndroid2.setTextSize(30);
			// Thumbnail Controler
			holder.imageViewAndroid
					.setImageBitmap(ThumbnailUtils.createVideoThumbnail(
							fileName_path.get(position),
							MediaStore.Video.Thumbnails.MICRO_KIND));
			return rowView;

		}

		private Bitmap getImage(int id) {
			// Controls The Display Of Thumbnail
			Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(
					getContentResolver(), id,
					MediaStore.Video.Thumbnails.MICRO_KIND, null);

			return thumb;
		}
	}

	private class LoadVideosTask extends AsyncTask<Void, Void, Void> {

		protected Void doInBackground(Void... params) {
			initVideosId();
			return null;
		}

		protected void onPostExecute(Void param) {

			loading.dismiss();
			setGalleryAdapter();
		}
	}
	
	
	/**
	 * Opens the file with MediaMetadataRetriever and returns a frame. Any Exception is rethrown as
	 * a Throwable carrying its message, and the retriever is released in every case.
	 */
	@SuppressLint("NewApi")
	public static Bitmap retriveVideoFrameFromVideo(String p_videoPath)throws Throwable
    {
		MediaMetadataRetriever m_mediaMetadataRetriever = null;
        Bitmap m_bitmap = null;
        try
        {
                m_mediaMetadataRetriever = new MediaMetadataRetriever();

                m_mediaMetadataRetriever.setDataSource(p_videoPath);

                m_bitmap = m_mediaMetadataRetriever.getFrameAtTime();
        }
        catch (Exception m_e)
        {
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String p_videoPath)"+ m_e.getMessage());
        }
        finally
        {
            if (m_mediaMetadataRetriever != null)
            {
                m_mediaMetadataRetriever.release();
            }
           
        }
        return m_bitmap;
    }
	
	/**
	 * Reads every internal-storage video into VideoListAttributes objects in the static VideoList.
	 * getColumnIndexOrThrow throws when a column is absent, and that exception propagates to
	 * onCreate. Duration is turned into timer text and size into readable text, each becoming an
	 * empty string when null.
	 */
	public void SearchFromInternal() throws Exception {
		String[] proj = { MediaStore.Video.Media._ID,
		MediaStore.Video.Media.SIZE,
		MediaStore.Video.Media.DISPLAY_NAME,
		MediaStore.Video.Media.RESOLUTION,
		MediaStore.Video.Media.DATE_ADDED,
		MediaStore.Video.Media.DURATION,
		MediaStore.Video.Media.DATA };
		 ContentResolver cr = this.getContentResolver();

		videoInternalCursor = getContentResolver().query(
				MediaStore.Video.Media.INTERNAL_CONTENT_URI, proj, null, null, null);

		countOfVideos = videoInternalCursor.getCount();

		VideoList.clear();
		if (videoInternalCursor.getCount() > 0) {

			videoInternalCursor.moveToFirst();

			do 
			{
					videoListAttributesObj = new VideoListAttributes();

					// Name
					column_index = videoInternalCursor

					.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
					videoListAttributesObj.setName(videoInternalCursor
							.getString(column_index));

					// Resolution
					column_index = videoInternalCursor

					.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.RESOLUTION);
					videoListAttributesObj.setResolution(videoInternalCursor
							.getString(column_index));

					// Date
					column_index = videoInternalCursor

					.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATE_ADDED);
					videoListAttributesObj.setDate(videoInternalCursor
							.getString(column_index));

					// Size
					column_index = videoInternalCursor

					.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
					videoListAttributesObj.setSize(videoInternalCursor
							.getString(column_index));

					// Time
					column_index = videoInternalCursor

					.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
					videoListAttributesObj.setTime(videoInternalCursor
							.getString(column_index));

					// Video FilePath
					videoListAttributesObj

					.setFilePath(videoInternalCursor.getString(videoInternalCursor
							.getColumnIndex(MediaStore.Video.VideoColumns.DATA)));

					// Stores the index of the DATA column, which is the same for every row, not
					// the row's position.
					videoListAttributesObj.setSelectedVedioIndex(videoInternalCursor
							.getColumnIndex(MediaStore.Video.VideoColumns.DATA));


					// Controls Time OutPut
					videoListAttributesObj.setTime(videoListAttributesObj.getTime() == null ? "" : getDurationBreakdown(Long.parseLong(videoListAttributesObj
							.getTime())));

					
					 // Column 0 is _ID because it comes first in proj; that id fetches a micro
					 // thumbnail from MediaStore.
					 int id = videoInternalCursor.getInt(0);
					 bmThumbnail = MediaStore.Video.Thumbnails.getThumbnail(

					cr, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);

					videoListAttributesObj.setBitmapImage(bmThumbnail);
					
					// Converts the byte size to a readable string
					videoListAttributesObj.setSize(videoListAttributesObj.getSize() == null ? "" : byteConv(Long.parseLong(videoListAttributesObj
							.getSize())));

					VideoList.add(videoListAttributesObj);


			} while (videoInternalCursor.moveToNext());
		}
		videoInternalCursor.close();
	}

	@SuppressLint("NewApi")
	public String getDurationBreakdown(long millis) {

		return new Utilities().milliSecondsToTimer(millis);
	}

	/**
	 * Steps by 1024 using strict greater-than tests: 1024 stays "1024 bytes", 1536 becomes "1.50
	 * KB", and 5242880 becomes "5.00 MB". The decimal separator follows the default locale.
	 */
	public String byteConv(long s) {
		if (s > 1024) {
			float kb = s / 1024f;
			if (kb > 1024) {
				float mb = kb / 1024;
				return String.format("%.2f", mb) + " MB";
			} else

			{
				return String.format("%.2f", kb) + " KB";
			}
		} else {
			return s + " bytes";
		}
	}

	File file;
	@SuppressLint("NewApi")
	protected void showFileInfo(int position) {
		final String[] proj = { MediaStore.Video.Media.DATA };
		_cursor = getContentResolver().query(_contentUri, proj, null,null, null);
		_cursor.getCount();
		_cursor.moveToFirst();
		_columnIndex = _cursor.getColumnIndex(MediaStore.Video.Media.DATA);
		_cursor.moveToPosition(position);
		filename = _cursor.getString(_columnIndex);
		_cursor.close();
		file = new File(filename);
		// File.lastModified and File.length return 0 when the file cannot be read, so the dialog
		// then shows the epoch and "0 bytes".
		Date lastModDate = new Date(file.lastModified());
		AlertDialog.Builder alert;
	    alert = new AlertDialog.Builder(this, android.R.style.DeviceDefault_Light_ButtonBar);
		alert.setTitle("Info");
		alert.setMessage("File Name : "+file.getName()+"\n\nFile Path : "+file.getPath()+"\n\nTotal Space : "+byteConv(file.length())+"\n\nType : "+getMimeType(Uri.fromFile(file))+"\n\nLast Modified : "+lastModDate.toString());

		alert.setPositiveButton("Share", new DialogInterface.OnClickListener() {	
			@Override
			public void onClick(DialogInterface dialog, int which) {

				Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("video/*");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Video");
                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+file.toString()));
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Enjoy the Video");
                startActivity(Intent.createChooser(sendIntent, "Email:"));
			}
		  });
		

		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		alert.show();
	
	}
	
	//Method to get the Mime Type for File
	public String getMimeType(Uri uri) {
		
	    String mimeType = null;
	    // A content: URI asks the resolver for its type. Anything else, such as the file: URI from
	    // showFileInfo, maps its extension through MimeTypeMap, which gives null for unknown
	    // extensions.
	    if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
	        ContentResolver cr = getApplicationContext().getContentResolver();
	        mimeType = cr.getType(uri);
	    } else {
	        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri
	                .toString());
	        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
	                fileExtension.toLowerCase());
	    }
	    return mimeType;
	}
	
	/**
	 * Replaces the default back action with a rating prompt. super is not called, so the activity
	 * closes only through one of the dialog buttons, both of which call finish. YES tries the
	 * app-store page and falls back to a toast.
	 */
	@Override
	public void onBackPressed() {

		AlertDialog.Builder builder;
		   builder = new AlertDialog.Builder(this);
	
	    	builder.setTitle("Please Rate !!")
			.setMessage("Rate The Application And Support the Developer.")
			.setPositiveButton("YES", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,
						int which) {
					Intent intent = new Intent(
							Intent.ACTION_VIEW);
					intent.setData(Uri
							.parse("market://details?id=com.renrivel.videoplayer"));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(MainActivity.this, "No app store found", Toast.LENGTH_SHORT).show();
					}
					finish();
				}

			})
			.setNegativeButton("NO", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog,
						int which) {
					StartAppAd.onBackPressed(MainActivity.this);
					 finish();
					
				}

			}).show();
		}
	}
