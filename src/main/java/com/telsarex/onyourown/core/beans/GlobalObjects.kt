package com.telsarex.onyourown.core.beans

import com.telsarex.onyourown._legacy.beans.QuizBean

/**
 * What the book screens share while one book is open: the book, its quiz, the vocabulary activity
 * and the assignment delivery it was opened from.
 */
object GlobalObjects {
  @JvmStatic
  var currentBook: BookListBookBean? = null
    private set

  @JvmStatic
  var currentQuiz: QuizBean? = null
    private set

  @JvmStatic
  fun setCurrentBook(book: BookListBookBean?) {
    currentBook = book
  }

  @JvmStatic
  fun setCurrentQuiz(quiz: QuizBean?) {
    currentQuiz = quiz
  }

  @JvmStatic
  var vocabActivity: BookActivityBean? = null

  @JvmStatic
  var assignmentDelivery: AssignmentDeliveryBean? = null

  @JvmStatic
  fun clearCurrentBookInfo() {
    currentBook = null
    currentQuiz = null
    vocabActivity = null
    assignmentDelivery = null
  }
}
