/*
 * Wraps a list of results and a status string; address and coordinates come only from the first
 * result, and success means the status is exactly "OK".
 */
package com.bellevia.talentexchange.common.models;

import java.util.ArrayList;
import java.util.List;

public class MapAddressBean extends BaseBean {
	ArrayList<ResultBean> results;
	String status;

	public String getAddress() {
		// A null or empty results list yields null instead of throwing.
		if (results != null && results.size() > 0) {
			return results.get(0).getAddress();

		}
		return null;
	}

	public LoacationBean getLatLng() {
		if (results != null && results.size() > 0) {
			return results.get(0).getLatLng();

		}
		return null;
	}

	@Override
	public boolean isResponseSuccess() {
		// Calling equals on the literal makes a null status return false.
		return "OK".equals(status);
	}

	public static class LoacationBean {
		double lat;
		double lng;

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}

	public static class GeometryBean {
		Object bounds;
		LoacationBean location;

		public LoacationBean getLatLng() {
			return location;
		}
	}

	public static class ResultBean {
		List address_components;
		String formatted_address;
		GeometryBean geometry;
		String place_id;

		public String getAddress() {
			return formatted_address;
		}

		public LoacationBean getLatLng() {
			// Null geometry gives null; a geometry with no location also gives null.
			if (geometry != null)
				return geometry.getLatLng();

			return null;
		}
	}
}
