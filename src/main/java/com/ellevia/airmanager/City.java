/*
 * A mutable place record that can travel between screens in an Intent, because its three strings
 * are written to a Parcel and read back by CREATOR into a new City.
 */
package com.ellevia.airmanager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place chosen in CitySelect1Activity: province, city and district.
 */
public class City implements Parcelable {

	private String province;
	private String city;
	private String district;

	public City() {
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in createFromParcel must match this write order exactly, since a Parcel
		// carries no field names; writeString also carries null.
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
	}

	public static final Creator<City> CREATOR = new Creator<City>() {
		public City createFromParcel(Parcel source) {
			City city = new City();
			city.province = source.readString();
			city.city = source.readString();
			city.district = source.readString();
			return city;
		}

		public City[] newArray(int size) {
			return new City[size];
		}
	};
}
