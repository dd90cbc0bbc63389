/*
 * Holds the result of a coupon code check: an optional prefix, the code, a discount percentage, a
 * discount, a minimum cart value and a list of company ids, all nullable. In the parcel format,
 * each optional field gets an int presence flag before its value. The nested PrefixModel is
 * written inline by its own writeToParcel and read back through PrefixModel.CREATOR. The list is
 * written as flag, size, then one int per element. createFromParcel must consume fields in exactly
 * the order writeToParcel emits them.
 */
package com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model;

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.StringBuilders;

import android.os.Parcel;
import android.os.Parcelable;

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.ObjectSuffix;

import java.util.ArrayList;
import java.util.List;

import y.c_2;

import com.obbelix.bimito.presentation.insurances.travel.compare.bottomSheet.model.ParcelInts;

public final class ValidateCouponCodeResponseModel implements Parcelable {
  public final PrefixModel prefixModel;
  public final String code;
  public final Double discountPercent;
  public final Integer discount;
  public final Integer minCart;
  public final List<Integer> insureCompanyId;

  public static final Creator<ValidateCouponCodeResponseModel> CREATOR =
      new Creator<ValidateCouponCodeResponseModel>() {
        @Override
        public ValidateCouponCodeResponseModel createFromParcel(Parcel parcel) {
          c_2.h(parcel, "parcel");
          // A nonzero flag means the PrefixModel's own string follows immediately in the same
          // parcel, so its CREATOR reads it in place.
          PrefixModel prefixModel =
              parcel.readInt() == 0
                  ? null
                  : PrefixModel.CREATOR.createFromParcel(parcel);
          String code = parcel.readString();
          Double discountPercent =
              parcel.readInt() == 0
                  ? null
                  : Double.valueOf(parcel.readDouble());
          // Both Integers use the same flag-then-value layout, and reading the flag in the wrong
          // order would shift every later field.
          Integer discount = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
          Integer minCart = parcel.readInt() == 0 ? null : Integer.valueOf(parcel.readInt());
          ArrayList<Integer> insureCompanyId = null;
          // A flag of 0 leaves the list null. This differs from an empty list, which is written as
          // flag 1 and size 0.
          if (parcel.readInt() != 0) {
            int size = parcel.readInt();
            insureCompanyId = new ArrayList<>(size);
            for (int index = 0; index != size; index++) {
              insureCompanyId.add(Integer.valueOf(parcel.readInt()));
            }
          }
          return new ValidateCouponCodeResponseModel(
              prefixModel, code, discountPercent, discount, minCart, insureCompanyId);
        }

        @Override
        public ValidateCouponCodeResponseModel[] newArray(int i) {
          return new ValidateCouponCodeResponseModel[i];
        }
      };

  public ValidateCouponCodeResponseModel() {
    // Mask 63 sets all six low bits, so code, discountPercent and discount are nulled. The other
    // three are null regardless, which gives an all-null instance.
    this((PrefixModel) null, (String) null, (Double) null, (Integer) null, (Integer) null, (List) null, 63);
  }

  public ValidateCouponCodeResponseModel(PrefixModel prefixModel, String str, Double valueOf, Integer num, Integer num2, List<Integer> list) {
    this.prefixModel = prefixModel;
    this.code = str;
    this.discountPercent = valueOf;
    this.discount = num;
    this.minCart = num2;
    this.insureCompanyId = list;
  }

  // Bits set in i replace the matching argument with its default value; prefixModel, minCart
  // and the company list are always left null here.
  public ValidateCouponCodeResponseModel(PrefixModel prefixModel, String str, Double valueOf, Integer num, Integer num2, List list, int i) {
    this((PrefixModel) null,
        (i & 2) != 0 ? null : str,
        (i & 4) != 0 ? null : valueOf,
        (i & 8) != 0 ? null : num,
        (Integer) null,
        (List) null);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof ValidateCouponCodeResponseModel)) {
      return false;
    }
    ValidateCouponCodeResponseModel validateCouponCodeResponseModel = (ValidateCouponCodeResponseModel) obj;
    // Compares fields in declaration order and stops at the first mismatch; the list is compared
    // last.
    return !c_2.c(this.prefixModel, validateCouponCodeResponseModel.prefixModel) ? false : !c_2.c(this.code, validateCouponCodeResponseModel.code) ? false : !c_2.c(this.discountPercent, validateCouponCodeResponseModel.discountPercent) ? false : !c_2.c(this.discount, validateCouponCodeResponseModel.discount) ? false : !c_2.c(this.minCart, validateCouponCodeResponseModel.minCart) ? false : c_2.c(this.insureCompanyId, validateCouponCodeResponseModel.insureCompanyId);
  }

  @Override
  public final int hashCode() {
    int i = 0;
    // A 31-multiplier fold over the six fields, with null counting as 0, so an all-null instance
    // hashes to 0.
    int hashCode = (this.prefixModel == null ? 0 : this.prefixModel.hashCode()) * 31;
    String str = this.code;
    int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
    Double d = this.discountPercent;
    int hashCode3 = (hashCode2 + (d == null ? 0 : d.hashCode())) * 31;
    Integer num = this.discount;
    int hashCode4 = (hashCode3 + (num == null ? 0 : num.hashCode())) * 31;
    Integer num2 = this.minCart;
    int hashCode5 = (hashCode4 + (num2 == null ? 0 : num2.hashCode())) * 31;
    List<Integer> list = this.insureCompanyId;
    if (list != null) {
      i = list.hashCode();
    }
    return hashCode5 + i;
  }

  @Override
  public final String toString() {
    StringBuilder builder = StringBuilders.start("ValidateCouponCodeResponseModel(prefixModel=");
    builder.append(this.prefixModel);
    builder.append(", code=");
    builder.append((Object) this.code);
    builder.append(", discountPercent=");
    builder.append(this.discountPercent);
    builder.append(", discount=");
    builder.append(this.discount);
    builder.append(", minCart=");
    builder.append(this.minCart);
    builder.append(", insureCompanyId=");
    return ObjectSuffix.appendWithSuffix(builder, this.insureCompanyId, ')');
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    c_2.h(parcel, "out");
    PrefixModel prefixModel = this.prefixModel;
    // The flag must come before the nested parcel data, since createFromParcel uses it to decide
    // whether to call PrefixModel.CREATOR.
    if (prefixModel == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      prefixModel.writeToParcel(parcel, i);
    }
    parcel.writeString(this.code);
    Double d = this.discountPercent;
    if (d == null) {
      parcel.writeInt(0);
    } else {
      parcel.writeInt(1);
      parcel.writeDouble(d.doubleValue());
    }
    Integer num = this.discount;
    if (num == null) {
      parcel.writeInt(0);
    } else {
      // The reader expects a nonzero flag followed by the value, so this call must produce that
      // two-int layout.
      ParcelInts.writeFlagged(parcel, 1, num);
    }
    Integer num2 = this.minCart;
    if (num2 == null) {
      parcel.writeInt(0);
    } else {
      ParcelInts.writeFlagged(parcel, 1, num2);
    }
    List<Integer> list = this.insureCompanyId;
    if (list == null) {
      parcel.writeInt(0);
      // Returning here writes nothing more, which matches the reader because the list is the last
      // field.
      return;
    }
    parcel.writeInt(1);
    parcel.writeInt(list.size());
    // Each element is unboxed, so the list must hold no null entries or writing throws
    // NullPointerException.
    for (Integer intValue : list) {
      parcel.writeInt(intValue.intValue());
    }
  }
}
