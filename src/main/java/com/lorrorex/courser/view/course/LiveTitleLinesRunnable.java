package com.lorrorex.courser.view.course;

/**
 * Runs after the live card's title is laid out and reports its line count, so the card beside it
 * in the row can match its title height.
 */
class LiveTitleLinesRunnable implements Runnable {
    final HomeLiveCourseItemCard card;

    LiveTitleLinesRunnable(HomeLiveCourseItemCard card) {
        this.card = card;
    }

    @Override
    public void run() {
        if (card.textListener != null && card.titleView != null) {
            card.textListener.onTextLines(card.titleView.getLineCount());
        }
    }
}
