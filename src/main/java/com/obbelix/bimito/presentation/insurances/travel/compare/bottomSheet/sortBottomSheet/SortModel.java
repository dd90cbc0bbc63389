/*
 * Pairs a view id with a title string for a sort option and carries it through parcels as an int
 * then a string, read back in that order. The no-argument constructor falls back to R.id.cheapest
 * and a fixed default title.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.sortBottomSheet;

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.StringBuilders;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelix.bimito.R;

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.sortBottomSheet.StringCloser;

import y.c_2;

public final class SortModel implements Parcelable {
  public final int sortViewId;
  public final String sortTitle;

  public static final Parcelable.Creator<SortModel> CREATOR =
      new Parcelable.Creator<SortModel>() {
        @Override
        public SortModel createFromParcel(Parcel parcel) {
          c_2.h(parcel, "parcel");
          return new SortModel(parcel.readInt(), parcel.readString());
        }

        @Override
        public SortModel[] newArray(int i) {
          return new SortModel[i];
        }
      };

  public SortModel() {
    // Mask 3 sets both bits, so both the id and the title take their defaults.
    this(0, null, 3);
  }

  public SortModel(int sortViewId, String sortTitle) {
    c_2.h(sortTitle, "sortTitle");
    this.sortViewId = sortViewId;
    this.sortTitle = sortTitle;
  }

  // Bits set in i2 replace the matching argument with its default value.
  public SortModel(int i, String str, int i2) {
    // Bit 1 replaces the id with R.id.cheapest and bit 2 replaces the title. For example, (5, "x",
    // 2) keeps id 5 and uses the default title.
    this((i2 & 1) != 0 ? R.id.cheapest : i,
        (i2 & 2) != 0 ? "\u0627\u0631\u0632\u0627\u0646\u200c\u062a\u0631\u06cc\u0646" : str);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof SortModel)) {
      return false;
    }
    SortModel sortModel = (SortModel) obj;
    // Ids are compared first, and titles are compared only when the ids match.
    return this.sortViewId != sortModel.sortViewId
        ? false
        : c_2.c(this.sortTitle, sortModel.sortTitle);
  }

  @Override
  public int hashCode() {
    // Calls sortTitle.hashCode() directly, so a null title throws here. For example, id 2 adds 62
    // to the title's hash.
    return this.sortTitle.hashCode() + (this.sortViewId * 31);
  }

  @Override
  public String toString() {
    StringBuilder builder = StringBuilders.start("SortModel(sortViewID=");
    builder.append(this.sortViewId);
    builder.append(", sortTitle=");
    return StringCloser.close(builder, this.sortTitle, ')');
  }

  @Override
  public void writeToParcel(Parcel out, int i) {
    c_2.h(out, "out");
    out.writeInt(this.sortViewId);
    out.writeString(this.sortTitle);
  }
}
