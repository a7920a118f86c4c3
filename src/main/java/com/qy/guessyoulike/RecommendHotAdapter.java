/*
 * Binds RecommendItem entries to app_item rows: name, description with line breaks removed, a
 * download-count and size line built from whichever of those fields are present, and an icon
 * loaded through ImageLoader. Tapping a row's percent_tv plays an animation on it and starts
 * DownloadService with that row's item. The list reference is kept, so when
 * CaiNiXiHuanMainActivity adds to the same list and calls notifyDataSetChanged, the new items
 * appear.
 */
package com.qy.guessyoulike;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qy.guessyoulike.bean.RecommendItem;
import com.qy.guessyoulike.cache.ImageLoader;
import com.qy.guessyoulike.download.DownloadService;
import com.qy.guessyoulike.util.Contant;
import com.qy.lick.R;

import java.util.List;

public class RecommendHotAdapter extends BaseAdapter {
	public static String TAG ="RecommendHotAdapter";
	public static boolean ISFLING=true;
	LayoutInflater inflater;
	private Context context;
	private List<RecommendItem> list;
	private ImageLoader mImageLoader; // 图片加载器
	public RecommendHotAdapter(Context context, List<RecommendItem> list,
			String s) {
		this.context = context;
		this.list = list;
		mImageLoader = new ImageLoader(context); 
	} 

	@Override
	public int getCount() {
		// A null list shows no rows.
		return ((list == null) ? 0 : list.size());
	}

	@Override
	public RecommendItem getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// New rows are inflated once and their views cached in a Holder tag; recycled rows reuse
		// that Holder.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.app_item, null);
			holder.app_name = (TextView) convertView
					.findViewById(R.id.app_name);// 名称
			holder.tv5 = (TextView) convertView
					.findViewById(R.id.appitem_list_tv5);
			holder.iv1 = (ImageView)convertView.findViewById(R.id.appitemicon_image);// 图标
			holder.relative = (RelativeLayout) convertView
					.findViewById(R.id.relative);
			holder.Description = (TextView) convertView
					.findViewById(R.id.app_Description);// 下载次数和大小
			holder.app_Description_long = (TextView) convertView
					.findViewById(R.id.app_Description_long);// 应用描述
			holder.percent_tv = (TextView) convertView
					.findViewById(R.id.percent_tv);// 下载按钮
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}


		RecommendItem hi = getItem(position);
				holder.app_name.setText(hi.PName);// 名称
				// Line breaks are removed so the description reads as one line, e.g. "Fast\nlight"
				// becomes "Fastlight".
				if (hi.Description != null) {
					holder.app_Description_long.setText(hi.Description.replace("\n",
							""));// 应用简介
				} else {
					holder.app_Description_long.setText("");
				}
				// Four cases: Downcount "300" with FileSize "5.2" gives "300次下载 | 5.2 MB"; only
				// Downcount gives "300次下载"; only FileSize gives "5.2 MB"; neither gives an empty
				// string. Each branch sets text so a recycled row never keeps stale text.
				if (hi.Downcount != null) {
					if (hi.FileSize != null) {
						holder.Description.setText(hi.Downcount+"次下载"+" | "+ hi.FileSize +" MB");//大小
					} else {
						holder.Description.setText(hi.Downcount+"次下载");
					}
				}else{
					if (hi.FileSize != null) {
						holder.Description.setText( hi.FileSize +" MB");//大小
					}else{
						holder.Description.setText("");
					}
				}

				mImageLoader.DisplayImage(hi.Img, holder.iv1, false);// 图标

				// A final copy lets the anonymous click listener reach the holder, since holder is
				// assigned in two branches and is not final.
				final Holder percentHolder =holder;
		
		// Re-set on each bind so the captured position matches the row's current item.
		holder.percent_tv.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				final Animation animation = AnimationUtils.loadAnimation(context,R.anim.icon_animation);
				percentHolder.percent_tv.startAnimation(animation);
				Intent intent = new Intent(context,
						DownloadService.class);
				intent.setAction(Contant.SERVICE_ACTION);
				intent.putExtra("type", 6);
				// The item is looked up in the list when clicked, not when the row was bound.
				intent.putExtra("resolve", list.get(position));
				context.startService(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views; getView fills only app_name, tv5, iv1, relative, Description,
	 * app_Description_long and percent_tv.
	 */
	public class Holder {
		public TextView bt1;
		public ImageView iv1; // 应用图标
		public ProgressBar bar; // 进度条
		public TextView size; // 应用大小
		public TextView percent_tv;
		public TextView app_name; // 应用名称
		public TextView Description; // 下载次数和大小
		public TextView operat;
		public LinearLayout progress_layout; // 进度布局
		public RelativeLayout relative;
		RatingBar rb; // 评分
		public TextView app_Description_long; // 加载的应用描述
		public TextView tv5;

	}
}
