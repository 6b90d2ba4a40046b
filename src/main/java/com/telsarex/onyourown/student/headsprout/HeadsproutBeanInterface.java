/*
 * Gives Headsprout code one way to read the product area, preview info, state and student flag.
 */
package com.telsarex.onyourown.student.headsprout;

import com.telsarex.onyourown.domain.student.model.legacy.ProductArea;

public interface HeadsproutBeanInterface {
    ProductArea getProductArea();
    HeadsproutPreviewInfoBean getPreviewInfoBean();
    HeadsproutStateBean getStateBean();
    boolean isStudent();
}
