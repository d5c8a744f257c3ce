/*
 * Holds an activity and its start-page bundle; execute posts a PageOpenTask to that activity's
 * handler to open the page.
 */
package hr.calbelix.dubrovnikapp;

import android.os.Bundle;

import tasks.Task;

class PendingPageOpen extends Task {
    final MainActivity activity;
    final Bundle bundle;

    PendingPageOpen(MainActivity a, Bundle b){
        super();
        activity = a;
        bundle = b;
    }

    @Override
    public void execute() {
        activity.handler.post(new PageOpenTask(this));
    }
}
