/*
 * Builds a teacher's message list from a response whose "messages" object holds a "new" array and
 * a "viewed" array, and marks each message with the array it came from. The list crosses a Parcel
 * as a single writeList of TeacherMessageBean elements and is read back with that class's loader.
 */
package com.telsarex.onyourown.teacher.classchart.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsarex.onyourown._legacy.framework.OyoException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherMessageListBean implements Parcelable {

    private List<TeacherMessageBean> teacherMessageBeans;


    /**
     * Accepts only a JSONObject; anything else, including null, raises OyoException.JsonException.
     */
    public static TeacherMessageListBean getBean(Object objIn) throws OyoException.JsonException {
        TeacherMessageListBean teacherMessageListBean = null;
        if (objIn instanceof JSONObject) {
            JSONObject response = (JSONObject) objIn;
            teacherMessageListBean = new TeacherMessageListBean(response);
        } else {
            throw new OyoException.JsonException("Not a JSONObject", objIn);
        }
        return teacherMessageListBean;
    }


    /**
     * Both arrays are required, and if either is missing the whole parse fails. The list holds
     * every new message first and then every viewed one, each group in its JSON order.
     */
    private TeacherMessageListBean(JSONObject jsonObjectIn) throws OyoException.JsonException {
        try {
            JSONObject responseJson = jsonObjectIn.getJSONObject("messages");
            teacherMessageBeans = new ArrayList<TeacherMessageBean>();
            JSONArray newMessagesList = responseJson.getJSONArray("new");
            for (int idx = 0; idx < newMessagesList.length(); idx++) {
                // TeacherMessageBean takes its viewed state only from this argument: false for the
                // "new" array and true for the "viewed" array.
                teacherMessageBeans.add(new TeacherMessageBean(newMessagesList.getJSONObject(idx), false));
            }
            JSONArray viewedMessageList = responseJson.getJSONArray("viewed");
            for (int idx = 0; idx < viewedMessageList.length(); idx++) {
                teacherMessageBeans.add(new TeacherMessageBean(viewedMessageList.getJSONObject(idx), true));
            }
        } catch (JSONException ex) {
            throw new OyoException.JsonException(ex);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeList(teacherMessageBeans);
    }

    private TeacherMessageListBean(Parcel in) {
        teacherMessageBeans = new ArrayList<>();
        // The TeacherMessageBean class loader lets readList rebuild each element through that
        // class's CREATOR.
        in.readList(teacherMessageBeans, TeacherMessageBean.class.getClassLoader());

    }

    public static final Parcelable.Creator<TeacherMessageListBean> CREATOR = new Parcelable.Creator<TeacherMessageListBean>() {
        public TeacherMessageListBean createFromParcel(Parcel in) {
            return new TeacherMessageListBean(in);
        }

        public TeacherMessageListBean[] newArray(int size) {
            return new TeacherMessageListBean[size];
        }
    };

    /**
     * Returns the bean's own list, so any change a caller makes to it shows up in this bean.
     */
    public List<TeacherMessageBean> getTeacherMessageBeans() {
        return teacherMessageBeans;
    }
}
