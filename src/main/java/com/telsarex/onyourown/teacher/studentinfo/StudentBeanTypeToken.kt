/*
 * Gson type token that captures TeacherClassChartStudentBean for typed deserialization.
 */
package com.telsarex.onyourown.teacher.studentinfo

import com.google.gson.reflect.TypeToken
import com.telsarex.onyourown.teacher.classchart.TeacherClassChartStudentBean

class StudentBeanTypeToken : TypeToken<TeacherClassChartStudentBean>()
