/*
 * Grid adapter over a list of image file paths, giving one cell per path. Each cell is an inflated
 * horizontal_view whose image view Glide fills from the path. A recycled cell keeps its
 * ImageViewHolder in the view tag, so the findViewById lookup runs only when a cell is first
 * inflated.
 */
package com.evnonex.imageblur;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bizosoftsolution.dSLRblurcameraautofocus.R;

import java.util.ArrayList;

public class HorizontalImageAdapter extends BaseAdapter {
	private LayoutInflater inflater;

	public static Integer[] iconIds = { R.drawable.icon, R.drawable.icon };
	private static ImageViewHolder holder;

	/**
	 * The constructor stores the caller's list itself; ViewActivity holds the same list as
	 * savedPaths.
	 */
	public ArrayList<String> paths;

	Context context;
 
	public HorizontalImageAdapter(Context context, ArrayList<String> paths) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size(); 
	}   

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id shifts when earlier paths are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.horizontal_view, null);

			holder = new ImageViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv1);

			convertView.setTag(holder);

		} else
			holder = (ImageViewHolder) convertView.getTag();
	 
		// Glide loads asynchronously into the reused image view, so a recycled cell shows the path
		// for its new position.
		Glide.with(context).load(paths.get(position)).into(holder.imageView);

		return convertView;
	}
  
}
