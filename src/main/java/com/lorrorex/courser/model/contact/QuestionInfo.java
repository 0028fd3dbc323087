package com.lorrorex.courser.model.contact;

import java.util.List;

public class QuestionInfo extends ContractBase {
    public ImageInfo assistant_answer;
    public ImageInfo content_image;
    public boolean isDiscarded;
    public String localImagePath;
    public int optional_count;
    public ImageInfo question_analysis;
    public List<String> question_answer;
    public int question_id;
    public int question_type;
    public List<String> user_answer;
    public ImageInfo user_answer_image;

    public static int getType(QuestionInfo question, TestStatus testStatus) {
        if (question == null) {
            return testStatus == TestStatus.Finished ? 5 : 4;
        }
        boolean choice = question.question_type == 1 || question.question_type == 2;
        if (testStatus == TestStatus.Finished) {
            return choice ? 2 : 3;
        }
        return choice ? 0 : 1;
    }
}
