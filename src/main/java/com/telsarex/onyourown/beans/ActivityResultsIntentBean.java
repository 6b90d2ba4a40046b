/*
 * A plain Parcelable holder for one book's activity results: ints for bookmark pages, counter and
 * star deltas and a page number, plus eleven boolean flags. Nothing here computes the values;
 * callers set the public fields, and the Parcel round trip copies them. The Parcel constructor is
 * package-private and is reached through ActivityResultsIntentBeanCreator.
 */
package com.telsarex.onyourown.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class ActivityResultsIntentBean implements Parcelable {
	public String kidsBookNum;
	public int bookmarkReadPage;
	public int bookmarkListenPage;
	public int bookmarkQuizPage;
	public int countReadDelta;
	public int countListenDelta;
	public int countQuizDelta;
	public int starsEarnedDelta;
	public int assignmentCompletionStarsDelta;
	public boolean quizPerfect;
	public int pageNumber;
	public boolean checkRead;
	public boolean checkListen;
	public boolean checkQuiz;
	public boolean bookmarkReadChanged;
	public boolean bookmarkListenChanged;
	public boolean bookmarkQuizChanged;
	public boolean bookmarkReadExists;
	public boolean bookmarkListenExists;
	public boolean bookmarkQuizExists;
	public boolean isLastPage;
	
	public ActivityResultsIntentBean() {}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is a contract with the Parcel constructor: string, then ints, then one
	 * boolean array; adding a field means changing both places in the same order.
	 */
	@Override public void writeToParcel(Parcel out, int flags) {
		out.writeString(kidsBookNum);
		out.writeInt(bookmarkReadPage);
		out.writeInt(bookmarkListenPage);
		out.writeInt(bookmarkQuizPage);
		out.writeInt(countReadDelta);
		out.writeInt(countListenDelta);
		out.writeInt(countQuizDelta);
		out.writeInt(starsEarnedDelta);
		out.writeInt(assignmentCompletionStarsDelta);
		out.writeInt(pageNumber);
		// Flag order differs from field declaration order: quizPerfect sits at index 3, after the
		// three check flags.
		out.writeBooleanArray(new boolean[] {
				this.checkRead,
				this.checkListen,
				this.checkQuiz,
				this.quizPerfect,
				this.bookmarkReadChanged,
				this.bookmarkListenChanged,
				this.bookmarkQuizChanged,
				this.bookmarkReadExists,
				this.bookmarkListenExists,
				this.bookmarkQuizExists,
				this.isLastPage
		});
	}
	
	public static final Creator<ActivityResultsIntentBean> CREATOR = new ActivityResultsIntentBeanCreator();
	
    ActivityResultsIntentBean(Parcel p) {
    	kidsBookNum = p.readString();
    	bookmarkReadPage = p.readInt();
    	bookmarkListenPage = p.readInt();
    	bookmarkQuizPage = p.readInt();
    	countReadDelta = p.readInt();
    	countListenDelta = p.readInt();
    	countQuizDelta = p.readInt();
    	starsEarnedDelta = p.readInt();
    	assignmentCompletionStarsDelta = p.readInt();
    	pageNumber = p.readInt();
        // The length 11 must equal the written array length; readBooleanArray fails if the stored
        // length differs.
        boolean[] myBooleanArray = new boolean[11];
        p.readBooleanArray(myBooleanArray);
        this.checkRead = myBooleanArray[0];
        this.checkListen = myBooleanArray[1];
        this.checkQuiz = myBooleanArray[2];
    	this.quizPerfect = myBooleanArray[3];
    	this.bookmarkReadChanged = myBooleanArray[4];
    	this.bookmarkListenChanged = myBooleanArray[5];
    	this.bookmarkQuizChanged = myBooleanArray[6];
    	this.bookmarkReadExists = myBooleanArray[7];
    	this.bookmarkListenExists = myBooleanArray[8];
    	this.bookmarkQuizExists = myBooleanArray[9];
    	this.isLastPage = myBooleanArray[10];
    }
}
