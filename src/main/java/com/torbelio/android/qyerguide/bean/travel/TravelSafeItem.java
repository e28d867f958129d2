/*
 * Holds one menu entry's image url, label text and target link. All three are null until set, and
 * the setters store values unchanged.
 */
package com.torbelio.android.qyerguide.bean.travel;

/**
 * One entry of the travel safety menu: icon image, text and the link it opens.
 */
public class TravelSafeItem {

	private String image;
	private String text;
	private String link;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
