package com.telsarex.onyourown.student.booklist

import com.telsarex.onyourown.domain.student.usecase.favorite.FavoriteResourceUseCase
import com.telsarex.onyourown.domain.student.usecase.favorite.UnfavoriteResourceUseCase
import com.telsarex.onyourown.student.activitydone.ActivityDoneViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The book activity selection screen's favourite toggle: the reward screen's favourite and
 * unfavourite of a book.
 */
@HiltViewModel
class BookActivitySelectionViewModel @Inject constructor(
    favoriteResourceUseCase: FavoriteResourceUseCase,
    unfavoriteResourceUseCase: UnfavoriteResourceUseCase
) : ActivityDoneViewModel(favoriteResourceUseCase, unfavoriteResourceUseCase)
