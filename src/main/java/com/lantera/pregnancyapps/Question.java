/*
 * A plain holder for one quiz question. A reader fills it through the setters and the quiz screens
 * read it back through the getters, with no checks, so any field left unset stays null, or 0 for
 * id. The fields are package-private, so other code in this package can also read them directly.
 */
package com.lantera.pregnancyapps;

/**
 * One quiz question read by DatabaseHelper. The boy or correct answer is the first answer, and the
 * girl or other answer is the second.
 */
public final class Question {
	int id;
	String question;
	String firstAnswer;
	String secondAnswer;
	String thirdAnswer;
	String optionA;
	String optionB;
	String optionC;

	public final void setId(int id) {
		this.id = id;
	}
	public final String getQuestion() {
		return question;
	}
	public final void setQuestion(String question) {
		this.question = question;
	}
	public final String getBoyAnswer() {
		return firstAnswer;
	}
	/**
	 * Returns the same field as getBoyAnswer; the two names differ in meaning for the two quizzes,
	 * never in value.
	 */
	public final String getCorrectAnswer() {
		return firstAnswer;
	}
	public final void setFirstAnswer(String firstAnswer) {
		this.firstAnswer = firstAnswer;
	}
	public final String getGirlAnswer() {
		return secondAnswer;
	}
	public final String getOtherAnswer() {
		return secondAnswer;
	}
	public final void setSecondAnswer(String secondAnswer) {
		this.secondAnswer = secondAnswer;
	}
	public final void setThirdAnswer(String thirdAnswer) {
		this.thirdAnswer = thirdAnswer;
	}
	public final String getOptionA() {
		return optionA;
	}
	public final void setOptionA(String optionA) {
		this.optionA = optionA;
	}
	public final String getOptionB() {
		return optionB;
	}
	public final void setOptionB(String optionB) {
		this.optionB = optionB;
	}
	public final String getOptionC() {
		return optionC;
	}
	public final void setOptionC(String optionC) {
		this.optionC = optionC;
	}
}
