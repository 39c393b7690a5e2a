/*
 * Lists the device's videos from the MediaStore in a ListView and handles playing, filtering and
 * inspecting them. init_phone_video_list queries the video table, builds one VideoListAttributes
 * per row, with a formatted size, a duration and a micro thumbnail, into the static vediosList,
 * and binds it through VideoListViewAdapter. A tap stores the path in the static FILE_PATH, starts
 * Player with the row position and finishes this activity. A long press opens an info dialog that
 * can remove the file's MediaStore row. Static flags choose which controls are visible. A banner
 * and an interstitial ad are requested in both onCreate and onResume.
 */
package com.renrivel.videoplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("NewApi")
public class VedioList extends Activity {
  
    /**
     * Static, so the tapped video's path is still readable after this activity finishes, which it
     * does straight after starting Player.
     */
    public static String FILE_PATH;
    /**
     * Static flags read by init_phone_video_list and by VideoListViewAdapter.getView. Their values
     * persist across instances of this activity.
     */
    static boolean isCheckboxVisible = false, isbuttonCreateList = false, isVedioListSearch = false;
    /**
     * vediosList is static and shared with the adapter by reference. createPlayList is what the
     * list button shows, and nothing in this class adds to it.
     */
    public static ArrayList<VideoListAttributes> vediosList = new ArrayList<>(), createPlayList = new ArrayList<>();
     /**
      * Counts every onCreate for the life of the process, because the field is static.
      */
     public static int createCount =0;
	ListView videoListView;
	VideoListViewAdapter adpt;
	MediaPlayer mMediaPlayer;
	Cursor vedioCursor;
	int column_index;
	int count;
	String filePath;
	File f;
	Bitmap  bmThumbnail;
	boolean checked;
	VideoListAttributes videoListAttributesObj;
    /**
     * Holds copies of matching entries for the search view. The copies carry no resolution or
     * date.
     */
    public ArrayList<VideoListAttributes> searchList = new ArrayList<VideoListAttributes>();
    Button btnSearch, btnCreatePlayList;
    EditText editText;
    CheckBox checkBox;
    InterstitialAd mInterstitialAd;

    
    /**
     * Shows the interstitial only if it has finished loading; otherwise it starts a new load. The
     * Ads SDK loads asynchronously, so the call in onCreate, made right after loadAd, normally
     * takes the load branch.
     */
    private void showInterstitial(){

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

              mInterstitialAd.show();

        }

        else
        {

              AdRequest adRequest3 = new AdRequest.Builder().build();

              mInterstitialAd.loadAd(adRequest3);

        }

        }
    
 /**
  * Runs after onCreate as well, so on first launch the banner and a fresh interstitial are
  * requested twice. Each return to the screen replaces the interstitial object and starts a new
  * load.
  */
 @Override
 protected void onResume(){
      super.onResume();
            
      AdView mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequest2 = new AdRequest.Builder().build();

      mAdView.loadAd(adRequest2);
            
            mInterstitialAd = new InterstitialAd(VedioList.this);

            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            AdRequest adRequest = new AdRequest.Builder().build();

            mInterstitialAd.loadAd(adRequest);
            
 }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.browse);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();

		mAdView.loadAd(adRequest2);

		mInterstitialAd = new InterstitialAd(VedioList.this);

		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		AdRequest adRequest = new AdRequest.Builder().build();

		mInterstitialAd.loadAd(adRequest);

		showInterstitial();

        videoListView = (ListView) findViewById(R.id.PhoneMusicList);

		// Incremented before loading, so it still counts when the load below fails.
		createCount++;
		
        // Any exception from the query or the list setup is swallowed, leaving the screen open
        // with the list only partly wired.
        try
        {
            init_phone_video_list();
        }
        
        catch(Exception e)
        {
        }
	}
	
	/**
	 * Queries all videos, fills vediosList in cursor order and wires up the list. The handlers
	 * read the path from the tapped row's entry.
	 */
	private void init_phone_video_list()
	{
		System.gc();
	    String[] proj = { MediaStore.Video.VideoColumns._ID,MediaStore.Video.VideoColumns.SIZE,MediaStore.Video.VideoColumns.DISPLAY_NAME,MediaStore.Video.VideoColumns.RESOLUTION,MediaStore.Video.VideoColumns.DATE_ADDED,MediaStore.Video.VideoColumns.DURATION,MediaStore.Video.VideoColumns.DATA};
	    ContentResolver cr = getContentResolver();
	    // When external storage is mounted, only the external video table is queried; otherwise
	    // only the internal one.
	    Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	    if (isSDPresent) {
	        
	    	// managedQuery ties the cursor to the activity lifecycle. There is no selection and no
	    	// sort order, so rows come in the provider's default order.
	    	vedioCursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                      proj, null, null, null);
	    } 
	    else
	    {
	    	
	    	vedioCursor = managedQuery(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                      proj, null, null, null);
	    }
	    count = vedioCursor.getCount();
	    // The list is static and would still hold a previous instance's entries without this
	    // clear.
	    vediosList.clear();
	    if (vedioCursor.getCount() > 0) 
	    {
	        // The getCount check keeps the do-while body from running on an empty cursor.
	        // moveToFirst followed by moveToNext then visits every row exactly once.
	        vedioCursor.moveToFirst();
	        
	        do 
	        {
	        	videoListAttributesObj =  new VideoListAttributes();
	        	column_index = vedioCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                videoListAttributesObj.setName( vedioCursor.getString(column_index));
        		column_index = vedioCursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION);
                videoListAttributesObj.setResolution(vedioCursor.getString(column_index));
        		column_index = vedioCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATE_ADDED);
                videoListAttributesObj.setDate(vedioCursor.getString(column_index));
        		column_index = vedioCursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                videoListAttributesObj.setSize(vedioCursor.getString(column_index));
        		column_index = vedioCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                videoListAttributesObj.setTime(vedioCursor.getString(column_index));
                // Uses getColumnIndex rather than the OrThrow variant, unlike the other columns.
                videoListAttributesObj.setFilePath(vedioCursor.getString(vedioCursor 
			            .getColumnIndex(MediaStore.Video.Media.DATA)));
                videoListAttributesObj.setSelectedVedioIndex(vedioCursor.getColumnIndex(MediaStore.Video.Media.DATA));
                // A missing duration or size is shown as empty text.
                videoListAttributesObj.setTime(videoListAttributesObj.getTime() == null ? "" : getDurationBreakdown(Long.parseLong(videoListAttributesObj.getTime())));
                // Column 0 is _ID because it comes first in proj. The thumbnail lookup keys on
                // that id.
                int id = vedioCursor.getInt(0);
	            // The micro thumbnail is stored as returned, with no fallback image.
	            bmThumbnail = MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Video.Thumbnails.MICRO_KIND, null);
	            
	            videoListAttributesObj.setBitmapImage(bmThumbnail);
	            
                // SIZE is in bytes. For example, 2,000,000 becomes "1.91 MB".
	            videoListAttributesObj.setSize(videoListAttributesObj.getSize() == null ? "" : byteConv(Long.parseLong(videoListAttributesObj.getSize())));

	            vediosList.add(videoListAttributesObj);
	        } 
	        while (vedioCursor.moveToNext());
	        		
	    }
	    
	    // Must run before the visibility branch, because the buttons and the edit text are null
	    // until looked up.
	    referances();
	    // Checkbox mode wins over search mode when both flags are set. With neither set,
	    // visibility stays as the layout defines it.
	    if (isCheckboxVisible == true) {
			btnCreatePlayList.setVisibility(View.VISIBLE);
			editText.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
		}else if (isVedioListSearch == true) {
			btnCreatePlayList.setVisibility(View.GONE);
			editText.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.VISIBLE);
		}
	    // Both buttons share one listener, which tells them apart by comparing the clicked view
	    // with findViewById.
	    btnSearch.setOnClickListener(btnClickListener);
	    btnCreatePlayList.setOnClickListener(btnClickListener);
	    videoListView.setItemsCanFocus(false);
	    // Multiple choice lets getSavedItems read the checked state per position.
	    videoListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	    // adpt wraps the static list itself, so removals from vediosList show after adpt is
	    // notified. The search view swaps in a different adapter.
	    adpt = new VideoListViewAdapter(VedioList.this,vediosList, videoListView);
	    videoListView.setAdapter(adpt);
	    videoListView.setOnItemClickListener(videoClickListener);
	    // Returning true consumes the long press, so the item click handler does not also fire.
	    videoListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
	    	
	    	@Override
	    	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
	    			int pos, long id) {
	    		try
	    		{
	    	        // Takes the shown entry's path, which showFileInfo reads from filePath.
	    	        filePath = ((VideoListAttributes) arg0.getItemAtPosition(pos)).getFilePath();
	    	        
	    	        showFileInfo(pos);
	    		}
	    		catch (Exception e) {
					e.printStackTrace();
					
	    		}
				return true;
			}
		});
	  }
	
	 // Removes the media store entry for the file, retrying with the absolute path if the canonical one matched nothing.
	 public static void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
		    String canonicalPath;
		    try {
		        // The canonical path resolves symlinks and "." or ".." segments. If resolving
		        // fails with an IOException, the absolute path is used instead.
		        canonicalPath = file.getCanonicalPath();
		    } catch (IOException e) {
		        canonicalPath = file.getAbsolutePath();
		    }
		    // The "external" Files table spans all media types, so the row matches by path
		    // whatever its type.
		    final Uri uri = MediaStore.Files.getContentUri("external");
		    final int result = contentResolver.delete(uri,
		            MediaStore.Files.FileColumns.DATA + "=?", new String[] { canonicalPath });
		    if (result == 0) {
		        final String absolutePath = file.getAbsolutePath();
		        // The second delete is sent only when the two paths differ, because otherwise it
		        // would repeat the same query.
		        if (!absolutePath.equals(canonicalPath)) {
		        	contentResolver.delete(uri,
		                    MediaStore.Files.FileColumns.DATA + "=?", new String[] { absolutePath });
		        }
		    }
		}
	 
	 private View.OnClickListener btnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v == findViewById(R.id.searchList_button))
				{
					// Keep the videos whose name starts with the typed text
					int textlength = editText.getText().length();
					searchList.clear();
					for (int i = 0; i < vediosList.size(); i++)
					{
						// The length check keeps subSequence within bounds for names shorter than
						// the typed text. For example, typing "ca" against "Cat.mp4" compares "ca"
						// with "ca" and matches.
						if (textlength <= vediosList.get(i).getName().toLowerCase().length())
						{
							if (editText.getText().toString().toLowerCase().equalsIgnoreCase((String) vediosList.get(i).getName().toLowerCase().subSequence(0, textlength)))
							{
								// Copies name, path, size, time and thumbnail into a new object
								// rather than adding the original entry.
								VideoListAttributes listAttributes = new VideoListAttributes();
								listAttributes.setName(vediosList.get(i).getName());
								listAttributes.setFilePath(vediosList.get(i).getFilePath());
								listAttributes.setSize(vediosList.get(i).getSize());
								listAttributes.setTime(vediosList.get(i).getTime());
								listAttributes.setBitmapImage(vediosList.get(i).getBitmapImage());
								searchList.add(listAttributes);
							}
						}
					}
					// The view switches to a new adapter over searchList, while adpt still wraps
					// vediosList.
					videoListView.setAdapter(new VideoListViewAdapter(VedioList.this, searchList, videoListView));
				}
				else if (v == findViewById(R.id.list_button))
				{
					videoListView.setAdapter(new VideoListViewAdapter(VedioList.this, createPlayList, videoListView));
				}
			}
		};

		private AdapterView.OnItemClickListener videoClickListener=new AdapterView.OnItemClickListener()
	    {
	        @Override
	        public void onItemClick(AdapterView<?> arg0, View v, int position,long id)
	        {
	    		System.gc();

	            try
	            {
	    	        // The path is read from whichever adapter is current, so taps work on search
	    	        // results too.
	    	        String filePath = ((VideoListAttributes) arg0.getItemAtPosition(position)).getFilePath();

	    	        FILE_PATH = filePath;

	    	        Intent intent = new Intent(v.getContext(), Player.class);

                
                Bundle mBundle = new Bundle();
                // "index" is the position in the list currently shown, so for search results it is
                // not the entry's position in vediosList.
                mBundle.putInt("index", position);
                intent.putExtras(mBundle);

	    	        startActivity(intent);
                      
                      // Called after startActivity and before finish, so any loaded interstitial
                      // shows as this screen closes.
                      showInterstitial();

	    	        finish();			
	    		}
	    		catch (Exception e) {
					e.printStackTrace();
	    		}
	        }
	    };

		private void referances() 
		{
			btnCreatePlayList = (Button) findViewById(R.id.list_button);
			btnSearch = (Button) findViewById(R.id.searchList_button);
			editText = (EditText) findViewById(R.id.searchListEdittext);
		}

		/**
		 * Reads the filePath field set by the long-press handler. position identifies the tapped
		 * row for the delete button.
		 */
		protected void showFileInfo(final int position)
		{
			// Kept in a field so that the delete callback acts on the same file the dialog
			// describes.
			f = new File(filePath);

            // File.lastModified returns 0 for a missing file, so such a file shows the epoch date.
            Date lastModDate = new Date(f.lastModified());

            AlertDialog.Builder alert = new AlertDialog.Builder(VedioList.this);
			 alert.setTitle("Info");
			 alert.setMessage(
		                "File Name : " + f.getName() + "\n\n"
		                + "File Path : " + f.getPath() + "\n\n"
		                + "Total Space : " + byteConv(f.length()) + "\n\n"
		                + "Type : " + getMimeType(Uri.fromFile(f)) + "\n\n"
		            	 + "Last Modified : "+ lastModDate.toString()
		            	
		                );
			 // The delete button removes the MediaStore row and the list entries. It does not call
			 // File.delete.
			 alert.setPositiveButton("Delete File", new DialogInterface.OnClickListener()  
			    {

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						
						// Removes the media store row first, then the file's entries from the
						// shown search results and from the full list.
						deleteFileFromMediaStore(getContentResolver(), f);
						searchList.remove(videoListView.getItemAtPosition(position));
						// Iterates backwards so that removing an element does not shift the next
						// candidate past the index.
						for (int i = vediosList.size() - 1; i >= 0; i--)
						{
							if (filePath.equals(vediosList.get(i).getFilePath()))
								vediosList.remove(i);
						}
						((VideoListViewAdapter) videoListView.getAdapter()).notifyDataSetChanged();
						// Refreshes the full list's adapter too, since removals from vediosList
						// otherwise stay unseen when that adapter is shown again.
						adpt.notifyDataSetChanged();
						adpt.notifyDataSetInvalidated();
					}
			    }); 
			 alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener()  
			    {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
			    }); 
		            alert.show();
		    }

		/**
		 * Joins the string forms of the checked items with commas. For example, with positions 0
		 * and 2 checked it returns "item0,item2", and with none checked it returns the empty
		 * starting value.
		 */
		private String getSavedItems()
		{
			String savedItems = "";
	        int itemCount = videoListView.getAdapter().getCount();

	        for (int index = 0; index < itemCount; index++)
	        {
	            if (videoListView.isItemChecked(index))
	            {
	                if (savedItems.length() > 0)
	                {
	                    savedItems = savedItems + "," + videoListView.getItemAtPosition(index);
	                }
	                else
	                {
	                    savedItems += videoListView.getItemAtPosition(index);
	                }
	            }
	        }
			return savedItems;
		}
								    
								   /**
								    * "Yes" finishes the activity. "No" only lets the dialog close.
								    */
								   public void AlertBox( )
								    {
										AlertDialog.Builder alertbox = new AlertDialog.Builder(this);
								        alertbox.setMessage("Do you want to exit");
								        alertbox.setPositiveButton("Yes",new DialogInterface.OnClickListener() 
								        {
											
											@Override
											public void onClick(DialogInterface arg0, int arg1) 
											{
												
												VedioList.this.finish();
												
											}
										});

								        alertbox.setNegativeButton("No",new DialogInterface.OnClickListener() 
								        {
											@Override
											public void onClick(DialogInterface arg0, int arg1) 
											{
												
												
											}
										});


								        alertbox.show();
										
									}


									/**
									 * The thresholds are strict, so 1024 gives "1024 bytes" and
									 * 1536 gives "1.50 KB". Values never go above MB:
									 * 3,221,225,472 gives "3072.00 MB". String.format uses the
									 * default locale, so the decimal separator can be a comma.
									 */
									public String byteConv(long bytes)
								    {
								        if(bytes > 1024)
								        {
								            float fs=bytes/1024f;
								            if (fs > 1024)
								            {
								                fs /= 1024;
								                return String.format("%.2f", fs) + " MB";
								            }
								            else {
								                return String.format("%.2f", fs) + " KB";
								            }
								        }
								        else
								        {
								            return bytes + " bytes";
								        }
								    }
									
								    @SuppressLint("NewApi")
									public String getDurationBreakdown(long millis)
								    {
								        return new Utilities().milliSecondsToTimer(millis);
								    }

	/**
	 * The deprecated setButton fills the positive slot and setButton2 the negative one. "No"
	 * finishes the activity; "Rate" keeps it open.
	 */
	private void confirmation_dialogue()
    {
         final AlertDialog dlg;
               
        dlg = new AlertDialog.Builder(this).create();
        dlg.setTitle("Video Player");
        dlg.setMessage("Rate it !!");
        
        dlg.setButton("No", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface arg0, int arg1) 
            {
               
                dlg.dismiss();
                finish();
            }
        });
        
        dlg.setButton2("Rate", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface arg0, int arg1) 
            {
               dlg.dismiss();
                // A market: URI is handled by an installed app store. When none is installed,
                // startActivity throws ActivityNotFoundException, which is caught below and shown
                // as a toast.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=com.bug.videoplayer"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(VedioList.this, "No app store found", Toast.LENGTH_SHORT).show();
                    }
            }
        });

                dlg.show();
    }
	
	 public String getMimeType(Uri uri) {
	        String mimeType = null;

	        // content: URIs ask the resolver. Anything else, such as the file: URI from
	        // showFileInfo, is typed by its extension, and an unknown extension gives null.
	        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
	            ContentResolver cr = getApplicationContext().getContentResolver();
	            // The resolver returns null when it has no type for the URI.
	            mimeType = cr.getType(uri);
	        } else {
	            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
	            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.toLowerCase());
	        }
	        return mimeType;
	    }
	 
	 /**
	  * super is not called, so back only opens the rating dialog, and leaving goes through its
	  * "No" button.
	  */
	 @Override
	      public void onBackPressed() {

	    
	      confirmation_dialogue(); 
	 }
	
								}
