package com.lorrorex.courser.view.coffeehouse;

/**
 * Redraws the options once the vote result has arrived, so each shows its share of votes.
 */
class ShowResultTask implements Runnable {
    final PostOptionView optionView;

    ShowResultTask(PostOptionView optionView) {
        this.optionView = optionView;
    }

    @Override
    public void run() {
        optionView.refreshOptions();
    }
}
