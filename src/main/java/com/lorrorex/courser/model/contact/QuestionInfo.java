/*
 * Holds one question with its image content, answers and type. The static getType maps a question
 * and a test status to a view type number from 0 to 5.
 */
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

    /** As CourseQuestionAdapter: once the test has left Init, the analysis cards (2, 3) show. */
    public static int getType(QuestionInfo question, TestStatus testStatus) {
        // A null status counts the same as Init, so no analysis type is chosen.
        boolean analysis = testStatus != null && testStatus != TestStatus.Init;
        // A null question still gets a type, 4 before analysis and 5 during it; this check comes
        // before question_type is read so that null is never dereferenced.
        if (question == null) {
            return analysis ? 5 : 4;
        }
        // Any question_type other than 3 counts as choice. For example, type 1 gives 2 in analysis
        // and 0 at Init, while type 3 gives 3 in analysis and 1 at Init.
        boolean choice = question.question_type != 3;
        if (analysis) {
            return choice ? 2 : 3;
        }
        return choice ? 0 : 1;
    }
}
