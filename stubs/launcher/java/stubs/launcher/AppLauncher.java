package stubs.launcher;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The README's start command: starts the app as Android starts it, inside Robolectric (the app's
 * host here), with the stand-in content server of stubs/server on 127.0.0.1. It is not a test.
 * <p>
 * Arguments are what a person does next, in order: each is the visible text (or the id name) of a
 * view to tap (scrolled to when it is off the screen), "back" for the back key, "wait" to let two
 * more seconds pass, a doremi:// link to open as the system would hand it to the app, "name=text" to
 * type into a field, or "wechat:ok" / "wechat:cancel" to answer the request waiting at the WeChat
 * app that the start plays. After the start
 * and after each step it prints the texts the screen shows and writes a PNG of the window to
 * target/screen-N.png.
 */
public final class AppLauncher {
    private AppLauncher() {
    }

    public static void main(String[] args) {
        // AppStart runs in Robolectric's class loader: the steps cross over as a system property
        System.setProperty("launcher.steps", String.join("\n", args));
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
