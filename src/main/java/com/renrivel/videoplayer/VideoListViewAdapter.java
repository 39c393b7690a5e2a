/*
 * Binds VideoListAttributes entries to inflated list_row views. It shows the name, the size text,
 * the duration text and the thumbnail, and shows the row checkbox only while
 * VedioList.isCheckboxVisible is set. Recycled row views are reused, and the row widgets are
 * looked up again on every getView call.
 */
package com.renrivel.videoplayer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class VideoListViewAdapter extends ArrayAdapter<VideoListAttributes> 
{
	Activity activity;
	ListView listView;
	private TextView txtName, txtSize, txtTime;
	private ImageView image;
	public CheckBox checkBoxSelect;
	ArrayList<VideoListAttributes> listData;
	public VideoListAttributes listAttributes;
	VideoListAttributes data;
	public static ArrayList<VideoListAttributes> arrayList = new ArrayList<>();
	
	
	public VideoListViewAdapter(Activity activity,ArrayList<VideoListAttributes> textList, ListView listView) 
	{
	     super(activity, R.id.list_button,
	    		 textList);
	
	     this.activity = activity;
	     this.listView = listView;
	     // Keeps the caller's list object, so changes the caller makes to it appear here after
	     // notifyDataSetChanged.
	     listData = textList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
	    View view = null;
	    // A new row is inflated only when the ListView offers no recycled view to reuse.
	    if (convertView == null) 
	    {
	      LayoutInflater inflator = activity.getLayoutInflater();
	      view = inflator.inflate(R.layout.list_row, null);
	    } 
	     else 
	    {
	      view = convertView;
	    }
	    // A null entry skips setDataInTxt, so a recycled row keeps the text and image it showed
	    // before.
	    data = listData.get(position);
	    // The widget fields are shared by all rows and point at the last bound row, so they must
	    // be looked up again before each use.
	    referances(view);
	    
	    if (VedioList.isCheckboxVisible == true) {
	    	checkBoxSelect.setVisibility(View.VISIBLE);
	    } else {
	    	checkBoxSelect.setVisibility(View.GONE);
	    }
	    if(data!=null)
	    	{	    	
		    		
		    		setDataInTxt(position);
		    		
	    	}

		listView.setItemsCanFocus(false);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

	    return view;
	}
	private void referances(View view) 
	{
		txtName = (TextView) view.findViewById(R.id.title);
		txtSize = (TextView) view.findViewById(R.id.artist);
		txtTime = (TextView) view.findViewById(R.id.duration);
		image = (ImageView) view.findViewById(R.id.list_image);
		checkBoxSelect = (CheckBox) view.findViewById(R.id.list_checkbox);
	}

	/**
	 * Reads each field from listData by position. The view with id artist shows the formatted
	 * size.
	 */
	private void setDataInTxt(int pos) 
	{
		txtName.setText(listData.get(pos).getName());
		txtSize.setText(listData.get(pos).getSize());
		txtTime.setText(listData.get(pos).getTime());
		image.setImageBitmap(listData.get(pos).getBitmapImage());
	}
}
