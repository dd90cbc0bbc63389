/*
 * Wraps a single nullable prefix string with value equality, a text form and Parcelable support
 * that writes and reads just that one string.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model;

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.StringBuilders;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.StringFinisher;

import y.c_2;

public final class PrefixModel implements Parcelable {
  public String prefix;

  public static final Parcelable.Creator<PrefixModel> CREATOR =
      new Parcelable.Creator<PrefixModel>() {
        @Override
        public PrefixModel createFromParcel(Parcel parcel) {
          c_2.h(parcel, "parcel");
          // Reads the one string written by writeToParcel, so a null prefix comes back as null.
          return new PrefixModel(parcel.readString());
        }

        @Override
        public PrefixModel[] newArray(int i) {
          return new PrefixModel[i];
        }
      };

  /**
   * The no-argument form leaves prefix null, and such an instance equals any other PrefixModel
   * whose prefix is null.
   */
  public PrefixModel() {
    this.prefix = null;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public PrefixModel(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof PrefixModel)) {
      return false;
    }

    PrefixModel prefixModel = (PrefixModel) obj;
    return c_2.c(this.prefix, prefixModel.prefix);
  }

  @Override
  public int hashCode() {
    // A null prefix hashes to 0, so equal null-prefixed instances share a hash.
    return this.prefix == null ? 0 : this.prefix.hashCode();
  }

  @Override
  public String toString() {
    // Builds the text from the "PrefixModel(prefix=" start, the prefix and a closing ')'.
    return StringFinisher.finish(StringBuilders.start("PrefixModel(prefix="), this.prefix, ')');
  }

  @Override
  public void writeToParcel(Parcel out, int i) {
    c_2.h(out, "out");
    out.writeString(this.prefix);
  }
}
