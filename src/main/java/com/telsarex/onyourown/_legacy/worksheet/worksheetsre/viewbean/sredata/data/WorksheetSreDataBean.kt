package com.telsarex.onyourown._legacy.worksheet.worksheetsre.viewbean.sredata.data

import android.os.Parcelable

/**
 * The data of one SRE step, by sre_type: WorksheetSreQuestionDataBean or
 * WorksheetSreCalibrationDataBean.
 */
abstract class WorksheetSreDataBean : Parcelable
