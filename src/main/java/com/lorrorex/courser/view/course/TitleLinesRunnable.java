package com.lorrorex.courser.view.course;

/**
 * Runs after the title is laid out and reports its line count, so the card beside it in the row
 * can match its title height.
 */
class TitleLinesRunnable implements Runnable {
    final HomeCourseItemCard card;

    TitleLinesRunnable(HomeCourseItemCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        if (card.textViewListener != null && card.title != null) {
            card.textViewListener.onTextLines(card.title.getLineCount());
        }
    }
}
