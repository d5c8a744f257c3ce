package session;

/** Holds whether the backend session is logged in (1) or needs a new login (0). */
public class SessionManager {

    private static final SessionManager instance = new SessionManager();

    private volatile int loginState = 1;

    public static SessionManager getInstance() {
        return instance;
    }

    public void setLoginState(int state) {
        loginState = state;
    }
}
