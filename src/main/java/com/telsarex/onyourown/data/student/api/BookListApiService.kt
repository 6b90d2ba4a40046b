package com.telsarex.onyourown.data.student.api

import com.telsarex.onyourown.data.student.model.booklist.BookListResponse
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Book lists come from the paths the repository builds or the server hands out (next_request,
 * reload_request), so the path is given whole; a request with form fields is posted.
 */
interface BookListApiService {
    @GET
    suspend fun getBookList(@Url url: String): BookListResponse

    @FormUrlEncoded
    @POST
    suspend fun postBookList(@Url url: String, @FieldMap postData: Map<String, String>): BookListResponse
}
