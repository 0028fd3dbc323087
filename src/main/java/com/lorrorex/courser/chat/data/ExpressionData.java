/*
 * Fixed set of 24 emoji strings offered as chat expressions.
 */
package com.lorrorex.courser.chat.data;


public class ExpressionData {
    public static final String[] EXPRESSIONS = {"😀", "😁", "😂", "😃", "😄", "😉", "😊", "😍", "😘", "😜", "😎", "😏", "😢", "😭", "😡", "😱", "😴", "😳", "👍", "👏", "💪", "🙏", "🌹", "❤️"};

    /**
     * Returns the shared array itself, so a caller that writes into it changes the list for
     * everyone.
     */
    public static String[] getExpressionData() {
        return EXPRESSIONS;
    }
}
