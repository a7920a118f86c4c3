/*
 * Holds one recommended app's listing data and its download progress, and passes it between
 * components as a Parcelable. The Parcel constructor reads fields in the exact order writeToParcel
 * writes them, so the two must change together. copy lets one instance take over another's data
 * only when both describe the same Pid, and equals compares items by Pid alone.
 */
package com.qy.guessyoulike.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendItem implements Parcelable {

	/**
	 * Parcel and Intent extras use this to rebuild instances; it hands the work to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<RecommendItem> CREATOR = new Creator<RecommendItem>() {
		@Override
		public RecommendItem createFromParcel(Parcel source) {
			return new RecommendItem(source);
		}

		@Override
		public RecommendItem[] newArray(int size) {
			return new RecommendItem[size];
		}
	};
	public String PackageName;
	public String Img;
	public String PName;
	public String Pid;
	public String Downcount;
	public String Proicon;
	public String FileSize;
	public String Description;
	public long parentSize;
	public String Version;
	public String VersionCode;
	/**
	 * New instances start with status and totalSize at -1; copy takes totalSize but leaves status
	 * unchanged.
	 */
	public int status=-1;
	public long downloadSize;
	public int downloadPercent;// 进度
	public long totalSize=-1;// 文件大小
	public long downTime;
	// 星级评分
	public String XingJi;
	public String ItemName;
	public String ItemId;
	
	public String logo;

	public RecommendItem() {
	}

	/**
	 * Reads follow the writer's sequence exactly, including downTime before totalSize. Swapping
	 * any two reads would shift every later field.
	 */
	public RecommendItem(Parcel source) {
		PackageName = source.readString();
		Img = source.readString();
		PName = source.readString();
		Pid = source.readString();
		Downcount = source.readString();
		Proicon = source.readString();
		FileSize = source.readString();
		Description = source.readString();
		parentSize = source.readLong();
		Version = source.readString();
		VersionCode = source.readString();
		
		status = source.readInt();
		downloadSize = source.readLong();
		downloadPercent = source.readInt();
		downTime = source.readLong();
		totalSize = source.readLong();
		ItemName = source.readString();
		ItemId = source.readString();
		XingJi=source.readString();
		logo = source.readString();
	}

	/**
	 * A fresh instance has a null Pid, so copy's guard always passes here and every field copy
	 * handles is taken from resolve.
	 */
	public RecommendItem( RecommendItem resolve ) {
		copy(resolve);
	}
	
	/**
	 * Copies only when this item has no Pid yet or both Pids match, so an item is never
	 * overwritten with another app's data. Downcount, Version, VersionCode and status keep their
	 * current values, and a null baseItem throws NullPointerException.
	 */
	public void copy(RecommendItem baseItem){
		if(this.Pid == null || this.Pid.equals(baseItem.Pid)){
			PackageName = baseItem.PackageName;
			Img = baseItem.Img;
			PName = baseItem.PName;
			Pid = baseItem.Pid;
			Proicon = baseItem.Proicon;
			FileSize = baseItem.FileSize;
			Description = baseItem.Description;
			parentSize = baseItem.parentSize;
			downloadSize = baseItem.downloadSize;
			downloadPercent = baseItem.downloadPercent;
			downTime = baseItem.downTime;
			totalSize = baseItem.totalSize;
			ItemName = baseItem.ItemName;
			ItemId = baseItem.ItemId;
			XingJi=baseItem.XingJi;
			logo = baseItem.logo;
		}
	}
	
	/**
	 * Only Pid is compared. The other item's Pid must be non-null, or the call throws
	 * NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RecommendItem)){
			return false;
		}

		RecommendItem resolve = (RecommendItem) o;
		return resolve.Pid.equals(this.Pid);
	}
	
	@Override
	public String toString() {
		return "Resolve [PackageName=" + PackageName + ", Img=" + Img + ", PName=" + PName + ", Pid=" + Pid + ", Downcount="
				+ Downcount + ", Proicon=" + Proicon + ", FileSize=" + FileSize + ", Description=" + Description + ", parentSize="
				+ parentSize + ", Version=" + Version + ", VersionCode=" + VersionCode + ", status=" + status + ", downloadSize="
				+ downloadSize + ", downloadPercent=" + downloadPercent + ", downTime=" + downTime + ", totalSize="
				+ totalSize+", ItemName="
				+ ItemName+", ItemId="
				+ ItemId+", XingJi="+XingJi+", logo="+logo+"]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Must match the Parcel constructor field for field and in type (String, long or int), because
	 * a Parcel stores no field names.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(PackageName);
		dest.writeString(Img);
		dest.writeString(PName);
		dest.writeString(Pid);
		dest.writeString(Downcount);
		dest.writeString(Proicon);
		dest.writeString(FileSize);
		dest.writeString(Description);
		dest.writeLong(parentSize);
		dest.writeString(Version);
		dest.writeString(VersionCode);
		
		dest.writeInt(status);
		dest.writeLong(downloadSize);
		dest.writeInt(downloadPercent);
		dest.writeLong(downTime);
		dest.writeLong(totalSize);
		dest.writeString(ItemName);
		dest.writeString(ItemId);
		dest.writeString(XingJi);
		dest.writeString(logo);
	}

}
