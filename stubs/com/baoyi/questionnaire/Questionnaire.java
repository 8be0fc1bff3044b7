/*
 * Stand-in for the questionnaire server's API, which can't be had here: one answered question.
 */
package com.baoyi.questionnaire;

import java.io.Serializable;

public class Questionnaire implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;
	private String packageName;
	private String question;
	private String answer;
	private long time;

	public Questionnaire(int id, String packageName, String question, String answer, long time) {
		this.id = id;
		this.packageName = packageName;
		this.question = question;
		this.answer = answer;
		this.time = time;
	}
}
