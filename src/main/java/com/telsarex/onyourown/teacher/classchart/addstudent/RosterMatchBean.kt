package com.telsarex.onyourown.teacher.classchart.addstudent

/** A roster entry that a student lookup matched: the lookup's own student bean. */
typealias RosterMatchBean = StudentLookupBean
