/*
 * Callbacks the bookroom configuration rows use to report switch toggles and filter-button taps,
 * and to look up an enable change still pending for a collection id.
 */
package com.telsarex.onyourown.teacher.studentinfo.readingroom;

import com.telsarex.onyourown.teacher.classchart.beans.UpdateGuiConfigBean;

public interface BookroomCollectionCallbackInterface {
    BookroomCollectionBean getPendingBookroomCollectionEnableUpdate(int baseCollection);
    void onBookroomCollectionConfigUpdate(int viewItemPosition, UpdateBookroomCollectionConfigBean bookroomCollectionConfig);
    void onGuiConfigUpdate(int viewItemPosition, UpdateGuiConfigBean guiConfig);
    void onFilteredBookroomCollectionSelected(BookroomCollectionBean bookroomCollectionBean);
}
