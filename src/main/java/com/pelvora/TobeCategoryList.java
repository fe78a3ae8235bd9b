/*
 * Runs the course list with list type 2 and the "ca=" key prefix.
 */
package com.pelvora;

/** 賞品カテゴリの一覧。行をタップするとそのカテゴリの賞品一覧を開く。 */
public class TobeCategoryList extends TobeCourseList {
	public TobeCategoryList() {
		listType = 2;
		listKey = "ca=";
	}
}
