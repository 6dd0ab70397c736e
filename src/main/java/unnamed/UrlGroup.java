/*
 * Named list of URL strings; the one-argument constructor leaves urls null rather than empty.
 */
package unnamed;

import java.util.ArrayList;

public class UrlGroup {
    public String name;
    public ArrayList<String> urls;

    public UrlGroup(String name) {
        this.name = name;
    }

    public UrlGroup(String name, ArrayList<String> urls) {
        this.name = name;
        this.urls = urls;
    }
}
