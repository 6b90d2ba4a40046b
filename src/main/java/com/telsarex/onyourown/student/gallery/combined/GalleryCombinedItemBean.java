package com.telsarex.onyourown.student.gallery.combined;

import com.telsarex.onyourown.core.beans.BookListBookBean;
import com.telsarex.onyourown.core.beans.LevelMetaDataBean;
import com.telsarex.onyourown.student.gallery.collections.GalleryCollectionsItemBean;

/**
 * One card of a combined slider: a book (with the level it belongs to) or a collection. The
 * no-argument form, holding neither, is the slider's placeholder card.
 */
public class GalleryCombinedItemBean {
	public BookListBookBean book;
	public LevelMetaDataBean metaData;
	public GalleryCollectionsItemBean collection;
}
