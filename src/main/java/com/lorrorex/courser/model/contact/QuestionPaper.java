/*
 * Holds the questions of one paper as a list of QuestionInfo entries.
 */
package com.lorrorex.courser.model.contact;

import java.util.List;

public class QuestionPaper extends ContractBase {
    public List<QuestionInfo> questions;
}
