/*
 * Binds a list of RecommendItem rows to app_item views and turns each row's click into an action
 * chosen by the item's numeric status. getView caches child views in a Holder and fills in the
 * name, description and size text. It then uses status to pick the button label and to choose
 * whether the progress bar or the summary text shows. Clicks go through MyAdapterListener, which
 * launches an installed package, opens the saved apk, or registers the item with the shared
 * AllDownList and starts DownloadService with an Intent carrying a numeric type extra and the item
 * itself. Status is read at click time, so changes made to the item after binding affect the
 * action.
 */
package com.tallania.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanranex.youxizhushou.util.Contant;
import com.tallania.download.AllDownList;
import com.tallania.download.DownloadService;
import com.tallania.download.StorageUtils;
import com.tallania.entity.RecommendItem;
import com.tallania.guanggaoqiang.R;
import com.qy.guessyoulike.cache.ImageLoader;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class RecommendHotAdapter extends BaseAdapter {

	public static String TAG = "RecommendHotAdapter";

	public static boolean ISFLING = true;
	LayoutInflater inflater;
	private String string = "";
	private List<ResolveInfo> infos = new ArrayList<ResolveInfo>();

	private AllDownList allDownList;

	private List<RecommendItem> list;

	private Context context;

	private String currentPage;

	private NumberFormat format1 = NumberFormat.getNumberInstance();

	private ImageLoader mImageLoader;

	private String name;

	/**
	 * Keeps the caller's list by reference, so changes to it appear after notifyDataSetChanged;
	 * AllDownList is the shared instance, while each adapter builds its own ImageLoader.
	 */
	public RecommendHotAdapter(Context context, List<RecommendItem> lists,
			String fromWitchPage) {
		this.context = context;
		this.list = lists;
		this.currentPage = fromWitchPage;
		allDownList = AllDownList.getInstance();
		mImageLoader = new ImageLoader(context);
	}

	@Override
	public int getCount() {

		// A null list counts as empty; getItem and getView do no such check.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row reuses the Holder stored in its tag, so findViewById runs only when a row
		// is first inflated.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.app_item, null);
			holder.app_name = (TextView) convertView
					.findViewById(R.id.app_name);
			holder.tv5 = (TextView) convertView
					.findViewById(R.id.appitem_list_tv5);
			holder.iv1 = (ImageView) convertView
					.findViewById(R.id.appitemicon_image);
			holder.rb = (RatingBar) convertView
					.findViewById(R.id.list_ratingBar);
			holder.app_item_relative = (RelativeLayout) convertView
					.findViewById(R.id.app_item_relative);
			holder.Description = (TextView) convertView
					.findViewById(R.id.app_Description);
			holder.app_Description_long = (TextView) convertView
					.findViewById(R.id.app_Description_long);
			holder.percent_tv = (TextView) convertView
					.findViewById(R.id.percent_tv);
			holder.progress_layout = (LinearLayout) convertView
					.findViewById(R.id.progress_layout);
			holder.bar = (ProgressBar) convertView
					.findViewById(R.id.mac_xizai_adap_proId);
			holder.size = (TextView) convertView
					.findViewById(R.id.zhuati_xizai_adap_sizeId);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		RecommendItem hi = list.get(position);
		holder.app_name.setText(hi.PName);
		// Line breaks are stripped so the long description shows as one run of text.
		if (null != hi.Description) {
			holder.app_Description_long.setText(hi.Description
					.replace("\n", ""));
		} else {

			holder.app_Description_long.setText("");
		}
		// The summary joins download count and file size when present, e.g. Downcount "120" and
		// FileSize "8.5" give "120次下载 | 8.5 MB"; with neither it is set empty.
		if (null != hi.Downcount) {
			if (null != hi.FileSize) {
				holder.Description.setText(hi.Downcount + "次下载" + " | "
						+ hi.FileSize + " MB");
			} else {
				holder.Description.setText(hi.Downcount + "次下载");
			}

		} else {

			if (null != hi.FileSize) {
				holder.Description.setText(hi.FileSize + " MB");
			} else {

				holder.Description.setText("");
			}
		}
		// Each listed status sets both the summary/progress visibility and the button label,
		// because a recycled row keeps whatever its previous binding left; any status not listed
		// here changes neither.
		switch (hi.status) {
		case 11:
			holder.Description.setVisibility(View.VISIBLE);
			holder.progress_layout.setVisibility(View.GONE);
			holder.percent_tv.setText("打开");
			break;
		case -1:
			holder.Description.setVisibility(View.VISIBLE);
			holder.progress_layout.setVisibility(View.GONE);
			holder.percent_tv.setText("下载");
			break;
		case 1:
			holder.Description.setVisibility(View.VISIBLE);
			holder.progress_layout.setVisibility(View.GONE);
			holder.percent_tv.setText("安装");
			break;
		case 0:
			// Binding a status-0 row also calls xiaZai, which sends a type-5 request to
			// DownloadService each time the row is drawn.
			xiaZai(hi);
			holder.Description.setVisibility(View.GONE);
			holder.progress_layout.setVisibility(View.VISIBLE);
			holder.bar.setProgress(hi.downloadPercent);
			// downloadSize is in bytes and is divided by 1024*1024 for megabytes: 1572864 bytes
			// gives 1.5, shown as "1.5M/8.5M" when FileSize is "8.5".
			double ds = hi.downloadSize / (1024.0 * 1024.0);
			String s1 = format1.format(ds);
			holder.size.setText(s1 + "M" + "/" + hi.FileSize + "M");
			holder.percent_tv.setText("暂停");
			break;
		case 3:
			holder.Description.setVisibility(View.GONE);
			holder.progress_layout.setVisibility(View.VISIBLE);
			holder.bar.setProgress(hi.downloadPercent);
			double ds1 = hi.downloadSize / (1024.0 * 1024.0);
			String s2 = format1.format(ds1);
			holder.size.setText(s2 + "M" + "/" + hi.FileSize + "M");
			holder.percent_tv.setText("继续");

			break;
		case 9:
			holder.Description.setVisibility(View.VISIBLE);
			holder.progress_layout.setVisibility(View.GONE);
			holder.percent_tv.setText("重试");
			break;
		case 6:
			holder.Description.setVisibility(View.VISIBLE);
			holder.progress_layout.setVisibility(View.GONE);
			holder.percent_tv.setText("等待中");
			break;

		}
		// The listener is replaced on every bind so a recycled row acts on its current item, not
		// the one it showed before.
		mImageLoader.DisplayImage(hi.Img, holder.iv1, false);
		holder.app_item_relative.setOnClickListener(new MyAdapterListener(hi,
				holder.percent_tv, currentPage, position));
		return convertView;
	}

	/**
	 * Holds the item it was built for and reacts to that item's status at the moment of the click.
	 */
	public class MyAdapterListener implements View.OnClickListener {

		private TextView textView;
		private int position;
		private RecommendItem resolve;
		private String currentPage;

		public MyAdapterListener(RecommendItem recommendItem,
				TextView textView, String currentPage, int position) {
			this.resolve = recommendItem;
			this.textView = textView;
			this.currentPage = currentPage;
			this.position = position;
		}

		@Override
		public void onClick(View v) {

			// Statuses 0, 4, 6, -1, 9 and 3 all start DownloadService with SERVICE_ACTION,
			// differing only in the type extra (3, 6, 6, 6, 5, 5 respectively); 11 and 1 act
			// without the service.
			switch (resolve.status) {
			case 11:
				openApp(context, resolve.PackageName);
				break;
			case 1:
				// 安装
				openFile(resolve);
				break;
			case 0:
				// 暂停
				Intent intent = new Intent(context, DownloadService.class);
				intent.setAction(Contant.SERVICE_ACTION);
				intent.putExtra("type", 3);
				intent.putExtra("resolve", resolve);
				context.startService(intent);
				break;

			case 4:
				Intent intent1 = new Intent(context, DownloadService.class);
				intent1.setAction(Contant.SERVICE_ACTION);
				intent1.putExtra("type", 6);
				intent1.putExtra("resolve", resolve);
				context.startService(intent1);

				break;
			case 6:
				Intent intent4 = new Intent(context, DownloadService.class);
				intent4.setAction(Contant.SERVICE_ACTION);
				intent4.putExtra("type", 6);
				intent4.putExtra("resolve", resolve);
				context.startService(intent4);

				break;
			case -1:
				// 下载
				resolve.status = 6;
				if (allDownList.downloadingItems.contains(resolve)) {
					Toast.makeText(context, "已经下载", 100).show();
				} else {

					allDownList.start(resolve);
					Intent intent2 = new Intent(context, DownloadService.class);
					intent2.setAction(Contant.SERVICE_ACTION);
					intent2.putExtra("type", 6);
					intent2.putExtra("resolve", resolve);
					context.startService(intent2);
				}

				break;
			case 9:
				allDownList.start(resolve);
				Intent intent2 = new Intent(context, DownloadService.class);
				intent2.setAction(Contant.SERVICE_ACTION);
				intent2.putExtra("type", 5);
				intent2.putExtra("resolve", resolve);
				context.startService(intent2);
				break;
			case 3:
				allDownList.start(resolve);
				Intent intent3 = new Intent(context, DownloadService.class);
				intent3.setAction(Contant.SERVICE_ACTION);
				intent3.putExtra("type", 5);
				intent3.putExtra("resolve", resolve);
				context.startService(intent3);
				break;
			}
		}

	}

	/** 打开已经安装完成的应用 **/
	public void openApp(Context mContext, String PackageName) {
		PackageManager packageManager = mContext.getPackageManager();
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launchable activity, and the click then does nothing.
		Intent intent = packageManager.getLaunchIntentForPackage(PackageName);
		if (intent != null) {
			mContext.startActivity(intent);
		}
	}

	/** 打开文件 **/
	private void openFile(RecommendItem item) {
		// The apk is looked up as FILE_ROOT/PName@#@Version.apk, e.g. PName "Foo" and Version
		// "1.2" give Foo@#@1.2.apk, so installing works only if the file was saved under that
		// exact name.
		File file = new File(StorageUtils.FILE_ROOT + "/" + item.PName + "@#@"
				+ item.Version + ".apk");

		Intent intent = new Intent();
		// NEW_TASK lets startActivity work when context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Registers the item with AllDownList first, then asks DownloadService for type 5, the same
	 * request that click statuses 9 and 3 send.
	 */
	private void xiaZai(RecommendItem resolve) {
		allDownList.start(resolve);
		Intent intent2 = new Intent(context, DownloadService.class);
		intent2.setAction(Contant.SERVICE_ACTION);
		intent2.putExtra("type", 5);
		intent2.putExtra("resolve", resolve);
		context.startService(intent2);
	}

	/**
	 * Caches a row's child views; its fields are filled only in getView's inflate branch.
	 */
	public class Holder {
		public TextView tv5;
		public TextView app_name;
		public ImageView iv1;
		public TextView operat;
		RatingBar rb;
		public RelativeLayout app_item_relative;
		public TextView Description;
		public TextView app_Description_long;
		public TextView percent_tv;
		public LinearLayout progress_layout;
		public TextView bt1;
		public ProgressBar bar;
		public TextView size;
	}

}
