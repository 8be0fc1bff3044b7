/*
 * Stand-in for the questionnaire server's API, which can't be had here: the call the app makes.
 */
package com.baoyi.questionnaire;

public interface QuestionnaireDao {

	void AddQue(Questionnaire questionnaire);
}
