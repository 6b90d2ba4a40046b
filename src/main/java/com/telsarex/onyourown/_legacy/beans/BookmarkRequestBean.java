package com.telsarex.onyourown._legacy.beans;

/**
 * A bookmark made offline, kept as JSON (Gson) by OfflineBookManager until the app is online and
 * KazActivity sends it: the page reached, or for a quiz the answers given and the payload to post.
 */
public class BookmarkRequestBean {
    private String kidsBookNum;
    private String resourceDeploymentId;
    private String pages;
    private int quizAnswers;
    private int quizOpenResponseAnswersGiven;
    private String postData;

    public String getKidsBookNum() { return kidsBookNum; }
    public void setKidsBookNum(String kidsBookNum) { this.kidsBookNum = kidsBookNum; }
    public String getResourceDeploymentId() { return resourceDeploymentId; }
    public void setResourceDeploymentId(String resourceDeploymentId) { this.resourceDeploymentId = resourceDeploymentId; }
    public String getPages() { return pages; }
    public void setPages(String pages) { this.pages = pages; }
    public int getQuizAnswers() { return quizAnswers; }
    public void setQuizAnswers(int quizAnswers) { this.quizAnswers = quizAnswers; }
    public int getQuizOpenResponseAnswersGiven() { return quizOpenResponseAnswersGiven; }
    public void setQuizOpenResponseAnswersGiven(int quizOpenResponseAnswersGiven) { this.quizOpenResponseAnswersGiven = quizOpenResponseAnswersGiven; }
    public String getPostData() { return postData; }
    public void setPostData(String postData) { this.postData = postData; }
}
