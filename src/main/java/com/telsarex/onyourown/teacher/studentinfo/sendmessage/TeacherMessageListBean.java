/*
 * Parses a server response's "messages" object into one flat list of message beans and carries
 * that list through a Parcel. Beans from the "new" array come first, marked unviewed, followed by
 * beans from "viewed", marked viewed. getBean rejects any input that is not a JSONObject before
 * parsing.
 */
package com.telsarex.onyourown.teacher.studentinfo.sendmessage;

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

  public static TeacherMessageListBean getBean(Object obj) throws OyoException.JsonException {
    if (!(obj instanceof JSONObject)) {
      OyoException.JsonException e = new OyoException.JsonException("Not a JSONObject", obj);
      throw e;
    }
    return new TeacherMessageListBean((JSONObject)obj);
  }

  public TeacherMessageListBean() {
    teacherMessageBeans = new ArrayList<>();
  }

  /**
   * Both arrays are required. A missing key or a malformed element raises JSONException, which is
   * rethrown wrapped. Example: 2 new and 3 viewed give 5 beans, with indices 0–1 unviewed.
   */
  private TeacherMessageListBean(JSONObject recentMessages) throws OyoException.JsonException {
    try {
      JSONObject messages = recentMessages.getJSONObject("messages");
      teacherMessageBeans = new ArrayList<>();
      JSONArray newMessages = messages.getJSONArray("new");
      for (int i = 0; i < newMessages.length(); i++) {
        JSONObject newMessageJson = newMessages.getJSONObject(i);
        TeacherMessageBean messageBean = new TeacherMessageBean(newMessageJson, false);
        teacherMessageBeans.add(messageBean);
      }
      JSONArray viewedMessages = messages.getJSONArray("viewed");
      for (int i = 0; i < viewedMessages.length(); i++) {
        JSONObject viewedMessageJson = viewedMessages.getJSONObject(i);
        TeacherMessageBean messageBean = new TeacherMessageBean(viewedMessageJson, true);
        teacherMessageBeans.add(messageBean);
      }
    } catch (JSONException e) {
      throw new OyoException.JsonException(e);
    }

  }

  private TeacherMessageListBean(Parcel source) {
    teacherMessageBeans = new ArrayList<>();
    // The bean's class loader lets readList find each element's CREATOR.
    source.readList(teacherMessageBeans, TeacherMessageBean.class.getClassLoader());
  }

  /**
   * Returns the live list, which the adapter keeps and reads directly.
   */
  public List<TeacherMessageBean> getTeacherMessageBeans() {
    return teacherMessageBeans;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeList writes each bean as a Parcelable tagged with its class, which readList uses to
    // rebuild it.
    dest.writeList(teacherMessageBeans);
  }

  public static final Creator<TeacherMessageListBean> CREATOR = new Creator<TeacherMessageListBean>() {
    @Override
    public TeacherMessageListBean createFromParcel(Parcel source) {
      return new TeacherMessageListBean(source);
    }

    @Override
    public TeacherMessageListBean[] newArray(int size) {
      return new TeacherMessageListBean[size];
    }
  };
}
