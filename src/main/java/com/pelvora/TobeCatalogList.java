/*
 * Runs the course list with list type 4 and the "cl=" key prefix.
 */
package com.pelvora;

/** 月ごとのカタログの一覧。行をタップするとそのカタログの賞品一覧を開く。 */
public class TobeCatalogList extends TobeCourseList {
	public TobeCatalogList() {
		listType = 4;
		listKey = "cl=";
	}
}
