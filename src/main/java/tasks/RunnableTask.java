package tasks;

/** A Runnable posted to a handler; running it calls execute. */
public abstract class RunnableTask implements Runnable {

    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
