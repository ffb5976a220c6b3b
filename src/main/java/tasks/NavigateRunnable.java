/*
 * A Runnable the splash posts; when it runs it calls the splash's policy check, which moves on to
 * the next screen.
 */
package tasks;

import com.obriria.downloadmanager.SplashActivity;

/**
 * Posted by the splash: when it runs, the splash checks the policy and moves on.
 */
public class NavigateRunnable implements Runnable {

    private final SplashActivity activity;

    /**
     * Which task this is; the splash posts 15.
     */
    public final int taskId;

    /**
     * taskId is stored only for identification; run does not read it.
     */
    public NavigateRunnable(SplashActivity activity, int taskId) {
        this.activity = activity;
        this.taskId = taskId;
    }

    @Override
    public void run() {
        activity.checkPolicyAndNavigate();
    }
}
