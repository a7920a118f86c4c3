/*
 * One app on the recommendation wall, holding both the server fields and the local download state;
 * the annotations map the public fields to rows of the download record table. Parcelable lets the
 * whole item travel inside an Intent or Bundle, and copy moves the same set of fields from one
 * instance to another. The context and view fields are extra runtime state that is neither stored
 * nor parceled.
 */
package com.tallania.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 广告墙的一个应用：服务器的字段、下载状态，也是下载记录表的一行。
 * status: -1 未下载, 6 等待, 0 下载中, 3 暂停, 9 失败, 1 已下载, 11 已安装
 */
@DatabaseTable(tableName = "recommenditem")
public class RecommendItem implements Parcelable {

	/**
	 * Rebuilds items from a Parcel through the Parcel constructor, so that constructor and
	 * writeToParcel must stay in step.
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
	/**
	 * The database assigns the id on insert, so an item built from server data keeps 0 until it is
	 * saved.
	 */
	@DatabaseField(generatedId = true)
	public long id;
	@DatabaseField
	public String PackageName;
	@DatabaseField
	public String Img;
	@DatabaseField
	public String PName;
	@DatabaseField
	public String Pid;
	@DatabaseField
	public String Downcount;
	@DatabaseField
	public String FileSize;
	@DatabaseField
	public String Description;
	@DatabaseField
	public String Version;
	@DatabaseField
	public String VersionCode;
	/**
	 * Starts at -1 (not downloaded) until the download code moves the item through the states
	 * listed in the class comment.
	 */
	@DatabaseField
	public int status = -1;
	@DatabaseField
	public long downloadSize;
	@DatabaseField
	public int downloadPercent;// 进度
	// 星级评分
	@DatabaseField
	public String XingJi;
	@DatabaseField
	public String ItemName;
	@DatabaseField
	public String ItemId;
	// 大图
	@DatabaseField
	public String BigPicture;

	/**
	 * Runtime-only references: they have no DatabaseField annotation and are skipped by
	 * writeToParcel and copy, so they are lost after a database load, an unparcel or a copy.
	 */
	private Context context;
	private ImageView imageView;
	private LinearLayout layout;

	public RecommendItem() {
	}

	public RecommendItem(Context context) {
		this.context = context;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them (id, then the strings, then
	 * status, downloadSize, downloadPercent, then the rest); reordering either side shifts every
	 * later value into the wrong field.
	 */
	public RecommendItem(Parcel source) {
		id = source.readLong();
		PackageName = source.readString();
		Img = source.readString();
		PName = source.readString();
		Pid = source.readString();
		Downcount = source.readString();
		FileSize = source.readString();
		Description = source.readString();
		Version = source.readString();
		VersionCode = source.readString();
		status = source.readInt();
		downloadSize = source.readLong();
		downloadPercent = source.readInt();
		XingJi = source.readString();
		ItemName = source.readString();
		ItemId = source.readString();
		BigPicture = source.readString();
	}

	public void setImageView(ImageView imageView) {
		this.imageView = imageView;
	}

	public void setLayout(LinearLayout layout) {
		this.layout = layout;
	}

	/**
	 * Overwrites every persisted field, including id and the download progress, with the values
	 * from baseItem, but leaves context, imageView and layout untouched.
	 */
	public void copy(RecommendItem baseItem) {
		id = baseItem.id;
		PackageName = baseItem.PackageName;
		Img = baseItem.Img;
		PName = baseItem.PName;
		Pid = baseItem.Pid;
		Downcount = baseItem.Downcount;
		FileSize = baseItem.FileSize;
		Description = baseItem.Description;
		Version = baseItem.Version;
		VersionCode = baseItem.VersionCode;
		status = baseItem.status;
		downloadSize = baseItem.downloadSize;
		downloadPercent = baseItem.downloadPercent;
		XingJi = baseItem.XingJi;
		ItemName = baseItem.ItemName;
		ItemId = baseItem.ItemId;
		BigPicture = baseItem.BigPicture;
	}

	@Override
	public boolean equals(Object o) {
		// Equality depends only on Pid, so two items with the same Pid but a different status or
		// progress count as equal, for example in List.contains or indexOf.
		if (!(o instanceof RecommendItem)) {
			return false;
		}
		RecommendItem resolve = (RecommendItem) o;
		return resolve.Pid.equals(this.Pid);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeString(PackageName);
		dest.writeString(Img);
		dest.writeString(PName);
		dest.writeString(Pid);
		dest.writeString(Downcount);
		dest.writeString(FileSize);
		dest.writeString(Description);
		dest.writeString(Version);
		dest.writeString(VersionCode);
		dest.writeInt(status);
		dest.writeLong(downloadSize);
		dest.writeInt(downloadPercent);
		dest.writeString(XingJi);
		dest.writeString(ItemName);
		dest.writeString(ItemId);
		dest.writeString(BigPicture);
	}
}
