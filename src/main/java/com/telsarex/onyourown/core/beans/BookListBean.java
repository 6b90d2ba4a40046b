/*
 * Keeps only the book entries of the book_list array, parsed through BookListObjectBean.getList,
 * and drops every other kind of entry.
 */
package com.telsarex.onyourown.core.beans;

import com.telsarex.lazlibrary.LazException;
import com.telsarex.lazlibrary.data.LazJsonBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of books, as the popular-books request answers: its "book_list" entries that are books.
 */
public class BookListBean implements LazJsonBean {
	public List<BookListBookBean> bookListBookBeanList = new ArrayList<>();

	public BookListBean() {
	}

	@Override
	public void populateFromJson(JSONObject json, Object... args) throws LazException.LazJsonException {
		JSONArray array = json.optJSONArray("book_list");
		// Replaced on each parse, so a missing array leaves an empty list, never the previous
		// books.
		bookListBookBeanList = new ArrayList<>();
		if (array != null) {
			for (BookListObjectBean bean : BookListObjectBean.getList(array, null)) {
				if (bean instanceof BookListBookBean) {
					bookListBookBeanList.add((BookListBookBean) bean);
				}
			}
		}
	}
}
