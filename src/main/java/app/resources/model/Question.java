package app.resources.model;

import java.util.ArrayList;

public class Question {
    private final String question;
    private final ArrayList<String> options;
    private final String trueAnswer;
    private final String image;
    private String selectedAnswer;
    private boolean attended;

    /**
     * image is the picture's URL, or empty for a question without one. The true answer is kept
     * without outer spacing, as the options are shown.
     */
    public Question(String question, ArrayList<String> options, String trueAnswer, String image) {
        this.question = question;
        this.options = options;
        this.trueAnswer = trueAnswer.trim();
        this.image = image;
    }

    public String getQuestion() {
        return question;
    }

    public ArrayList<String> getOptions() {
        return options;
    }

    public String getTrueAnswer() {
        return trueAnswer;
    }

    public String getImage() {
        return image;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }

    public boolean isAttended() {
        return attended;
    }

    public void setAttended(boolean attended) {
        this.attended = attended;
    }
}
