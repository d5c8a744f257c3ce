/*
 * A Runnable that holds a task token, where -1 means idle; acquire always stores the new token and
 * returns whether the task was idle before.
 */
package hr.calbelix.dubrovnikapp.gallery.bigimageview;

abstract class PendingTask implements Runnable {

    int token = -1;


    void reset() {
        token = -1;
    }

    public boolean acquire(int task) {
        boolean idle = token == -1;
        token = task;
        return idle;
    }
}
