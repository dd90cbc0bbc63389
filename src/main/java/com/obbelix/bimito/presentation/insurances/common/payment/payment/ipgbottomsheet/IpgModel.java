/*
 * Carries one gateway entry (id, name, logo, description and a selected flag) through Android
 * parcels. writeToParcel and CREATOR.createFromParcel must use the same field order: an optional
 * id as presence flag plus value, three strings, then the flag as an int.
 */
package com.obbelix.bimito.presentation.insurances.common.payment.payment.ipgbottomsheet;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class IpgModel implements Parcelable {
  public Integer gatewayId;
  public String name;
  public String logo;
  public String description;
  public boolean selected;

  public static final Parcelable.Creator<IpgModel> CREATOR =
      new Parcelable.Creator<IpgModel>() {
        @Override
        public IpgModel createFromParcel(Parcel parcel) {
          Intrinsics.checkNotNullParameter(parcel, "parcel");
          // The first int is the presence flag for gatewayId. A 0 means null and no value follows;
          // any other value means the next int is the id.
          return new IpgModel(
              parcel.readInt() == 0 ? null : parcel.readInt(),
              parcel.readString(),
              parcel.readString(),
              parcel.readString(),
              parcel.readInt() != 0);
        }

        @Override
        public IpgModel[] newArray(int i) {
          return new IpgModel[i];
        }
      };

  public IpgModel(
      Integer gatewayId, String name, String logo, String description, boolean selected) {
    this.gatewayId = gatewayId;
    this.name = name;
    this.logo = logo;
    this.description = description;
    this.selected = selected;
  }

  // Bits set in mask replace the matching argument with its default value.
  public IpgModel(
      Integer gatewayId,
      String name,
      String logo,
      String description,
      boolean selected,
      int mask) {
    // Only bits 8 and 16 are consulted. Bit 8 nulls description and bit 16 clears selected, so
    // mask 24 with selected true still yields false.
    description = (mask & 8) != 0 ? null : description;
    selected = (mask & 16) != 0 ? false : selected;

    this.gatewayId = gatewayId;
    this.name = name;
    this.logo = logo;
    this.description = description;
    this.selected = selected;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int i) {
    Intrinsics.checkNotNullParameter(out, "out");
    Integer num = this.gatewayId;
    // Writes 1 before the id, or a lone 0 for null, because a boxed null cannot be written as a
    // plain int.
    out.writeInt(num == null ? 0 : 1);
    if (num != null) out.writeInt(num.intValue());

    out.writeString(this.name);
    out.writeString(this.logo);
    out.writeString(this.description);
    out.writeInt(this.selected ? 1 : 0);
  }
}
