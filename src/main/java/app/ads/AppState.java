package app.ads;

/**
 * Process-wide flags that the screens set and the receivers read.
 */
public class AppState {

    public static AppState instance;

    public boolean inForeground = false;
    public boolean singleConvoOnScreen = false;
    public boolean ready = false;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }
}
