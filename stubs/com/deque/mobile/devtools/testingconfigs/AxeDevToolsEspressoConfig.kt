/*
 * Stand-in for part of the axe DevTools Android library (com.deque.mobile.devtools, which no
 * registry serves): written from its callers in this tree, which use it only as a type (a scan
 * set up from an Espresso test; the app never has one).
 */
package com.deque.mobile.devtools.testingconfigs

class AxeDevToolsEspressoConfig
