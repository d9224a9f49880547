/*
 * Read-only holder of a single questionnaire URL string.
 */
package com.drametor.gamesdk.common.bean;

public class GenerateQuestionnaireResult {

    private String questionnaireUrl;

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }
}
