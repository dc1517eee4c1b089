/*
 * Turns an ad-server JSON response into a list of ad items, one per entry of its "items" array.
 * Each item then serves both as an AdDelivery (ids, data, creative and impression URLs) and as an
 * AdDisplay (title, description, redirect, call to action). Any key missing from an entry leaves
 * that field at its default of null or zero. Equality and hashing use only the advertiser id and
 * the URL scheme, so two items with different ad ids can still compare equal.
 */
package app.ad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItem implements AdDelivery, AdDisplay {

	private String adId = null;
	private String advertiserId = null;
	private String data = null;
	private String urlScheme = null;
	private String redirectUrl = null;
	private String sessionId = null;
	private String creativeUrl = null;
	private double creativeWidth = 0;
	private double creativeHeight = 0;
	private String title = null;
	private String description = null;
	private String convType = null;
	private int position = 0;
	private long timestamp = 0;
	private int visualFormat = 0;
	private String html = null;
	private double width = 0;
	private double height = 0;
	private String displayedAdvertiser = null;
	private String vastXml = null;
	private String[] impressionUrls = null;
	private String ctaText = null;
	private double estimatedCpc = 0;

	public AdItem() {
	}

	/**
	 * Throws JSONException if the top level is not an object or has no "items" array. An empty
	 * array gives an empty list. Fields present with the wrong type throw through getString,
	 * getInt or getDouble, so one bad entry fails the whole parse.
	 */
	public static List parseList(String json) throws JSONException {
		List list = new ArrayList();
		JSONObject jo = new JSONObject(json);
		JSONArray ja = jo.getJSONArray("items");
		// this visual format is applied to all items
		int originVisualFormat = -1;
		// A value of -1 means "absent", and the check below is -1 < value, so any negative
		// visual_format counts as absent: for example, -3 leaves each item at visualFormat 0.
		if(jo.has("visual_format")){
			originVisualFormat = jo.getInt("visual_format");
		}
		for(int i=0;i<ja.length();i++){
			JSONObject go = ja.getJSONObject(i);
			AdItem item = new AdItem();

			if(go.has("ad_id")){
				item.adId = go.getString("ad_id");
			}
			if(go.has("advertiser_id")){
				item.advertiserId = go.getString("advertiser_id");
			}
			if(go.has("dat")){
				item.data = go.getString("dat");
			}
			if(go.has("url_scheme")){
				item.urlScheme = go.getString("url_scheme");
			}
			if(go.has("redirect_url")){
				item.redirectUrl = go.getString("redirect_url");
			}
			if(go.has("session_id")){
				item.sessionId = go.getString("session_id");
			}
			if(go.has("creative_url")){
				item.creativeUrl = go.getString("creative_url");
			}
			// The creative size uses optDouble with fallback 0, so a non-numeric value becomes 0,
			// while width and height below use getDouble and throw instead.
			if(go.has("creative_width")){
				item.setCreativeWidth(go.optDouble("creative_width", 0));
			}
			if(go.has("creative_height")){
				item.setCreativeHeight(go.optDouble("creative_height", 0));
			}
			if(go.has("title")){
				item.title = go.getString("title");
			}
			if(go.has("description")){
				item.description = go.getString("description");
			}
			if(go.has("conv_type")){
				item.convType = go.getString("conv_type");
			}
			if(go.has("position")){
				item.position = go.getInt("position");
			}
			if(go.has("html")){
				item.html = go.getString("html");
			}
			if(go.has("width")){
				item.width = go.getDouble("width");
			}
			if(go.has("height")){
				item.height = go.getDouble("height");
			}
			if(go.has("displayed_advertiser")){
				item.setDisplayedAdvertiser(go.getString("displayed_advertiser"));
			}
            // The single top-level visual format is copied onto every item in the list.
            if(-1 < originVisualFormat){
                item.setVisualFormat(originVisualFormat);
            }
			if(go.has("vast_xml")){
				item.vastXml = go.getString("vast_xml");
			}
			// Each URL is read with getString into a String[]; when the key is absent the field
			// stays null, not an empty array.
			if(go.has("tp_imp_urls")){
				List<String> iuls = new ArrayList<>();
				JSONArray iulJa = go.getJSONArray("tp_imp_urls");
				for(int imj=0;imj<iulJa.length();imj++){
					iuls.add(iulJa.getString(imj));
				}
				item.impressionUrls = iuls.toArray(new String[]{});
			}
			if(go.has("cta_text")){
				item.ctaText = go.getString("cta_text");
			}
			if(go.has("estimated_cpc")){
				item.estimatedCpc = go.getDouble("estimated_cpc");
			}
			list.add(item);
		}
		return list;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public String getAdId() {
		return adId;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public String getSessionId() {
		return sessionId;
	}

	@Override
	public String getRedirectUrl() {
		return redirectUrl;
	}

	public String getAdvertiserId() {
		return advertiserId;
	}

	public String getUrlScheme() {
		return urlScheme;
	}

	/**
	 * Fields are compared in the same order as hashCode builds its key: advertiser id first, then
	 * URL scheme, with two nulls counting as equal. A non-null scheme returns the result of its
	 * comparison directly.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj instanceof AdItem == false)
			return false;
		AdItem o = (AdItem) obj;
		if (this.getAdvertiserId() == null) {
			if (o.getAdvertiserId() != null)
				return false;
		} else if (!this.getAdvertiserId().equals(o.getAdvertiserId()))
			return false;

		if (this.getUrlScheme() == null) {
			if (o.getUrlScheme() != null)
				return false;
		} else {
			return this.getUrlScheme().equals(o.getUrlScheme());
		}

		return true;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public String getCreativeUrl() {
		return creativeUrl;
	}

	@Override
	public String getCtaText() {
		return ctaText;
	}

	@Override
	public int hashCode() {
		// The key joins the class name with both fields, and a null prints as "null", so items
		// that are equal always produce the same key and hash.
		String pk = this.getClass().getSimpleName() + this.getAdvertiserId()
				+ this.getUrlScheme();
		return pk.hashCode();
	}

	/**
	 * Third-party impression URLs.
	 */
	@Override
	public String[] getImpressionUrls() {
		return impressionUrls;
	}

	public int getPosition() {
		return position;
	}

	public void setCreativeHeight(double creativeHeight) {
		this.creativeHeight = creativeHeight;
	}

	public void setCreativeWidth(double creativeWidth) {
		this.creativeWidth = creativeWidth;
	}

	public void setDisplayedAdvertiser(String displayedAdvertiser) {
		this.displayedAdvertiser = displayedAdvertiser;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setVisualFormat(int visualFormat) {
		this.visualFormat = visualFormat;
	}
}
