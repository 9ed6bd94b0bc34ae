/*
 * Holds the id, title, date and notes of one list entry, plus static fields that act as shared
 * state across screens: SubActivity sets packageName, databaseName and categoryName, and reads
 * category to decide whether to list favourites.
 */
package com.lantera.pregnancyapps;

public final class StoryItem {
	String title;
	String id;
	String notes;
	String date;
	public static String category ="";
	public static String key ="";
	public static String categoryName ="";
	public static String packageName = "";
	public static String databaseName = "";
	
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getId() {
		return id;
	}
	public final void setId(String id) {
		this.id = id;
	}
	public final String getNotes() {
		return notes;
	}
	public final void setNotes(String notes) {
		this.notes = notes;
	}
	public final String getDate() {
		return date;
	}
	public final void setDate(String date) {
		this.date = date;
	}
}
