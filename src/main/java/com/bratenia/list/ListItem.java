/*
 * Plain mutable pair of a view-type code and display text that the list adapter reads to build
 * rows.
 */
package com.bratenia.list;

public class ListItem {
	int type;
	String text;

	public int getType() {
		return type;
	}

	public void setType( int type ) {
		this.type = type;
	}

	public void setText( String text ) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

}
