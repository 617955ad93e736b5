/*
 * Eager singleton with no fields: getInstance returns the one instance created when the class
 * loads.
 */
package cyridex.gmud.exv2.data;

public class MainData {
    private static final MainData ourInstance = new MainData();

    public static MainData getInstance() {
        return ourInstance;
    }

    private MainData() {
    }
}
