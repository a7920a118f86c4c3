/*
 * Turns server JSON into RecommendItem lists and checks which packages are installed. Both list
 * builders parse a JSON array, copy string fields from each object, and set status 11 on items
 * whose package is installed. The header version also builds an image-in-layout view for each
 * item. The hot-item version instead swaps in the matching object from AllDownList's downloading
 * list. A JSON error stops parsing, and the items read so far are returned.
 */
package com.tallania.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tallania.download.AllDownList;
import com.tallania.entity.RecommendItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReturnList_1 {
	/**
	 * Static, and fetched again at the start of each list call. Only getHotItems1 reads it.
	 */
	private static AllDownList allDownList;
	public static List<RecommendItem>  getheaderViewItem(String json,Context mContext){
		
		allDownList=AllDownList.getInstance();
		List<RecommendItem>list=new ArrayList<RecommendItem>();
		
			try {
				
				// A missing key makes getString throw, so one incomplete object ends the loop, and
				// that entry and all later ones are dropped.
				JSONArray array =new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject joo=array.getJSONObject(i);
					RecommendItem hi=new RecommendItem(mContext);
				
					hi.Img=joo.getString("Img");
					hi.PName=joo.getString("PName");
					hi.PackageName=joo.getString("PackageName");
					hi.ItemName=joo.getString("ItemName");
					hi.Downcount=joo.getString("Downcount");
					hi.XingJi=joo.getString("Xingji");
					hi.Pid=joo.getString("Pid");
					hi.FileSize=joo.getString("FileSize");
					hi.Version=joo.getString("Version");
					hi.VersionCode=joo.getString("VersionCode");
					hi.ItemId=joo.getString("Itemid");
					hi.Description=joo.getString("Description");
					hi.BigPicture=joo.getString("BigPicture");
					
					 // Each header item gets its own ImageView filling a LinearLayout, and the
					 // item keeps both. No image is loaded into the view here.
					 LinearLayout linearLayout = new LinearLayout(mContext);
					 ImageView imageview = new ImageView(mContext);
					 imageview.setScaleType(ImageView.ScaleType.FIT_XY);
					 ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
				  	 linearLayout.addView(imageview, layoutParams);
				   	 hi.setImageView(imageview);
				   	 hi.setLayout(linearLayout);
				   	 if (appIsInstall(mContext, hi.PackageName)) {
						hi.status=11;
					}
					list.add(hi);
					
				}
			} catch (Exception e) {
				// 解析出错时返回已解析的部分
			}
		
		
		return list;
		
	}
	public static List<RecommendItem>  getHotItems1(String json,Context mContext) {
		
		allDownList=AllDownList.getInstance();
		List<RecommendItem>list=new ArrayList<RecommendItem>();
		
			try {
				
				
				
				JSONArray array =new JSONArray(json);
				for (int i = 0; i < array.length(); i++) {
					JSONObject joo=array.getJSONObject(i);
					// Created without a Context, unlike the header items, and given no views.
					RecommendItem hi=new RecommendItem();
					hi.Img=joo.getString("Img");
					hi.PName=joo.getString("PName");
					hi.PackageName=joo.getString("PackageName");
					hi.ItemName=joo.getString("ItemName");
					hi.Downcount=joo.getString("Downcount");
					hi.XingJi=joo.getString("Xingji");
					hi.Pid=joo.getString("Pid");
					hi.FileSize=joo.getString("FileSize");
					hi.Version=joo.getString("Version");
					hi.VersionCode=joo.getString("VersionCode");
					hi.ItemId=joo.getString("Itemid");
					hi.Description=joo.getString("Description");
				
				// 正在下载的条目优先使用下载列表中的对象
				for (int j = 0; j < allDownList.downloadingItems.size(); j++) {
					RecommendItem rein=allDownList.downloadingItems.get(j);
					if (rein.Pid.equals(hi.Pid)) {
						hi=rein;
					}
				}
				if (appIsInstall(mContext, hi.PackageName)) {
					hi.status=11;
				}
				list.add(hi);
			}
				
			} catch (JSONException e) {
			}catch (NullPointerException npe) {
		}
			
		
		return list;
	}
	/**
	 * getPackageInfo throws NameNotFoundException for an unknown package. Any exception here is
	 * reported as false rather than passed on.
	 */
	public static boolean appIsInstall(Context mContext, String packageName){
		final PackageManager packageManager = mContext.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (Exception e) {
			packageInfo = null;
		}
		if (packageInfo ==null) {
			return false;
		}else{
			return true;
		}
	}

	/**
	 * Reads the download address from the server's JSON answer. Returns "0" when it is not valid JSON or has no
	 * Filemappath.
	 */
	public static String Get_Download_Url(String json){
		String filemappath = "0";
		try {
			
		 JSONObject item = new JSONObject(json);
		 // getString also turns a non-string value into its text, so a numeric Filemappath is
		 // returned as a string.
		 filemappath = item.getString("Filemappath");
		 Log.e("================", "==+++"+filemappath);
		} catch (JSONException e) {
		}
		
		return filemappath;
	} 
}
