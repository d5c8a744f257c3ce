/*
 * Calls restoreInitialPage on the activity, passing the bundle held by its PendingPageOpen.
 */
package hr.calbelix.dubrovnikapp;

class PageOpenTask implements Runnable {
    final PendingPageOpen pending;

    PageOpenTask(PendingPageOpen p){
        pending = p;
    }

    @Override
    public void run() {
        pending.activity.restoreInitialPage(pending.bundle);
    }
}
