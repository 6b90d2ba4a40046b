/*
 * Carries a request body, its HTTP method and its content type as fixed strings. The JSON
 * constructors default to POST and a UTF-8 JSON content type; the string constructor takes all
 * three as given. Parcelling writes them in one order that the Parcel constructor reads back.
 */
package com.telsarex.lazlibrary.net;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * A JSON request body with its method; HttpRequester sends it with its content type and
 * "Accept: application/json".
 */
public class PostDataParams implements Parcelable {
    private final String mPostData;
    private final RequestMethod mRequestMethod;
    private final String mContentType;

    public PostDataParams(JSONObject json) {
        this(json, RequestMethod.POST);
    }

    public PostDataParams(JSONObject json, RequestMethod requestMethod) {
        // A null JSON object is sent as "{}".
        this(json == null ? "{}" : json.toString(), requestMethod, "application/json; charset=utf-8");
    }

    public PostDataParams(String postData, RequestMethod requestMethod, String contentType) {
        mPostData = postData;
        mRequestMethod = requestMethod;
        mContentType = contentType;
    }

    public String getPostData() {
        return mPostData;
    }

    public RequestMethod getRequestMethod() {
        return mRequestMethod;
    }

    public String getContentType() {
        return mContentType;
    }

    /**
     * Reads in the order writeToParcel writes: data, method name, content type.
     */
    protected PostDataParams(Parcel in) {
        mPostData = in.readString();
        // The method travels as its enum name, so it must be non-null when written.
        mRequestMethod = RequestMethod.valueOf(in.readString());
        mContentType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPostData);
        dest.writeString(mRequestMethod.name());
        dest.writeString(mContentType);
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are set.
        return 0;
    }

    public static final Creator<PostDataParams> CREATOR = new Creator<PostDataParams>() {
        @Override
        public PostDataParams createFromParcel(Parcel in) {
            return new PostDataParams(in);
        }

        @Override
        public PostDataParams[] newArray(int size) {
            return new PostDataParams[size];
        }
    };
}
