package com.telsarex.onyourown.student.login.samples

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.telsarex.onyourown.domain.common.base.Result
import com.telsarex.onyourown.domain.student.model.booklist.BookList
import com.telsarex.onyourown.domain.student.usecase.booklist.GetSamplesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * The sample books a guest can look at before signing in, loaded once per screen.
 */
@HiltViewModel
class LoginSamplesViewModel @Inject constructor(
    getSamplesUseCase: GetSamplesUseCase
) : ViewModel() {
    val samples: LiveData<Result<BookList>> = getSamplesUseCase(GetSamplesUseCase.Params).asLiveData()
}
