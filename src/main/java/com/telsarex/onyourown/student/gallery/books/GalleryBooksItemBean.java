package com.telsarex.onyourown.student.gallery.books;

import com.telsarex.onyourown.core.beans.BookListBookBean;

/**
 * One card of a gallery book slider.
 */
public class GalleryBooksItemBean {
	public BookListBookBean book;
}
