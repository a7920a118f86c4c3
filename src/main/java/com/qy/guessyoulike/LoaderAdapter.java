/*
 * Binds a list of RecommendItem objects to list_item rows, showing name, size and description and
 * loading each icon through ImageLoader. Tapping a row's download area starts DownloadService with
 * that row's item. changeDate replaces the list the adapter reads and refreshes the rows, and
 * setFlagBusy stores a flag that getView reads.
 */
package com.qy.guessyoulike;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qy.guessyoulike.bean.RecommendItem;
import com.qy.guessyoulike.cache.ImageLoader;
import com.qy.guessyoulike.download.DownloadService;
import com.qy.guessyoulike.util.Contant;
import com.qy.lick.R;

import java.util.List;

public class LoaderAdapter extends BaseAdapter {
	private List<RecommendItem> list;
	private Context mContext;
	private ImageLoader mImageLoader;
	private boolean mBusy = false;

	public LoaderAdapter(List<RecommendItem> list, Context mContext) {
		this.mContext = mContext;
		this.list = list;
		this.mImageLoader = new ImageLoader(mContext);
	}

	public void setFlagBusy(boolean busy) {
		this.mBusy = busy;
	}

	public ImageLoader getImageLoader() {
		return mImageLoader;
	}
	/**
	 * Keeps the given list object itself, so later changes to it appear after the next
	 * notifyDataSetChanged.
	 */
	public void changeDate(List<RecommendItem> lis){
		this.list = lis;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows rather than an exception.
		return (list == null) ? 0 : list.size();
	}

	@Override
	public RecommendItem getItem(int position) {
		return (list == null) ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached in the tag, so recycled rows skip
		// findViewById.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item, null);
			holder = new ViewHolder();
			holder.mTextView = (TextView) convertView.findViewById(R.id.tv_tips);
			holder.mImageView = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.appsise = (TextView) convertView.findViewById(R.id.appsise);
			holder.content = (TextView) convertView.findViewById(R.id.contentId);
			holder.downly = (LinearLayout) convertView.findViewById(R.id.downly);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RecommendItem item = getItem(position);
		// Placeholder values are written first so a recycled row never briefly keeps the previous
		// row's icon, name or size.
		holder.mImageView.setImageResource(R.drawable.rank_one);
		holder.appsise.setText("0.0MB");
		holder.mTextView.setText("name");
		holder.content.setText(item.Description);
		
		if (!mBusy) {
			mImageLoader.DisplayImage(item.Img,
					holder.mImageView, false);
			holder.mTextView.setText(item.PName);
			// A FileSize of "12.5" is shown as "文件大小：12.5MB".
			holder.appsise.setText("文件大小："+item.FileSize+"MB");
			
		} else {
			mImageLoader.DisplayImage(item.Img,
					holder.mImageView, false);
			holder.mTextView.setText(item.PName);
			holder.appsise.setText("文件大小："+item.FileSize+"MB");
		}
		
		// The listener is set again on every bind so a recycled row acts on its current position,
		// not the one it was built for.
		holder.downly.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				
				// The intent carries the service action, a type extra of 6 and the item under
				// "resolve".
				Intent intent = new Intent(mContext,
						DownloadService.class);
				intent.setAction(Contant.SERVICE_ACTION);
				intent.putExtra("type", 6);
				// The list is read at click time, so a list swapped by changeDate is the one used.
				intent.putExtra("resolve", list.get(position));
				mContext.startService(intent);
			}
		} );

		return convertView;
	}

	/**
	 * Holds the child views of one inflated row; stored as the row's tag.
	 */
	static class ViewHolder {
		private TextView mTextView ;
		private TextView appsise;
		private TextView content;
		private ImageView mImageView;
		private LinearLayout downly;
	}
}
