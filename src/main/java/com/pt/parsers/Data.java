/*
 * Holds the parsed strings of one place or one review, set and read through plain accessors. Every
 * field starts null except reviews, which starts at 0. Several fields come in pairs such as
 * address and address1, each with its own setter. Of name, pointId, address, phone, url, image,
 * rating and coordinates only the setter exists. The variants ending in 1, together with title,
 * distance, desc and personName, also have getters. In Reviews, each review object gets only desc
 * and personName.
 */
package com.pt.parsers;

/**
 * The values of one place or one review, as the screens parse them from the
 * server's lists.
 */
public class Data {

	private String name = null;
	private String title = null;
	private String pointId = null;
	private String pointId1 = null;
	private String address = null;
	private String address1 = null;
	private String phone = null;
	private String phone1 = null;
	private String url = null;
	private String url1 = null;
	private String image = null;
	private String image1 = null;
	private String rating = null;
	private String rating1 = null;
	/**
	 * A count held as an int, unlike the string fields, with its own getter and setter.
	 */
	private int reviews = 0;
	private String distance = null;
	private String coordinates = null;
	private String coordinates1 = null;
	private String desc = null;
	private String personName = null;

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPointId(String pointId) {
		this.pointId = pointId;
	}

	public String getPointId1() {
		return pointId1;
	}

	public void setPointId1(String pointId1) {
		this.pointId1 = pointId1;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl1() {
		return url1;
	}

	public void setUrl1(String url1) {
		this.url1 = url1;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage1() {
		return image1;
	}

	public void setImage1(String image1) {
		this.image1 = image1;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getRating1() {
		return rating1;
	}

	public void setRating1(String rating1) {
		this.rating1 = rating1;
	}

	public int getReviews() {
		return reviews;
	}

	public void setReviews(int reviews) {
		this.reviews = reviews;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setCoordinates(String coordinates) {
		this.coordinates = coordinates;
	}

	public String getCoordinates1() {
		return coordinates1;
	}

	public void setCoordinates1(String coordinates1) {
		this.coordinates1 = coordinates1;
	}

	/**
	 * For a review, the text of its description element.
	 */
	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * For a review, the text of its name element, shown after "-By ".
	 */
	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}
}
